/*
 * Builds a vertical list of event-type check rows under an "all" row and reports the chosen types
 * as event codes. Static maps translate between device event codes and the fixed row IDs 0..12.
 * EventSupport caches, for every instance, the codes the connected searcher reports, so
 * unsupported rows are hidden. Each row sits in _eventCheckViewList at the index equal to its row
 * ID, and two sets of row IDs, _checkedSet and _supportSet, drive the "all" row: it is checked
 * when their sizes match. setEvents loads a selection from event codes, and getEvents turns the
 * checked rows back into codes, expanding the system row into a fixed list.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.util.EventStringUtil;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class SearchEventQueryEventSelectionView extends LinearLayout
{
	public static final int ID_ALARM_IN = 0;
	public static final int ID_TEXT_IN = 1;
	public static final int ID_MOTION = 2;
	public static final int ID_VIDEO_LOSS = 3;
	public static final int ID_OBJECT_TRACKER_ON = 4;
	public static final int ID_VIDEO_BLIND_ON = 5;
	public static final int ID_AUDIO_ON = 6;
	public static final int ID_TRIPZONE_ON = 7;
	public static final int ID_TAMPER_ON = 8;
	public static final int ID_FACE_DETECTION_ON = 9;
	public static final int ID_CAMERA_RECORD_BAD_ON = 10;
	public static final int ID_CAMERA_FAN_ERROR_ON = 11;
	public static final int ID_SYSTEM = 12;
	/**
	 * Number of rows; row IDs run 0..ID_MAX-1 and double as list indices.
	 */
	public static final int ID_MAX = 13;

	/**
	 * Any code not listed, including every code in the system list, maps to the single ID_SYSTEM
	 * row.
	 */
	public static int eventToViewId(int event)
	{
		int id = 0;
		
		switch (event)
		{
		case 1 :
			id = ID_ALARM_IN;
			break;
		case 2 :
			id = ID_TEXT_IN;
			break;
		case 3 :
			id = ID_MOTION;
			break;
		case 4 :
			id = ID_VIDEO_LOSS;
			break;
		case 18 :
			id = ID_OBJECT_TRACKER_ON;
			break;
		case 19 :
			id = ID_VIDEO_BLIND_ON;
			break;
		case 61 :
			id = ID_AUDIO_ON;
			break;
		case 64 :
			id = ID_TRIPZONE_ON;
			break;
		case 67 :
			id = ID_TAMPER_ON;
			break;
		case 82 :
			id = ID_FACE_DETECTION_ON;
			break;
		case 85 :
			id = ID_CAMERA_RECORD_BAD_ON;
			break;
		case 87 :
			id = ID_CAMERA_FAN_ERROR_ON;
			break;
		default :
			id = ID_SYSTEM;
			break;
		}
		
		return id;
	}
	
	public static final int EVENT_TYPE_SYSTEM = -1;

	/**
	 * Inverse of eventToViewId for the listed rows; ID_SYSTEM and IDs outside the range return
	 * EVENT_TYPE_SYSTEM. Round trip: eventToViewId(viewIdToEvent(i)) returns i for every row ID,
	 * since -1 falls to the default case.
	 */
	public static int viewIdToEvent(int id)
	{
		int event = EVENT_TYPE_SYSTEM;
		
		switch (id)
		{
		case ID_ALARM_IN :
			event = 1;
			break;
		case ID_TEXT_IN :
			event = 2;
			break;
		case ID_MOTION :
			event = 3;
			break;
		case ID_VIDEO_LOSS :
			event = 4;
			break;
		case ID_OBJECT_TRACKER_ON :
			event = 18;
			break;
		case ID_VIDEO_BLIND_ON :
			event = 19;
			break;
		case ID_AUDIO_ON :
			event = 61;
			break;
		case ID_TRIPZONE_ON :
			event = 64;
			break;
		case ID_TAMPER_ON :
			event = 67;
			break;
		case ID_FACE_DETECTION_ON:
			event = 82;
			break;
		case ID_CAMERA_RECORD_BAD_ON:
			event = 85;
			break;
		case ID_CAMERA_FAN_ERROR_ON :
			event = 87;
			break;
		case ID_SYSTEM :
			event = EVENT_TYPE_SYSTEM;
			break;
		}
		
		return event;
	}
	
	public static class EventSupport
	{
		/**
		 * Static, so it is shared by all instances and replaced on every refresh; it stays empty
		 * until checkIsSupport runs while the searcher is connected.
		 */
		private static HashSet<Integer> _events = new HashSet<Integer>();
		/**
		 * Codes reported together for the system row by getEvents.
		 */
		private static final int[] _systemEvents = new int[]{
			9, 10, 11, 12, 13, 14, 15, 0, 23, 36, 37, 38, 39, 45, 77, 78, 79, 80
		};
		
		private static void clear()
		{
			_events = new HashSet<Integer>();
		}
		
		/**
		 * Clears first, so when the searcher is not connected no code is supported and only the
		 * system row will be visible.
		 */
		public static void checkIsSupport()
		{
			clear();
			
			if (RSearcherWrapper.getInstance().isConnected() == true)
			{
				int[] events = RSearcherWrapper.getInstance().getSupportEvents();
				
				for (int i = 0; i < events.length; ++i)
				{
					_events.add(events[i]);
				}
			}
		}
		
		public static boolean isSupport(int eventType)
		{
			return _events.contains(eventType);
		}
		
		/**
		 * Returns the static array itself, not a copy.
		 */
		public static int[] getSystemEvents()
		{
			return _systemEvents;
		}
		
		public static boolean isSystemEvent(int event)
		{
			// Each element is unboxed for the == comparison with event.
			for (Integer systemEvent : _systemEvents)
			{
				if (systemEvent == event)
					return true;
			}
			
			return false;
		}
		
		/**
		 * Takes a row ID, not an event code; the system row is always visible, and IDs outside
		 * 0..12 are hidden.
		 */
		public static boolean isEventViewVisible(int id)
		{
			boolean isVisible = true;
			
			switch (id)
			{
			case SearchEventQueryEventSelectionView.ID_ALARM_IN:
				isVisible = isSupport(1);
				break;
			case SearchEventQueryEventSelectionView.ID_TEXT_IN:
				isVisible = isSupport(2);
				break;
			case SearchEventQueryEventSelectionView.ID_MOTION:
				isVisible = isSupport(3);
				break;
			case SearchEventQueryEventSelectionView.ID_VIDEO_LOSS:
				isVisible = isSupport(4);
				break;
			case SearchEventQueryEventSelectionView.ID_OBJECT_TRACKER_ON:
				isVisible = isSupport(18);
				break;
			case SearchEventQueryEventSelectionView.ID_VIDEO_BLIND_ON:
				isVisible = isSupport(19);
				break;
			case SearchEventQueryEventSelectionView.ID_AUDIO_ON:
				isVisible = isSupport(61);
				break;
			case SearchEventQueryEventSelectionView.ID_TRIPZONE_ON:
				isVisible = isSupport(64);
				break;
			case SearchEventQueryEventSelectionView.ID_TAMPER_ON:
				isVisible = isSupport(67);
				break;
			case SearchEventQueryEventSelectionView.ID_FACE_DETECTION_ON:
				isVisible =	isSupport(82);
				break;
			case SearchEventQueryEventSelectionView.ID_CAMERA_RECORD_BAD_ON:
				isVisible = isSupport(85);
				break;
			case SearchEventQueryEventSelectionView.ID_CAMERA_FAN_ERROR_ON:
				isVisible = isSupport(87);
				break;
			case SearchEventQueryEventSelectionView.ID_SYSTEM:
				isVisible = true;
				break;
			default:
				isVisible = false;
				break;
			}
			
			return isVisible;
		}
	}
	
	/**
	 * Row IDs currently checked; a TreeSet, so getEvents emits rows in ascending ID order.
	 */
	private TreeSet<Integer> _checkedSet = new TreeSet<Integer>();
	
	/**
	 * Row IDs of the rows shown, filled while rows are created.
	 */
	private TreeSet<Integer> _supportSet = new TreeSet<Integer>();

	private ListItemCheckView _eventCheckAllView = null;
	/**
	 * The constructor fills this in ID order, so get(id) returns the row for that ID.
	 */
	private ArrayList<EventCheckView> _eventCheckViewList = new ArrayList<EventCheckView>();

    public SearchEventQueryEventSelectionView(Context context)
    {
        super(context);
        
        // Support must be refreshed before any row is created, because createEventCheckView reads
        // it to decide visibility.
        EventSupport.clear();
        EventSupport.checkIsSupport();
        
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setPadding(0,0,0,0);
        setOrientation(LinearLayout.VERTICAL);     
        
        _eventCheckAllView = this.createEventCheckAllView(context);        
        this.addView(_eventCheckAllView);

        // Creates all 13 rows, hidden ones included, so list indices stay equal to row IDs.
        for (int i = 0; i < ID_MAX; ++i)
        {
        	addView(createEventCheckView(context, i, viewIdToEvent(i)));
        }
    }

    protected ListItemCheckView createEventCheckAllView(Context context) 
    {
        // Applies the new state only to supported rows; hidden rows keep whatever state they had.
        ListItemCheckView checkView = new ListItemCheckView(context, false, new ListItemCheckView.OnCheckListener()
        {
            @Override
            public void onChecked(boolean checked)    
            {   
                Iterator<Integer> iterator = _supportSet.iterator();
                
                while (iterator.hasNext())
                {
                    int uniqueId = iterator.next();
                    
                    if (checked)
                    {
                        _checkedSet.add(uniqueId);
                    }
                    else
                    {
                        _checkedSet.remove(uniqueId);
                    }
                    
                    _eventCheckViewList.get(uniqueId).setChecked(checked);
                }
            }
        });

        checkView.setText(getResources().getString(R.string.RS_ALL));
        checkView.setTextColor(MintColor.getColor(11214112));
        checkView.removeEmptySpaceBetweenTextAndCheckViewAs(MetricUtil.getPixelsFromDIP(8));
        checkView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        checkView.setPadding(0, MetricUtil.getPixelsFromDIP(8), 0, MetricUtil.getPixelsFromDIP(8));
        
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lparams.setMargins(0, 0, 0, 1);
        
        checkView.setLayoutParams(lparams);

        return checkView;
    }
    
    protected EventCheckView createEventCheckView(Context context, final int id, int eventId)
    {	
    	Resources res = getResources();
    	DisplayMetrics met = res.getDisplayMetrics();
    	
        EventCheckView check = new EventCheckView(context, false, new ListItemCheckView.OnCheckListener()
        {
            @Override
            public void onChecked(boolean checked)
            {      
            	if (checked)
                {
                    _checkedSet.add(id);
                }
                else
                {
                    _checkedSet.remove(id);
                }
            	
            	// "All" reflects whether as many rows are checked as are supported, and it is set
            	// only when its state would change.
            	final boolean isAllChecked = _checkedSet.size() == _supportSet.size();
            	
            	if (isAllChecked != _eventCheckAllView.getChecked())
            	{
            		_eventCheckAllView.setChecked(isAllChecked);
            	}
            }
        });
        
        check.setId(id);
        check.setEventId(eventId);
        
        // Rows are 64 dp tall with a 1 px gap below.
        int height = (int)(64 * met.density);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        lparams.setMargins(0, 0, 0, 1);
        
        check.setLayoutParams(lparams);
        
        _eventCheckViewList.add(check);
        
        // Unsupported rows are GONE and stay out of _supportSet, so they do not count toward
        // "all".
        boolean isSupport = EventSupport.isEventViewVisible(id);
        
        check.setVisibility(isSupport ? VISIBLE : GONE);
        
        if (isSupport)
        {
            _supportSet.add(id);
        }
      
        return check;
    }

    /**
     * Always starts from an empty selection. A non-null events array checks the row of each code:
     * unknown codes land on the system row, and duplicates collapse in the set. An empty array
     * leaves everything unchecked, and null checks every supported row.
     */
    public void setEvents(int[] events)
    {
    	_checkedSet.clear();
    	
    	for (EventCheckView checkView : _eventCheckViewList)
    	{
    		checkView.setChecked(false);
    	}
    	
        if (events != null)     
        {
            for (int event : events)
            {
            	int id = eventToViewId(event);
            	
                _checkedSet.add(id);
                EventCheckView view = _eventCheckViewList.get(id);
                view.setChecked(true);
            }
        }
        else                                   
        {
            Iterator<Integer> iterator = _supportSet.iterator();
        
            while (iterator.hasNext())
            {
                int id = iterator.next();
                _checkedSet.add(id);
                _eventCheckViewList.get(id).setChecked(true);
            }
        }

        // Resyncs the "all" row after the bulk change, since the rows were set directly rather
        // than through their listeners.
        final boolean isAllChecked = _checkedSet.size() == _supportSet.size();
        _eventCheckAllView.setChecked(isAllChecked);
    }

    /**
     * Example: with ID_MOTION and ID_SYSTEM checked, the result is 3 followed by the 18 system
     * codes, 19 entries in all; order follows ascending row ID.
     */
    public int[] getEvents()         
    { 
        ArrayList<Integer> tmpList = new ArrayList<Integer>();
        Iterator<Integer> iterator = _checkedSet.iterator();
        
        while (iterator.hasNext())
        {
            int id = iterator.next();
            
            if (id == ID_SYSTEM)
            {
            	int[] systemEvents = EventSupport.getSystemEvents();
            	
            	for (int systemEvent : systemEvents)
            	{
            		tmpList.add(systemEvent);
            	}
            }
            else
            {
            	// Uses the code stored on the row by setEventId, which the constructor set to
            	// viewIdToEvent(id).
            	int event = _eventCheckViewList.get(id).getEventId();            	
                tmpList.add(event);
            }
        }
        
        int[] events = new int[tmpList.size()];
        
        for (int i = 0; i < tmpList.size(); ++i)
        {
            events[i] = tmpList.get(i);
        }

        return events;
    }
    
    /**
     * List row whose click toggles its own state and then calls the listener it was built with,
     * which is how a row change reaches _checkedSet and the "all" row.
     */
    private class EventCheckView extends ListItemCheckView
    {
        private int _eventId = 0;
        
        public EventCheckView(Context context, boolean checked, ListItemCheckView.OnCheckListener listener)
        {
            super(context, checked, listener);
            
            this.setFocusableInTouchMode(false);
            this.setFocusable(true);
            this.setClickable(true);  
            
            this.setOnClickListener(new View.OnClickListener()
            {   
                @Override
                public void onClick(View v)
                {
                    // The row is updated first, so the listener runs with the row already showing
                    // its new state.
                    final boolean isChecked = !getChecked();
                    
                    setChecked(isChecked);
                    getOnCheckListener().onChecked(isChecked);
                }
            });
        }
        
        @Override
        protected int getCheckedResource(boolean checked)
        {
        	// Picks the drawable from the row's current checked state; the parameter is not read.
        	return getChecked() ? R.drawable.common_checkmark : R.drawable.blanked_check_off;
        }

        public int getEventId()
        {
            return _eventId;
        }

        /**
         * Also sets the row title: the system row uses a string resource, and other rows use the
         * text EventStringUtil gives for the code.
         */
        public void setEventId(int eventId)
        {
            _eventId = eventId;
            
            String title = null;
            
            if (_eventId != EVENT_TYPE_SYSTEM)
            {
                title = EventStringUtil.getString(_eventId);
            }
            else
            {
                title = getContext().getString(R.string.RS_EVENT_SYSTEM_EVENT);
            }
            
            setText(title);
        }
    }
}
