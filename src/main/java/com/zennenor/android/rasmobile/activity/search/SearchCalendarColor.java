/*
 * Maps weekdays and focus states to the colours used by the search calendar, taking Sunday's
 * colours from separate ids than the other days. The ColorStateList builders combine a focused, a
 * normal and a disabled colour, where the disabled colour is derived from the normal one by
 * grayedColor. SearchCalendarDay applies these lists to its day text. alphaBlendedColor and
 * grayedColor are plain ARGB integer arithmetic.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.res.ColorStateList;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.util.CalendarManager;
import com.s1.android.s1mobile.R;

public final class SearchCalendarColor {
    // define various colors with CalendarManager.DayOfWeek
    public static int todayToColor(CalendarManager.DayOfWeek dayOfWeek) {
        // For days other than Sunday, today's colour uses the general day colour id, while
        // dayOfWeekToColor uses the id that excludes Sunday.
        return (dayOfWeek == CalendarManager.DayOfWeek.SUN ? MintColor.getColor(R.id.SEARCH_CALENDAR_SUN_DATE)
                : MintColor.getColor(R.id.SEARCH_CALENDAR_DAY_COLOR));
    }

    public static int todayToColorFocused(CalendarManager.DayOfWeek dayOfWeek) {
        return dayOfWeekToColorFocused(dayOfWeek);
    }

    public static int dayOfWeekToColor(CalendarManager.DayOfWeek dayOfWeek) {
        return (dayOfWeek == CalendarManager.DayOfWeek.SUN ? MintColor.getColor(R.id.SEARCH_CALENDAR_SUN_DATE)
                : MintColor.getColor(R.id.SEARCH_CALENDAR_DAY_COLOR_EX_SUNDAY));
    }

    public static int dayOfWeekToColorFocused(CalendarManager.DayOfWeek dayOfWeek) {
        return (dayOfWeek == CalendarManager.DayOfWeek.SUN ? MintColor
                .getColorFocused(R.id.SEARCH_CALENDAR_SUN_DATE) : MintColor
                .getColorFocused(R.id.SEARCH_CALENDAR_DAY_COLOR_EX_SUNDAY));
    }

    /**
     * Used by SearchCalendar for the weekday header labels; Sunday gets its own colour id.
     */
    public static int dayOfWeekColor(CalendarManager.DayOfWeek dayOfWeek) {
        return (dayOfWeek == CalendarManager.DayOfWeek.SUN ? MintColor.getColor(R.id.SEARCH_CALENDAR_SUN)
                : MintColor.getColor(11214414));
    }

    public static ColorStateList getColorListForDayTexts(CalendarManager.DayOfWeek dayOfWeek, boolean isToday) {
        final int focused = (isToday ? todayToColorFocused(dayOfWeek) : dayOfWeekToColorFocused(dayOfWeek));
        final int normal = (isToday ? todayToColor(dayOfWeek) : dayOfWeekToColor(dayOfWeek));
        final int disabled = grayedColor(normal);

        // ColorStateList takes the first matching state set, so the three
        // enabled-plus-focused/pressed/selected sets must come before the bare enabled set. Only a
        // disabled view, such as a day outside the month, reaches the grayed colour.
        ColorStateList colorStateList = new ColorStateList(new int[][] {
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_focused,
                },
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_pressed,
                },
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_selected,
                },
                new int[] {
                    android.R.attr.state_enabled,
                },
                new int[] {
                    -android.R.attr.state_enabled,
                }
            },
            new int[] {
                focused,
                focused,
                focused,
                normal,
                disabled,
            }
        );
        return colorStateList;
    }

    /**
     * Same state order as the day text list, with colours taken from the underline id.
     */
    public static ColorStateList getColorListForUnderline() {
        final int focused = MintColor.getColorFocused(R.id.SEARCH_CALENDAR_DAY_UNDERLINE);
        final int normal = MintColor.getColor(R.id.SEARCH_CALENDAR_DAY_UNDERLINE);
        final int disabled = grayedColor(normal);

        ColorStateList colorStateList = new ColorStateList(new int[][] {
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_focused,
                },
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_pressed,
                },
                new int[] {
                    android.R.attr.state_enabled,
                    android.R.attr.state_selected,
                },
                new int[] {
                    android.R.attr.state_enabled,
                },
                new int[] {
                    -android.R.attr.state_enabled,
                }
            },
            new int[] {
                focused,
                focused,
                focused,
                normal,
                disabled,
            }
        );
        return colorStateList;
    }

    // make alpha blended color
    public static int alphaBlendedColor(int color, byte alpha) {
        // Masking with 0xFF reads the byte as 0–255, so (byte)0x80, which Java stores as -128,
        // gives 128/255 ≈ 0.502.
        final float alphaBlendFactor = (alpha & 0xFF) / 255f;
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = color & 0x000000FF;

        r = (int)(r * alphaBlendFactor);
        g = (int)(g * alphaBlendFactor);
        b = (int)(b * alphaBlendFactor);
        // Each channel is scaled toward black and the result is fully opaque: 0xFF808080 with
        // alpha 0x80 gives 128·0.502 ≈ 64 per channel, i.e. 0xFF404040.
        int alphaBlended = 0xFF000000 + (r << 16) + (g << 8) + b;
        return alphaBlended;
    }

    // make grayed color
    public static int grayedColor(int color) {
        // Keeps the RGB channels and ANDs the alpha with 0x40: an opaque colour gets alpha 0x40
        // (about 25%), while an alpha without bit 0x40 set, such as 0x80, becomes 0.
        return 0x40FFFFFF & color;
    }
}
