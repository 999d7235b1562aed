/*
 * Builds a scrollable vertical list of rows, one per alarm-out camera ID plus an optional beep
 * row, and reports user presses to an OnAlarmOutListener. The caller's boolean array is kept by
 * reference in _alarmout and indexed by camera ID. It supplies each row's starting state and is
 * written on every press, so the caller sees the current states in it. Each alarm-out row offers
 * an On and an Off button whose selected flag and font mark the current choice. The beep row works
 * the same way but keeps no state beyond its two buttons.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.s1.android.s1mobile.R;

/**
 * This view displays a list of alarm-out items and
 * a beep control to be controlled by a user.
 * <p>
 * Each item offers an On and an Off button.
 */
public class WatchAlarmOutView extends ScrollView
{
	/**
	 * A listener interface to receive events
	 * from Alarm-out buttons and beep button.
	 * <p>
	 * The event fires when pressed.
	 */
	public interface OnAlarmOutListener
	{
		/**
		 * cameraId is the value from alarmoutAvailable, which is also the index into the state
		 * array; enable is the state just chosen and can equal the old one when an already
		 * selected button is pressed again.
		 */
		void onAlarmOut(int cameraId, boolean enable);
		/**
		 * true when the beep On button is pressed, false for Off; sent on every press.
		 */
		void onBeep(boolean enable);
	}
	
	/**
	 * Chooses the row builder bootstrap uses: true gives On/Off button pairs, false gives a single
	 * check-image toggle per camera.
	 */
	private static final boolean ALARM_OUT_WITH_ON_OFF = true;
	/**
	 * Given to the button strip in every row. Each row's label refers to it with LEFT_OF, which
	 * RelativeLayout resolves among that row's own children, so reusing the ID across rows does
	 * not mix them up.
	 */
	private static final int ID_BUTTONS = 7824981;
	
	/**
	 * The caller's array itself, indexed by camera ID and updated by the row click handlers; null
	 * when the view was built empty.
	 */
	private boolean[] _alarmout = null;

	/**
	 * Fields rather than locals because newBeepControl reuses one local for both buttons, so each
	 * click handler reaches the other button through these.
	 */
	private Button _beepOn = null;
	private Button _beepOff = null;
	
	/**
	 * Construct a WatchAlarmOutView instance.
	 * <p><b>Note:</b> Empty WatchAlarmOutView.</p>
	 *
	 * @param context application's context.
	 */
	public WatchAlarmOutView(Context context)
	{
		super(context);
		
		// Nulls and false give an empty scroll view with no alarm-out rows and no beep row.
		bootstrap(context, null, null, false, null);
	}
	/**
	 * Construct a WatchAlarmOutView instance.
	 *
	 * @param context application's context.
	 * @param alarmoutAvailable an array of camera IDs for alarm-out capability.
	 * @param alarmout an array, which indicates the current enable/disable status of alarm-out.
	 * @param beepAvailable true if the beep button is needed.
	 * @param listener a listener to receive selection events.
	 */
	public WatchAlarmOutView(Context context, int[] alarmoutAvailable, boolean[] alarmout, boolean beepAvailable, OnAlarmOutListener listener)
	{
		super(context);
		
		bootstrap(context, alarmoutAvailable, alarmout, beepAvailable, listener);
	}

	private void bootstrap(Context context, int[] alarmoutAvailable, boolean[] alarmout, boolean beepAvailable, OnAlarmOutListener listener)
	{
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Stored before any row is built because the row builders and their click handlers read
		// and write _alarmout.
		_alarmout = alarmout;

		// Layout for each items.
		LinearLayout llayout = new LinearLayout(context);
		llayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView holds a single direct child, so every row goes into this vertical
		// LinearLayout.
		this.addView(llayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Background.
		this.setBackgroundColor(Color.TRANSPARENT);
		
		// Rows exist only when a state array is given. alarmoutAvailable is then walked, so it
		// must be non-null and each camera ID in it must be a valid index into alarmout; for
		// example, IDs {0, 2} need an array of length 3 or more.
		if( _alarmout != null )
		{
			for( int availableCamera : alarmoutAvailable )
			{
				// Each row is 40 dip tall: at a display density of 2.0 that is 80 pixels, and the
				// cast drops any fraction.
				LinearLayout.LayoutParams lparams = 
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
													  (int)(40 * metrics.density));
				
				if( ALARM_OUT_WITH_ON_OFF)
					llayout.addView(newAlaramOutItemWithOnOff(context, availableCamera, _alarmout[availableCamera], listener), lparams);
				else
					llayout.addView(newAlaramOutItem(context, availableCamera, _alarmout[availableCamera], listener), lparams);
			}
		}
		if(beepAvailable)
		{
			LinearLayout.LayoutParams lparams = 
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
												  (int)(40 * metrics.density));
			// The beep row comes last, below all alarm-out rows, with the same 40 dip height.
			llayout.addView(newBeepControl(context, listener), lparams);
		}
	}

	/**
	 * Builds a check-image toggle row; its click handler flips the stored state for cameraId,
	 * passes the new value to setChecked and then to the listener.
	 */
	private RelativeLayout newAlaramOutItem(Context context, final int cameraId, boolean enable, final OnAlarmOutListener listener)
	{
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Layout for each items.
		RelativeLayout rlayout = new RelativeLayout(context, null, android.R.attr.textAppearanceLarge);

		// Button
		final int id = 11212211;
		final Button btn = new Button(context);
		btn.setId(id);
		btn.setBackgroundColor(Color.TRANSPARENT);
		// The starting image matches the state passed in from _alarmout.
		btn.setBackgroundResource((enable) ? R.drawable.common_check_on : R.drawable.common_check_off);
		btn.setFocusable(true);
		final Button fbtn = btn;
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The new state negates the stored one, so setChecked always sees a change here.
				boolean enable = (!_alarmout[cameraId]);

				// Update the button UI.
				setChecked(fbtn, cameraId, enable);

				// Notify the listener.
				if (listener != null)
				{
					listener.onAlarmOut(cameraId, enable);
				}
			}
		});
		
		RelativeLayout.LayoutParams rparams = 
				new RelativeLayout.LayoutParams((int)(28 * metrics.density),
												(int)(29 * metrics.density));
		// The toggle is 28 by 29 dip, centred vertically and pinned to the right edge with a 10
		// dip right margin.
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rparams.setMargins(0, 0, (int)(10 * metrics.density), 0);
		rlayout.addView(btn, rparams);
	
		// Text
		final int prevId = id;
		final int textId = 11212210;
		TextView txt = new TextView(context, null, android.R.attr.textAppearanceMedium);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(textId);
		txt.setSingleLine();
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setPadding(0, 0, 0, 0);
		// Labels are one-based: camera ID 0 shows the alarm-out string followed by 1.
		txt.setText( getResources().getString(R.string.RS_ALARM_OUT) + " " + (cameraId + 1));

		rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The label fills the space left of the toggle; being single-line with an end ellipsis, it
		// is cut short rather than running under the toggle.
		rparams.addRule(RelativeLayout.LEFT_OF, prevId);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.setMargins((int)(10 * metrics.density), 0, 0, 0);
		rlayout.addView(txt, rparams);

		return rlayout;
	}
	
	/**
	 * Builds a row with a label on the left and an On/Off pair on the right. Each button writes
	 * its state into _alarmout, marks itself selected and the other not, then notifies the
	 * listener.
	 */
	private RelativeLayout newAlaramOutItemWithOnOff(Context context, final int cameraId, boolean enable, final OnAlarmOutListener listener)
	{
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		
		// Layout for each items.
		RelativeLayout rlayout = new RelativeLayout(context);

		// Text
		final int textId = 11212210;
		TextView txt = new TextView(context, null, android.R.attr.textAppearanceMedium);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(textId);
		txt.setSingleLine();
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setPadding(0, 0, 0, 0);
		txt.setText(getResources().getString(R.string.RS_ALARM_OUT) + " " + (cameraId + 1));

		RelativeLayout.LayoutParams rparams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.setMargins((int)(10 * metrics.density), 0, 0, 0);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		// LEFT_OF ID_BUTTONS keeps the label clear of the button strip added next, which carries
		// that ID.
		rparams.addRule(RelativeLayout.LEFT_OF, ID_BUTTONS);
		rlayout.addView(txt, rparams);
		
		LinearLayout buttons = new LinearLayout(context);
		buttons.setId(ID_BUTTONS);
		rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.setMargins(0, 0, (int)(10 * metrics.density), 0);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rlayout.addView(buttons, rparams);
		
		// On Button
		final Button btnOn = new Button(context, null, android.R.attr.textAppearanceButton);
		btnOn.setBackgroundResource(R.drawable.mint_default_btn);
		btnOn.setText(getResources().getString(R.string.RS_ON));
		btnOn.setTypeface(MintFont.getFont(0));
		btnOn.setTextColor( getResources().getColorStateList(R.color.mint_default_btn_text) );
		btnOn.setFocusableInTouchMode(false);
		btnOn.setFocusable(true);
		btnOn.setClickable(true);
		btnOn.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lparams = 
				new LinearLayout.LayoutParams((int)(60 * metrics.density), LayoutParams.WRAP_CONTENT);
		// Both buttons are 60 dip wide and sit side by side, as a LinearLayout is horizontal by
		// default.
		buttons.addView(btnOn, lparams);
		
		// Off Button
		final Button btnOff = new Button(context, null, android.R.attr.textAppearanceButton);
		btnOff.setBackgroundResource(R.drawable.mint_default_btn);
		btnOff.setText(getResources().getString(R.string.RS_OFF));
		btnOff.setTypeface( MintFont.getFont(0) );
		btnOff.setTextColor( getResources().getColorStateList(R.color.mint_default_btn_text) );
		btnOff.setFocusableInTouchMode(false);
		btnOff.setFocusable(true);
		btnOff.setClickable(true);
		btnOff.setGravity(Gravity.CENTER);
		lparams = new LinearLayout.LayoutParams((int)(60 * metrics.density), LayoutParams.WRAP_CONTENT);
		buttons.addView(btnOff, lparams);
		
		btnOn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Update the button UI.
				_alarmout[cameraId] = true;
				// The selected flag drives the button look; font 1 marks the chosen button and
				// font 0 the other. The Off handler below mirrors this.
				btnOn.setSelected(true);
				btnOff.setSelected(false);
				btnOn.setTypeface(MintFont.getFont(1));
				btnOff.setTypeface(MintFont.getFont(0));
				
				// Notify the listener.
				if (listener != null)
				{
					// Called on every press, also when On was already selected.
					listener.onAlarmOut(cameraId, true);
				}
			}
		});
		
		btnOff.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Update the button UI.
				_alarmout[cameraId] = false;
				btnOff.setSelected(true);
				btnOn.setSelected(false);
				btnOff.setTypeface(MintFont.getFont(1));
				btnOn.setTypeface(MintFont.getFont(0));
				
				// Notify the listener.
				if (listener != null)
				{
					listener.onAlarmOut(cameraId, false);
				}
			}
		});
		
		// Apply the initial state; the selected button gets the bold font.
		_alarmout[cameraId] = enable;
		// The value stored just above is the one bootstrap read from the same slot. Each button's
		// font then follows its selected flag, so for enable true, On gets font 1 and Off gets
		// font 0.
		btnOn.setSelected(enable);
		btnOff.setSelected(!enable);
		btnOn.setTypeface(MintFont.getFont(btnOn.isSelected() ? 1 : 0));
		btnOff.setTypeface(MintFont.getFont(btnOff.isSelected() ? 1 : 0));

		return rlayout;
	}
	
	/**
	 * Builds the beep row: label on the left, On/Off pair on the right, starting with Off
	 * selected. The chosen state is kept only in the two buttons' selected flags.
	 */
	private RelativeLayout newBeepControl(Context context, final OnAlarmOutListener listener)
	{
		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		
		// Layout for each items.
		RelativeLayout rlayout = new RelativeLayout(context);

		// Text
		final int textId = 11212210;
		TextView txt = new TextView(context, null, android.R.attr.textAppearanceMedium);
		txt.setTypeface(MintFont.getFont(0));
		txt.setId(textId);
		txt.setSingleLine();
		txt.setEllipsize(TextUtils.TruncateAt.END);
		txt.setPadding(0, 0, 0, 0);
		txt.setText(getResources().getString(R.string.RS_BEEP));

		RelativeLayout.LayoutParams rparams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.setMargins((int)(10 * metrics.density), 0, 0, 0);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rparams.addRule(RelativeLayout.LEFT_OF, ID_BUTTONS);
		rlayout.addView(txt, rparams);
		
		LinearLayout buttons = new LinearLayout(context);
		buttons.setId(ID_BUTTONS);
		rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rparams.setMargins(0, 0, (int)(10 * metrics.density), 0);
		rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rparams.addRule(RelativeLayout.CENTER_VERTICAL);
		rlayout.addView(buttons, rparams);
		
		// On Button
		Button btn = new Button(context, null, android.R.attr.textAppearanceButton);
		btn.setBackgroundResource(R.drawable.mint_default_btn);
		btn.setText(getResources().getString(R.string.RS_ON));
		btn.setTypeface( MintFont.getFont(0) );
		btn.setTextColor( getResources().getColorStateList(R.color.mint_default_btn_text) );
		btn.setFocusableInTouchMode(false);
		btn.setFocusable(true);
		btn.setClickable(true);
		btn.setGravity(Gravity.CENTER);

		// Button UI
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both fields are assigned later in this method, before it returns, so they are
				// set by the time any click arrives.
				_beepOn.setSelected(true);
				_beepOff.setSelected(false);
				_beepOn.setTypeface(MintFont.getFont(1));
				_beepOff.setTypeface(MintFont.getFont(0));
				
				// Notify the listener.
				if (listener != null)
				{
					listener.onBeep(true);
				}
			}
		});
		
		_beepOn = btn;
		LinearLayout.LayoutParams lparams = 
				new LinearLayout.LayoutParams((int)(60 * metrics.density), LayoutParams.WRAP_CONTENT);
		buttons.addView(btn, lparams);
		
		// Off Button
		btn = new Button(context, null, android.R.attr.textAppearanceButton);
		btn.setBackgroundResource(R.drawable.mint_default_btn);
		btn.setText(getResources().getString(R.string.RS_OFF));
		btn.setTypeface( MintFont.getFont(0) );
		btn.setTextColor( getResources().getColorStateList(R.color.mint_default_btn_text) );
		btn.setFocusableInTouchMode(false);
		btn.setFocusable(true);
		btn.setClickable(true);
		btn.setGravity(Gravity.CENTER);
	
		// Button UI
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_beepOff.setSelected(true);
				_beepOn.setSelected(false);
				_beepOff.setTypeface(MintFont.getFont(1));
				_beepOn.setTypeface(MintFont.getFont(0));

				// Notify the listener.
				if (listener != null)
				{
					listener.onBeep(false);
				}
			}
		});
		_beepOff = btn;
		
		// The beep row always opens with Off selected; no beep state is passed in.
		_beepOn.setSelected(false);
		_beepOff.setSelected(true);
		
		lparams = new LinearLayout.LayoutParams((int)(60 * metrics.density), LayoutParams.WRAP_CONTENT);
		buttons.addView(btn, lparams);
		
		// Fonts follow the initial selection: Off gets font 1 and On gets font 0.
		_beepOn.setTypeface(MintFont.getFont(_beepOn.isSelected() ? 1 : 0));
		_beepOff.setTypeface(MintFont.getFont(_beepOff.isSelected() ? 1 : 0));
		
		return rlayout;
	}
	
	/**
	 * Stores checked for cameraId and swaps the check image only when it differs from the stored
	 * state; a repeated value leaves both the array and the image unchanged.
	 */
	private void setChecked(Button btn, int cameraId, boolean checked)
	{
		// Update only if there are changes.
		if (_alarmout[cameraId] != checked)
		{
			_alarmout[cameraId] = checked;
 
			btn.setBackgroundResource(checked ? R.drawable.common_check_on : R.drawable.common_check_off);
		}
	}


}
