/*
 * Shows an hour, minute and second drum picker and hands the chosen time to a listener when the
 * positive button is pressed. Construction only stores values; show() builds the views inside the
 * SingletonDialog delegate, which runs only when no other singleton dialog is on screen. Three
 * labelled boxes above the picker echo whichever column last moved, and the optional hours array
 * is passed straight to TimeDrumPicker.
 */
package com.zennenor.android.rasmobile.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.view.drumpicker.BaseDrumPicker;
import com.zennenor.android.rasmobile.activity.view.drumpicker.TimeDrumPicker;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

//==============================================================================
//== TimePickerDialog ==
//==============================================================================
public class TimePickerDialog
	{
	static final boolean DEBUG_LOG = false;
	static final String TAG = TimePickerDialog.class.getSimpleName();
	
	int _hour;
	int _minute;
	int _second;
	String _buttonText;
	/**
	 * Called once per confirmation, after the dialog has already been dismissed.
	 */
	OnTimePcikerDialogListener _listener;
	Context  _context;
	
	/**
	 * Forwarded to the TimeDrumPicker constructor in show(); stays null when the six-argument
	 * constructor is used.
	 */
	boolean[] _hours = null;
	
	public interface OnTimePcikerDialogListener
		{
		/**
		 * called when time was selected from Time Picker Dialog
		 */
		public void onTimeSelected(int hour, int minute, int second);
		}
	
	/**
	 * Leaves _hours null, so the picker is built with a null array.
	 */
	public TimePickerDialog( Context context, int hour, int minute, int second, String buttonText, OnTimePcikerDialogListener listener)
		{
		_context = context;
		_hour = hour;
		_minute = minute;
		_second = second;
		_buttonText = buttonText;
		_listener = listener;
		}
	
	/**
	 * Same as the other constructor but also keeps the hours array by reference, so changes the
	 * caller makes before show() runs are seen by the picker.
	 */
	public TimePickerDialog( Context context, int hour, int minute, int second, String buttonText, OnTimePcikerDialogListener listener, boolean[] hours)
		{
		_context = context;
		_hour = hour;
		_minute = minute;
		_second = second;
		_buttonText = buttonText;
		_listener = listener;
		_hours = hours;
		}
	
	
	public void show()
		{
		// A plain LinearLayout wrapping all content that becomes the dialog view; a new one is
		// made on each show() call.
		final LinearLayout scrollView = new LinearLayout(_context);
		
		SingletonDialog
			.get()
			.show(new SingletonDialog.OnSingletonDialogDelegate()
				{
				@Override
				public Dialog createDialog()
					{
					AlertDialog.Builder builder = new AlertDialog.Builder(_context);
					builder.setTitle(R.string.RS_SEARCH);
					
					LinearLayout mainLayout = new LinearLayout(_context);
					mainLayout.setOrientation(LinearLayout.VERTICAL);
						
					RelativeLayout centerdLayout = new RelativeLayout(_context);
					LinearLayout selectedItemLayout = new LinearLayout(_context);
					
					// Box height of 60dip converted to pixels; each value box's text is sized to
					// half of it.
					int DEFAULT_ITEM_HEIGHT = MetricUtil.getPixelsFromDIP(60);
					
					String[] TITLE_TEXTS = { "Hour", "Minute", "Second" };
					
					// Value boxes start with no text and are filled only by the position listener
					// below, indexed 0 hour, 1 minute, 2 second to match TITLE_TEXTS.
					final TextView[] contentsViews = new TextView[3];
					
					for (int i = 0; i < 3; ++i)
						{
						LinearLayout singleItemLayout = new LinearLayout(_context);
						singleItemLayout.setOrientation(LinearLayout.VERTICAL);
						
						TextView titleView = new TextView(_context);
						titleView.setText(TITLE_TEXTS[i]);
						titleView.setGravity(Gravity.CENTER);
						titleView.setTextColor(Color.rgb(221, 221, 221));
						
						LinearLayout.LayoutParams titleTextViewLayoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						titleView.setLayoutParams(titleTextViewLayoutParams);
						singleItemLayout.addView(titleView);
						
						TextView contentsTextView = new TextView(_context);
						contentsTextView.setGravity(Gravity.CENTER_HORIZONTAL);
						// Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX), so a 120px box gets 120 *
						// 5 / 10 = 60px text.
						contentsTextView.setTextSize(0, DEFAULT_ITEM_HEIGHT * 5 / 10);
						contentsTextView.setTextColor(Color.rgb(221, 221, 221));
						
						LinearLayout.LayoutParams contentsTextViewLayoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, DEFAULT_ITEM_HEIGHT);		
						contentsTextView.setLayoutParams(contentsTextViewLayoutParams);
						singleItemLayout.addView(contentsTextView);
						
						contentsViews[i] = contentsTextView;
						
						int itemLayoutWidth = MetricUtil.getPixelsFromDIP(80);
						// Width minus 2 px, plus a 1 px margin on each side, keeps each column
						// inside its 80dip slot.
						LinearLayout.LayoutParams singleItemLayoutParams = new LinearLayout.LayoutParams( itemLayoutWidth - 2, LayoutParams.WRAP_CONTENT );
						
						singleItemLayoutParams.setMargins(1, 0, 1, 0);
						singleItemLayout.setLayoutParams(singleItemLayoutParams);
						singleItemLayout.setBackgroundColor(Color.argb(187, 85, 85, 85));
		
						selectedItemLayout.addView(singleItemLayout);
						}
					
					RelativeLayout.LayoutParams centeredLayoutParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
					// Centers the three-box row inside centerdLayout, with 10dip of space above
					// and below.
					centeredLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					centeredLayoutParams.setMargins(0, MetricUtil.getPixelsFromDIP(10), 0, MetricUtil.getPixelsFromDIP(10));
					
					selectedItemLayout.setLayoutParams(centeredLayoutParams);
					
					centerdLayout.addView(selectedItemLayout);
					mainLayout.addView(centerdLayout);
					
					LinearLayout horizontalLayout = new LinearLayout(_context);
					// Start values are set before the position listener is attached, so these
					// setters cannot reach it.
					final TimeDrumPicker timePicker = new TimeDrumPicker(_context, _hours);
					
					timePicker.setHour(_hour);
					timePicker.setMinute(_minute);
					timePicker.setSecond(_second);
					timePicker.setEnabled(true);
					// itemPos names the drum column that moved; only that box is refreshed,
					// reading the value back from the picker instead of using pos.
					timePicker.setOnPostionChangedListener(new BaseDrumPicker.OnPositionChangedListener()
						{
						@Override
						public void onPositionChanged(int itemPos, int pos)
							{
							if ( itemPos == 0)
								{
								contentsViews[0].setText("" + timePicker.getHour());
								}
							else if( 1 == itemPos)
								{
								contentsViews[1].setText("" + timePicker.getMinute());
								}
							else if( 2 == itemPos)
								{
								contentsViews[2].setText("" + timePicker.getSecond());
								}
							}
						});
					
					horizontalLayout.addView(timePicker);
					mainLayout.addView(horizontalLayout);
					
					scrollView.addView(mainLayout);
					builder.setView(scrollView);
					
					// This is the only button added, so confirming is the only path that reports a
					// time; it dismisses first, then reads the picker's current values.
					builder.setPositiveButton(_buttonText , new DialogInterface.OnClickListener()
						{
						@Override
						public void onClick(DialogInterface dialog, int which)
							{
							dialog.dismiss();
							_listener.onTimeSelected(timePicker.getHour(), timePicker.getMinute(), timePicker.getSecond());
							}
						});
					
					AlertDialog alertDialog = builder.create();
					
					return alertDialog;
					}
				});
		}
	}
