/*
 * Builds one day cell of the search calendar: a centred day number with a short underline bar
 * below it, on a drawable background. setDay sets the number, picks today or normal colours and
 * background, and enables the cell only when the day belongs to the shown month. A disabled cell
 * takes the grayed entry of the colour list from SearchCalendarColor. The underline is toggled
 * separately through setUnderLined.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.CalendarManager;
import com.s1.android.s1mobile.R;

public class SearchCalendarDay extends RelativeLayout {
    /**
     * Fixed id, so the underline can be placed BELOW the day text within this cell's
     * RelativeLayout.
     */
    private static final int           ID_DAY                   = 1234;
    private boolean              _withinThisMonth = true;
    private int                  _day             = 0;
    private CalendarManager.DayOfWeek _dayOfWeek       = CalendarManager.DayOfWeek.SUN;
    private TextView             _dayView         = null;
    private LinearLayout         _underLinedView  = null;

    public SearchCalendarDay(Context context) {
        super(context);

        final Resources resources = getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        // set background
        setBackgroundResource(R.drawable.mint_calendar_day);

        // 일에 대한 텍스트 뷰
        RelativeLayout.LayoutParams dayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        _dayView = new TextView(context);
        _dayView.setId(ID_DAY);
        _dayView.setTypeface(MintFont.getFont(0));
        _dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.5f);
        _dayView.setBackgroundColor(Color.TRANSPARENT);
        addView(_dayView, dayParams);

        // Focused Day
        _underLinedView = new LinearLayout(context);
        _underLinedView.setId(R.id.SEARCH_CALENDAR_DAY_UNDERLINE);
        _underLinedView.setBackgroundResource(R.drawable.mint_calendar_day_underline);

        // The underline is 20 dp by 1 dp, e.g. 60 × 3 px at density 3.
        RelativeLayout.LayoutParams underLinedParams = new RelativeLayout.LayoutParams((int) (20 * metrics.density),
                (int) (1 * metrics.density));
        underLinedParams.addRule(RelativeLayout.BELOW, _dayView.getId());
        underLinedParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(_underLinedView, underLinedParams);

        // Cells start with the underline hidden.
        setUnderLined(false);
    }

    public void setDay(int day, CalendarManager.DayOfWeek dayOfWeek, boolean withinThisMonth, boolean isToday) {
        _day = day;
        _dayOfWeek = dayOfWeek;

        _dayView.setText(String.format("%d", _day));
        // Today styling applies only when the day is inside the shown month, so a cell from an
        // adjacent month flagged as today is drawn normally.
        _dayView.setTextColor(SearchCalendarColor.getColorListForDayTexts(_dayOfWeek, (withinThisMonth && isToday)));

        setBackgroundResource((withinThisMonth && isToday) ? R.drawable.mint_calendar_today
                : R.drawable.mint_calendar_day);
        setWithinThisMonth(withinThisMonth);
    }

    public int getDay() {
        return _day;
    }

    public CalendarManager.DayOfWeek getDayOfWeek() {
        return _dayOfWeek;
    }

    /**
     * Disabling both the cell and its text moves the text colour list to its grayed entry.
     */
    public void setWithinThisMonth(boolean withinThisMonth) {
        _withinThisMonth = withinThisMonth;

        setEnabled(_withinThisMonth);
        _dayView.setEnabled(_withinThisMonth);
    }

    public boolean isWithinThisMonth() {
        return _withinThisMonth;
    }

    public void setUnderLined(boolean underLined) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the cell's measured
        // size does not change when the underline is toggled.
        _underLinedView.setVisibility(underLined ? VISIBLE : INVISIBLE);
    }

    public boolean isUnderLined() {
        return (_underLinedView.getVisibility() == VISIBLE);
    }
}
