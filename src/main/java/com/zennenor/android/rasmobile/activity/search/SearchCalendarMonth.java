/*
 * Shows one month as six rows of seven SearchCalendarDay views, which bootstrap creates once and
 * setMonth refills in place, finding each day view again by the id getDayId gave it. Months are
 * 1-based here and are passed to MonthDisplayHelper as _month - 1. setMonth enables only cells
 * that are in the current month and appear in the recorded days. The shared click listener keeps a
 * single selected day in _lastSelected and reports year, month and day to the registered listener.
 * initializeLayout resizes the week rows after a rotation.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.MonthDisplayHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.util.CalendarManager;
import com.zennenor.android.rasmobile.util.MetricUtil;

@SuppressLint("ViewConstructor")
public class SearchCalendarMonth extends LinearLayout
{
    private OnMintCalendarMonthListener _listener = null;
    
    public interface OnMintCalendarMonthListener
    {
        public abstract void onDaySelected(int year, int month, int day);
    }
    
    /**
     * Packs four channels by casting each to byte and shifting it into place; for 34, 0, 0, 0 the
     * result is 34 << 24 = 570425344.
     */
    public static int makeColor(int alpha, int red, int green, int blue)  
    {  
        return  ((((byte)alpha)<<24) + (((byte)red)<<16)  + (((byte)green)<<8) + ((byte)blue));
    }
    
    /**
     * Base of every day view id; getDayId adds the week and weekday offsets to it.
     */
    private static final int ID_DAY_BASE = makeColor(34, 0, 0, 0);
    
    private int _year = 0;
    private int _month = 0;
    /**
     * The one day view currently selected, or null; cleared by setMonth and read by
     * getSelectedDay.
     */
    private View _lastSelected = null;
    
    /**
     * Attached only to enabled day views, so the cast to SearchCalendarDay below holds. Clicking
     * the already selected day returns early and sends no second callback; otherwise the old
     * selection is cleared first, so at most one day is selected.
     */
    private OnClickListener _onClicklistener = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (_lastSelected != null)
            {
                if (_lastSelected == v)
                {
                    return;
                }
                
                _lastSelected.setSelected(false);
                _lastSelected = null;
            }
            
            v.setSelected(!v.isSelected() ? true : false);
            _lastSelected = v;
            
            if (_listener != null)
            {
                _listener.onDaySelected(_year, _month, ((SearchCalendarDay)v).getDay());
            }
        }
    };
    
    public SearchCalendarMonth(Context context, int year, int month)
    {
        super(context);
        
        setOrientation(LinearLayout.VERTICAL);
        // Color 0 is fully transparent, so the parent's background shows through.
        setBackgroundColor(0);
        
        _year = year;
        _month = month;

        bootstrap(context);
    }
    
    public void setOnMintCalendarMonthListener(OnMintCalendarMonthListener listener)
    {
        _listener = listener;
    }
    
    /**
     * Row height as a fixed fraction of display height; 1920 pixels gives 1920 / 10.85 ≈ 176.96,
     * truncated to 176 where it is used as a layout height.
     */
    public static float getWeekHeight() {
        return MetricUtil.getDisplayHeightPixel() / 10.85f;
    }
    
    /**
     * Creates all 42 day views once with no click handling; they stay inert until setMonth enables
     * the days that have records.
     */
    private void bootstrap(Context context)
    {
        float dayHeight = getWeekHeight();        
        int firstDayOfWeek = CalendarManager.firstDayOfWeek();
        
        // MonthDisplayHelper takes a 0-based month and a Calendar weekday constant that starts at
        // 1, hence _month - 1 and firstDayOfWeek + 1.
        final MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(_year, _month - 1, (firstDayOfWeek + 1));
        
        for (int w = 0; w < 6; w++)
        {
            // Holds the day numbers for this row, including days of the adjacent months at either
            // end; isWithinCurrentMonth tells them apart.
            final int[] weekDays = monthDisplayHelper.getDigitsForRow(w);
            final LinearLayout linearWeek = new LinearLayout(context);

            for (int d = 0; d < 7; d++)
            {
                // Shifts column d to a weekday index. The id uses this index, not the column, so
                // initializeLayout can look up weekday 0 in every row. With firstDayOfWeek 1,
                // column 6 gives (6 + 1) % 7 = 0.
                final int dayOfWeek = (d + firstDayOfWeek) % 7;
                final boolean bInCurrentMonth = monthDisplayHelper.isWithinCurrentMonth(w, d);
                
                {
                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // Equal weights split the row width across the seven days.
                    lparams.weight = 1.0F;
                    
                    final SearchCalendarDay day = new SearchCalendarDay(context);
                    day.setId(getDayId(w, dayOfWeek));
                    day.setDay(
                            weekDays[d],
                            CalendarManager.DayOfWeek.fromInteger(dayOfWeek),
                            bInCurrentMonth,
                            CalendarManager.isToday(weekDays[d], _month - 1, _year));
                    day.setClickable(false);
                    day.setFocusable(false);
                    day.setFocusableInTouchMode(false);
                    day.setSelected(false);
                    day.setUnderLined(false);
                    
                    linearWeek.addView(day, lparams);
                }
            }
            
            LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)dayHeight);
            // Each row asks for dayHeight, and with equal weights the six rows share any remaining
            // height equally.
            lparams1.weight = 1.0F;
            
            addView(linearWeek, lparams1);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        // Only a portrait or landscape change reaches initializeLayout; any other orientation
        // value leaves the row heights as they were.
        if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) ||
            (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE))
        {
            initializeLayout();
        }
    }
    
    /**
     * Finds each week row as the parent of its weekday-0 cell and gives it the current
     * getWeekHeight, so the rows follow the new display height.
     */
    public void initializeLayout()
    {
        float dayHeight = getWeekHeight();
        
        for (int w = 0; w < 6; w++)
        {
            SearchCalendarDay day = (SearchCalendarDay)(findViewById(getDayId(w, 0)));
            ViewGroup viewGroup = (ViewGroup)(day.getParent());
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.height = (int)dayHeight;
            viewGroup.setLayoutParams(lp);
        }
    }
    
    /**
     * day names the day to preselect. It is selected only if its cell is in the current month and
     * has a recorded event; otherwise getSelectedDay returns -1 afterwards.
     */
    public void setMonth(int year, int month, int day, SearchCalendar.RecordedMonth recordedMonth)
    {
        _year = year;
        _month = month;
        
        int firstDayOfWeek = CalendarManager.firstDayOfWeek();
        
        final MonthDisplayHelper monthDisplayHelper = new MonthDisplayHelper(_year, _month - 1, (firstDayOfWeek + 1));
        
        // Reset before the loop so a selection from the previous month cannot survive; the loop
        // sets it again when the preselected day qualifies.
        _lastSelected = null;
        
        for (int w = 0; w < 6; w++)
        {
            final int[] weekDays = monthDisplayHelper.getDigitsForRow(w);
            
            for (int d = 0; d < 7; d++)
            {
                final int dayOfWeek = (d + firstDayOfWeek) % 7;
                final boolean bInCurrentMonth = monthDisplayHelper.isWithinCurrentMonth(w, d);
                
                final SearchCalendarDay dv = (SearchCalendarDay)(findViewById(getDayId(w, dayOfWeek)));
                
                if (dv != null)
                {
                    boolean bHasEvent = false;
                    
                    // With a null recordedMonth no day has an event, so every cell is left
                    // disabled and unclickable.
                    if (recordedMonth != null)
                    {
                        bHasEvent = recordedMonth.recordedDays().contains(weekDays[d]) ? true : false;
                    }
                    
                    boolean bSelectAndClickable = false;
                    
                    // Compares the day number only; the bInCurrentMonth checks below stop an
                    // adjacent-month cell with the same number from being selected.
                    if (day == weekDays[d])
                    {
                        bSelectAndClickable = true;
                    }
                    
                    dv.setDay(
                            weekDays[d],
                            CalendarManager.DayOfWeek.fromInteger(dayOfWeek),
                            bInCurrentMonth,
                            CalendarManager.isToday(weekDays[d], _month - 1, _year));
                    
                    dv.setEnabled(bInCurrentMonth && bHasEvent);
                    dv.setClickable(bInCurrentMonth && bHasEvent);
                    dv.setFocusable(bInCurrentMonth && bHasEvent);
                    dv.setSelected(bInCurrentMonth && bHasEvent && bSelectAndClickable);
                    dv.setUnderLined(bInCurrentMonth && bHasEvent);
                    // Removing the listener as well as disabling the cell stops cells without
                    // records from reporting clicks.
                    dv.setOnClickListener(bInCurrentMonth && bHasEvent ? _onClicklistener : null);
                    
                    if ((bInCurrentMonth && bHasEvent) &&
                        (bSelectAndClickable))
                    {
                        _lastSelected = dv;
                    }
                }
            }
        }
    }
    
    /**
     * Adds the week shifted left by 8 bits and the weekday to ID_DAY_BASE. Week 2, weekday 3 gives
     * ID_DAY_BASE + 512 + 3, so weeks 0 to 5 and weekdays 0 to 6 never collide.
     */
    public int getDayId(int w, int d)
    {
        return (ID_DAY_BASE + ((((byte)w)<<8) + ((byte)d)));
    }
    
    /**
     * Returns -1 when nothing is selected.
     */
    public int getSelectedDay()
    {
        return (_lastSelected != null ? ((SearchCalendarDay)_lastSelected).getDay() : -1);
    }
}
