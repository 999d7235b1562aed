/*
 * Builds a vertical month-calendar widget: a title row with the month name, year and previous/next
 * arrows, a row of weekday labels, and a SearchCalendarMonth grid, with an optional gradient cover
 * on the blank theme. setRecordedDate turns an array of dates into a year → month → day index plus
 * a list of recorded months sorted by year and then month. nextMonth and prevMonth step through
 * that list by position, so months with no recorded date are skipped. Arrow clicks and horizontal
 * swipes caught in dispatchTouchEvent both call these methods and post a short toast when no move
 * is possible. setMonth is the single place that updates the shown year, month, title and grid,
 * and day taps in the grid are stored and forwarded to the registered listener.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.util.CalendarManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.redx.RDate;
import com.s1.android.s1mobile.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/**
 * Month calendar that only navigates between months having recorded data.
 */
@SuppressLint("ViewConstructor")
public class SearchCalendar extends LinearLayout
{
    // private member variables
    private int                         _year                  = 2013;
    /**
     * _year and _month are overwritten with today's date in the constructor; _month is 1-based (1
     * = January), matching the month keys of RecordedYear.
     */
    private int                         _month                 = 5;
    /**
     * Day number carried into the target month when navigating; it is set by setCurrent and by day
     * taps in the grid.
     */
    private int                         _day                   = 1;
    private SearchCalendarMonth         _monthView             = null;
    private FrameLayout                 _cover                 = null;
    private RelativeLayout              _titleLayout           = null;
    private LinearLayout                _dayOfWeekView         = null;
    private TextView                    _title                 = null;
    private ImageView                   _next                  = null;
    private ImageView                   _prev                  = null;
    private GestureDetector             mGestureDetector       = null;
    /**
     * _touchBeginX and _isTouched record where an ACTION_DOWN began, so dispatchTouchEvent can
     * measure a horizontal swipe on the matching up or cancel event.
     */
    private float                       _touchBeginX           = 0;
    private boolean                     _isTouched             = false;
    
    /**
     * Year → RecordedYear index built by setRecordedDate; setMonth, nextMonth and prevMonth only
     * accept a month that can be reached through this map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, RecordedYear> _recordedYears      = new HashMap<Integer, RecordedYear>();
    
    /**
     * Position of each recorded month in _recordedMonthes; both are rebuilt together from the same
     * sorted set, so for a month m, _recordedMonthes.get(_recordedMonthIndexMap.get(m)) is m.
     */
    private HashMap<RecordedMonth, Integer> _recordedMonthIndexMap = new HashMap<RecordedMonth, Integer>();
    private LinkedList<RecordedMonth>       _recordedMonthes       = new LinkedList<RecordedMonth>();
    
    private OnMintCalendarListener      _listener              = null;
    
    /**
     * Callbacks for the hosting screen; onDaySelected receives the year, 1-based month and day of
     * a tapped grid cell.
     */
    public static interface OnMintCalendarListener
    {
        public void onDaySelected(int year, int month, int day);
        
        public void onMonthChanged(int year, int month);
    }
    
    /**
     * recordedDates may be null, in which case no month can be navigated to. The calendar starts
     * on today's month even if that month has no recorded data; callers move it with setCurrent.
     */
    public SearchCalendar(Context context, RDate[] recordedDates)
    {
        super(context);
        
        // reset
        CalendarManager.reset();

        // Row heights scale with display height: on a 1920-pixel-tall display the title row is
        // 1920 / 17.78 ≈ 108 px and the weekday row is 1920 / 32 = 60 px. initializeLayout repeats
        // the same formulas.
        final float titleHeight = MetricUtil.getDisplayHeightPixel() / 17.78f;
        final float weekHeight = MetricUtil.getDisplayHeightPixel() / 32.0f;
        
        // init year, month
        Calendar today = Calendar.getInstance();
        _year = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month used everywhere else
        // in this class.
        _month = today.get(Calendar.MONTH) + 1;
        
        // set recorded date
        setRecordedDate(recordedDates);
        
        // density for dp -> pixel
        Resources resource = getResources();
        DisplayMetrics metrics = resource.getDisplayMetrics();
        
        // this view should be vertical
        this.setOrientation(VERTICAL);
        
        //--------------------------------------------------------------------------------------------------------
        // TitleView : YYYY, MM, prev, next
        //--------------------------------------------------------------------------------------------------------
        
        // title layout
        _titleLayout = new RelativeLayout(context);
        _titleLayout.setId(R.id.SEARCH_CALENDAR_MONTH_TITLE_LAYOUT);
        _titleLayout.setBackgroundColor(MintColor.getColor(_titleLayout.getId()));
        
        // title text view
        _title = new TextView(context);
        _title.setId(R.id.SEARCH_CALENDAR_MONTH_TITLE_TEXT);
        _title.setTypeface(MintFont.getFont(0));
        // The same format string is reused in setMonth, so the title looks the same after
        // navigation.
        _title.setText(String.format("%s %04d", CalendarManager.monthToString(_month, false), _year));
        _title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.5f);
        _title.setGravity(Gravity.CENTER);
        _title.setTextColor(MintColor.getColor(_title.getId()));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.setMargins((int) (4.0f * metrics.density), 0, (int) (4.0f * metrics.density), 0);
        _titleLayout.addView(_title, titleParams);
        
        // 이전월보기 버튼
        _prev = new ImageView(context);
        _prev.setId(R.id.SEARCH_CALENDAR_MONTH_PREV);
        _prev.setBackgroundResource(R.drawable.play_arrow_pre);
        _prev.setClickable(true);
        _prev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A false return means there is no earlier recorded month; the toast is posted so
                // it runs after the click handling finishes.
                boolean changed = prevMonth();
                if ( changed == false ) {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
        					Toast.makeText(getContext(), R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The arrows are placed relative to the title text's id, so the title must be added first
        // and keep that id.
        prevParams.addRule(RelativeLayout.LEFT_OF, R.id.SEARCH_CALENDAR_MONTH_TITLE_TEXT);
        prevParams.addRule(RelativeLayout.CENTER_VERTICAL);
        _titleLayout.addView(_prev, prevParams);
        
        // 다음월보기 버튼
        _next = new ImageView(context);
        _next.setId(R.id.SEARCH_CALENDAR_MONTH_NEXT);
        _next.setBackgroundResource(R.drawable.play_arrow_next);
        _next.setClickable(true);
        _next.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Mirror of the previous-month button, stepping forward through the recorded
                // months.
                boolean changed = nextMonth();
                if ( changed == false ) {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
        					Toast.makeText(getContext(), R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextParams.addRule(RelativeLayout.RIGHT_OF, R.id.SEARCH_CALENDAR_MONTH_TITLE_TEXT);
        nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        _titleLayout.addView(_next, nextParams);
        
        // add title layout
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) titleHeight);
        addView(_titleLayout, titleLayoutParams);
        
        //--------------------------------------------------------------------------------------------------------
        // DayOfWeekView : SUN ~ SAT
        //--------------------------------------------------------------------------------------------------------
        _dayOfWeekView = new LinearLayout(context);
        _dayOfWeekView.setId(R.id.SEARCH_CALENDAR_DAY_OF_WEEK_VIEW);
        _dayOfWeekView.setBackgroundColor(MintColor.getColor(_dayOfWeekView.getId()));
        
        // The loop passes fromInteger the values firstDayOfWeek through firstDayOfWeek + 6, giving
        // one label per weekday in display order.
        int firstDayOfWeek = CalendarManager.firstDayOfWeek();
        for ( int dayOfWeek = firstDayOfWeek ; dayOfWeek < firstDayOfWeek + 7 ; ++dayOfWeek )
        {
            TextView txt = new TextView(context);
            txt.setId(R.id.SEARCH_CALENDAR_DAY_OF_WEEK_TEXT);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txt.setTextColor(SearchCalendarColor.dayOfWeekColor(CalendarManager.DayOfWeek.fromInteger(dayOfWeek)));
            txt.setTypeface(MintFont.getFont(0));
            txt.setText(CalendarManager.dayOfWeekToString(CalendarManager.DayOfWeek.fromInteger(dayOfWeek), true));
            txt.setGravity(Gravity.CENTER);
            txt.setBackgroundColor(MintColor.getColor(txt.getId()));
            LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Equal weight on each of the seven labels splits the row width evenly.
            dayParams.weight = 1;
            dayParams.setMargins(0, 2, 0, 0);
            
            _dayOfWeekView.addView(txt, dayParams);
        }
        
        LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) weekHeight);
        addView(_dayOfWeekView, weekParams);
        
        // A RelativeLayout container lets the gradient cover sit over the month grid; the grid is
        // added first, so the cover draws on top.
        RelativeLayout rlayout = new RelativeLayout(context);
        rlayout.setBackgroundColor(Color.TRANSPARENT);
        rlayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        addView(rlayout);
        
        //--------------------------------------------------------------------------------------------------------
        // MonthView
        //--------------------------------------------------------------------------------------------------------
        _monthView = new SearchCalendarMonth(context, _year, _month);
        // The tapped day is remembered in _day, so later month navigation opens on the same day
        // number; it is then forwarded to the listener if one is set.
        _monthView.setOnMintCalendarMonthListener(new SearchCalendarMonth.OnMintCalendarMonthListener() {
            @Override
            public void onDaySelected(int year, int month, int day) {
                _day = day;
                if ( SearchCalendar.this._listener != null )
                    SearchCalendar.this._listener.onDaySelected(year, month, day);
            }
        });

        final LayoutParams monthParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40.0f * metrics.density));
        
        rlayout.addView(_monthView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        //--------------------------------------------------------------------------------------------------------
        // gradation cover over the month view (blank theme only)
        if ( OemManager.Themes.isBlank() ) {
            // The cover spans five week rows and starts one week row down, which leaves the grid's
            // first row uncovered.
            final int monthGradationHeight = (int) SearchCalendarMonth.getWeekHeight() * 5;
            final int monthGradationMargin = (int) SearchCalendarMonth.getWeekHeight();
            
            _cover = new FrameLayout(context);
            _cover.setBackgroundColor(Color.TRANSPARENT);
            ImageView img = new ImageView(context);
            img.setBackgroundResource(R.drawable.play_cal_back);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            _cover.addView(img);
            
            RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, monthGradationHeight);
            coverParams.setMargins(0, monthGradationMargin, 0, 0);
            _cover.setLayoutParams(coverParams);
            // A non-clickable, non-focusable cover does not consume touches, so taps fall through
            // to the day cells beneath it.
            _cover.setFocusableInTouchMode(false);
            _cover.setFocusable(false);
            _cover.setClickable(false);
            rlayout.addView(_cover);
        }
    }
    
    public void setOnMintCalendarListener(OnMintCalendarListener listener)
    {
        _listener = listener;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
        // Only these two orientations trigger the resize; other configuration changes leave the
        // row heights as they are.
        if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ||
             newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
        {
        	initializeLayout();
        }
    }

    /**
     * Re-applies the row heights from the current display height using the constructor's formulas;
     * it relies on both rows already having layout params from addView.
     */
    public void initializeLayout()
    {
        final float titleHeight = MetricUtil.getDisplayHeightPixel() / 17.78f;
        final float weekHeight = MetricUtil.getDisplayHeightPixel() / 32.0f;
        
        // titlelayout
        ViewGroup.LayoutParams params = _titleLayout.getLayoutParams();
        params.height = (int)titleHeight;
        _titleLayout.setLayoutParams(params);
        
        // daysofweek
        params = _dayOfWeekView.getLayoutParams();
        params.height = (int)weekHeight;
        _dayOfWeekView.setLayoutParams(params);
    }
    
    public void enableNextMonth(boolean enable)
    {
        _next.setClickable(true);
        _next.setEnabled(true);
    }
    
    public void enablePrevMonth(boolean enable)
    {
        _prev.setClickable(true);
        _prev.setEnabled(true);
    }
    
    /**
     * Finds the current month in the sorted list and moves one position forward, whatever the gap
     * in calendar months: with recorded months 2013-03, 2013-07 and 2014-01 and current month
     * 2013-07, it goes to 2014-01. Returns false and changes nothing when the current month is not
     * recorded or is already the last one. The remembered _day is passed on to the new month.
     */
    public boolean nextMonth()
    {
        RecordedYear recordedYear = _recordedYears.get(_year);
        if ( recordedYear == null )
            return false;
           
        RecordedMonth recordedMonth = recordedYear.recordedMonths().get(_month);
        if ( recordedMonth == null )
            return false;
        
        int index = _recordedMonthIndexMap.get(recordedMonth) + 1;
        if ( index < 0 || index >= _recordedMonthes.size() )
            return false;
        
        RecordedMonth nextRecordedMonth = _recordedMonthes.get(index);
        
        return ( nextRecordedMonth == null ? false : setMonth(nextRecordedMonth.year(), nextRecordedMonth.month(), _day) );
    }
    
    /**
     * Same lookup as nextMonth but one position back; on the first recorded month the index
     * becomes -1 and the method returns false.
     */
    public boolean prevMonth()
    {
        RecordedYear recordedYear = _recordedYears.get(_year);
        if ( recordedYear == null )
            return false;
           
        RecordedMonth recordedMonth = recordedYear.recordedMonths().get(_month);
        if ( recordedMonth == null )
            return false;
        
        int index = _recordedMonthIndexMap.get(recordedMonth) - 1;
        if ( index < 0 || index >= _recordedMonthes.size() )
            return false;
        
        RecordedMonth prevRecordedMonth = _recordedMonthes.get(index);
        
        return ( prevRecordedMonth == null ? false : setMonth(prevRecordedMonth.year(), prevRecordedMonth.month(), _day) );
    }
    
    /**
     * Stores the day before calling setMonth, so later navigation keeps it even if the requested
     * month is rejected; the return value says whether the month was shown.
     */
    public boolean setCurrent(int year, int month, int day)
    {
    	_day = day;
        return setMonth(year, month, _day);
    }
    
    /**
     * Wraps a month that is out of range by one step: month 0 of 2014 becomes December 2013, and
     * month 13 of 2013 becomes January 2014. Any smaller value is pulled to 12 and any larger
     * value to 1 in the same way. The month is shown only when it has a RecordedMonth; otherwise
     * the state, title and grid stay as they were and false is returned.
     */
    private boolean setMonth(int year, int month, int day)
    {
        boolean changed = false;
        
        int tmpYear = year, tmpMonth = month;
        if ( month < 1 )
        {
            tmpMonth = 12;
            tmpYear -= 1;
        }
        else if ( month > 12 )
        {
            tmpMonth = 1;
            tmpYear += 1;
        }
        
        RecordedYear recordedYear = _recordedYears.get(tmpYear);
        if ( recordedYear != null )
        {
            RecordedMonth recordedMonth = recordedYear.recordedMonths().get(tmpMonth);
            if ( recordedMonth != null )
            {
                _year = tmpYear;
                _month = tmpMonth;
                _title.setText(String.format("%s %04d", CalendarManager.monthToString(_month, false), _year));
                // The grid is handed the RecordedMonth, with its set of recorded days, together
                // with the year, month and day.
                _monthView.setMonth(_year, _month, day, recordedMonth);
                
                changed = true;
            }
        }
        return changed;
    }
    
    public int getMonth()
    {
        return _month;
    }
    
    public int getYear()
    {
        return _year;
    }
    
    /**
     * Rebuilds the index from scratch. Each date adds its day to the HashSet of its month, so
     * duplicate dates collapse to one entry. New months are also gathered in a TreeSet, which
     * orders them by compareTo (year, then month) whatever the input order, and that order becomes
     * list position. With null input only the year map is cleared, so navigation then fails at its
     * first lookup.
     */
    @SuppressLint("UseSparseArrays")
    public void setRecordedDate(RDate[] recordedDates)
    {
        _recordedYears.clear();
        if ( recordedDates != null )
        {
            Set<RecordedMonth> recordedMonthSet = new TreeSet<RecordedMonth>();
            for ( int i = 0 ; i < recordedDates.length ; ++i )
            {
                final int year = recordedDates[i].year();
                final int month = recordedDates[i].month();
                final int day = recordedDates[i].day();
                
                RecordedYear recordedYear;
                if ( _recordedYears.containsKey(year) == true )
                    recordedYear = _recordedYears.get(year);
                else
                {
                    recordedYear = new RecordedYear(year);
                    _recordedYears.put(year, recordedYear);
                }
                
                RecordedMonth recordedMonth;
                if ( recordedYear.recordedMonths().containsKey(month) )
                    recordedMonth = recordedYear.recordedMonths().get(month);
                else
                {
                    // The constructor takes month before year.
                    recordedMonth = new RecordedMonth(month, year);
                    recordedYear.recordedMonths().put(month, recordedMonth);
                    
                    // add temporary set for sort
                    recordedMonthSet.add(recordedMonth);
                }
                
                recordedMonth.recordedDays().add(day);
            }
            
            // make month map : this map is used to easy navigate PREV/NEXT
            _recordedMonthIndexMap.clear();
            _recordedMonthes.clear();
            // i counts positions in sorted order; months 2013-03, 2013-07 and 2014-01 get 0, 1 and
            // 2.
            int i = 0;
            for ( final RecordedMonth month : recordedMonthSet ) {
                _recordedMonthIndexMap.put(month, i++);
                _recordedMonthes.add(month);
            }
        }
    }
    
    /**
     * Optional detector; when one is set, dispatchTouchEvent feeds it every event that is not
     * taken as a month swipe.
     */
    public void setGestureDetector(GestureDetector gestureDetector)
    {
        mGestureDetector = gestureDetector;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	return super.onTouchEvent(event);
    }

    /**
     * Intercepts horizontal swipes before children handle the release. A finger moving more than
     * 40 dp to the right between down and up (or cancel) shows the previous recorded month, and
     * more than 40 dp to the left shows the next one. A swipe returns true without passing the up
     * event to children, so it does not also act as a tap on a day.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean isConsumed = false;
        
        // ACTION_DOWN only records the start point; it still falls through to the normal dispatch
        // below, so children receive the start of the gesture.
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            _touchBeginX = event.getX();
            _isTouched = true;
        }
        else if ( MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction() )
        {
            if ( _isTouched == true )
            {
                // A positive gap means the finger moved right: down at x = 100 and up at x = 250,
                // with 40 dp = 120 px, gives 150 > 120, so prevMonth runs.
                float touchGab = event.getX() - _touchBeginX;
                if ( touchGab > MetricUtil.getPixelsFromDP(40) )
                {
                    boolean changed = prevMonth();
                    if ( changed == false ) {
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
            					Toast.makeText(getContext(), R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    isConsumed = true;
                }
                else if ( touchGab < -1.0f * MetricUtil.getPixelsFromDP(40) )
                {
                    boolean changed = nextMonth();
                    if ( changed == false ) {
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
            					Toast.makeText(getContext(), R.string.RS_NO_RECORDED_DATA, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    isConsumed = true;
                }
            }
            // Cleared on every up or cancel, so a stray up without a fresh down is ignored.
            _isTouched = false;
        }
        
        
        if ( isConsumed == false )
        {
	        // With a detector set, both the children and the detector see the event.
	        if ( mGestureDetector != null )
	        {
	            super.dispatchTouchEvent(event);
	            mGestureDetector.onTouchEvent(event);

	            // the event is always reported as handled while a gesture detector is set
	            return true;
	        }
	        else
	            return super.dispatchTouchEvent(event);
        }
        else
            return true;
    }
    
    /**
     * Read from the grid's selection rather than from _day.
     */
    public int getDay()
    {
        return _monthView.getSelectedDay();
    }
    
    /**
     * Recorded months of one year, keyed by 1-based month number; equality and hash use the year
     * alone.
     */
    public static class RecordedYear
    {
        private int _year = 0;
        @SuppressLint("UseSparseArrays")
        private HashMap<Integer, RecordedMonth> _recordedMonths = new HashMap<Integer, RecordedMonth>();
        
        public RecordedYear(int year)
        {
            _year = year;
        }
        
        public int year()
        {
            return _year;
        }
        
        public HashMap<Integer, RecordedMonth> recordedMonths()
        {
            return _recordedMonths;
        }
        
        @Override
        public boolean equals(Object o)
        {
            RecordedYear rhs = (RecordedYear) o;
            return ( _year == rhs._year );
        }
        
        @Override
        public int hashCode()
        {
            return ( _year << 16 );
        }
    }
    
    /**
     * One recorded year and month with the set of its recorded day numbers; equality, hashing and
     * ordering use only the year and month, so instances with different day sets still match as
     * keys.
     */
    public static class RecordedMonth implements Comparable<RecordedMonth>
    {
        private int _year = 0;
        private int _month = 0;
        private HashSet<Integer> _recordedDays = new HashSet<Integer>();
        
        public RecordedMonth(int month, int year)
        {
            _year = year;
            _month = month;
        }
        
        public int year()
        {
            return _year;
        }
        
        public int month()
        {
            return _month;
        }
        
        public HashSet<Integer> recordedDays()
        {
            return _recordedDays;
        }
        
        @Override
        public boolean equals(Object o)
        {
            RecordedMonth rhs = (RecordedMonth) o;
            return ( _year == rhs._year && _month == rhs._month );
        }
        
        @Override
        public int hashCode()
        {
            // Packs the year into bits 16 and up and the month into bits 8–15: 2013-05 gives
            // 2013·65536 + 5·256 = 131,925,248.
            return ( _year << 16 ) | ( _month << 8 );
        }
        
        @Override
        public int compareTo(RecordedMonth another)
        {
            // Because the year sits above the month in the hash, the difference orders by year
            // first and then by month, so 2013-12 sorts before 2014-01.
            return hashCode() - another.hashCode();
        }
    }
}
