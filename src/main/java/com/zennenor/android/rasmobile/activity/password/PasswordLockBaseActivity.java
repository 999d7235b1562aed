/*
 * Abstract screen shared by the password activities. onCreate builds the layout in code: a masked
 * password field at the centre, a comment line above it, a logo above that, and a bottom bar with
 * equal-width Done and Cancel buttons. The two buttons call the subclass's onDoneClick and
 * onCancelClick. Subclasses read the typed text with getEnteredPassword and call updateUI(mode,
 * phase), which sets the title, comment and button texts from PasswordLock.getString and clears
 * the field. updateUI therefore must run only after onCreate has created the views. The soft
 * keyboard is toggled 300 ms after resume and hidden on pause, and the back key is ignored.
 */
package com.zennenor.android.rasmobile.activity.password;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.activity.BaseActivity;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PasswordLockBaseActivity extends BaseActivity {

	// static codes
	public static final int		PASSWORD_MAX_LENGTH 	= 16;

	// custom title view
	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit; 
	}
	
	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		// updateUI casts getCustomTitle() to TitleView, so this method must keep returning a
		// TitleView.
		TitleView titleView = new TitleView(this);
		titleView.setId(11210100);

		return titleView;
	}

	// members
	private ImageView	_logo		= null;
	/**
	 * These views stay null until onCreate, and updateUI and getEnteredPassword dereference them.
	 */
	private TextView		_comments	= null;
	private EditText	_password	= null;
	private Button		_done		= null;
	private Button		_cancel		= null;
	
	// overridables
	public abstract boolean isPasswordLockable();
	
	/**
	 * Called from the Done button's listener, once per tap.
	 */
	protected abstract void onDoneClick();
	protected abstract void onCancelClick();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Orientation is locked to portrait only on devices that SysInfoManager does not report as
		// tablets.
		if(SysInfoManager.isTablet() == false)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		super.setHideSingletonDialogBeforeActivityDestroyed(false);

		// root layout
		RelativeLayout rlayout = new RelativeLayout(this);
		setContentView(rlayout);
		rlayout.setBackgroundColor(Color.WHITE);
		
		// password editble (middle)
		int id = 11217013;
		// Ids are set before any getId call, because the comment and logo anchor to them with
		// ABOVE rules. The views stack upward from the centred field: comment above the field,
		// logo above the comment.
		_password = new EditText(this);
		_password.setId(id);
		_password.setBackgroundResource(R.drawable.mint_editbox_background); 
		_password.setTypeface(MintFont.getFont(1));
		// The colour is looked up with the same id that was given to the view.
		_password.setTextColor(MintColor.getColor(id)); 
		_password.setSingleLine();
		_password.setTransformationMethod(new PasswordTransformationMethod());

		// Input is capped at PASSWORD_MAX_LENGTH (16) characters, and anything longer is cut off
		// at entry.
		_password.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH)});

		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT, 
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		int dp20 = MetricUtil.getPixelsFromDIP(20);
		rparams.setMargins(dp20, 0, dp20, 0);
		// Centring the field in the parent fixes the vertical position that the other views hang
		// from.
		rparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlayout.addView(_password, rparams);

		// comments (above middle) 
		id = 11217012;
		_comments = new TextView(this);
		_comments.setId(id);
		_comments.setTypeface(MintFont.getFont(1));
		_comments.setTextColor(MintColor.getColor(id));
		_comments.setTextSize(TypedValue.COMPLEX_UNIT_SP, MintFont.getTextSize(11212311));
		_comments.setGravity(Gravity.CENTER);

		rparams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, 
			RelativeLayout.LayoutParams.WRAP_CONTENT);

		rparams.setMargins(0, 0, 0, MetricUtil.getPixelsFromDIP(20));
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the comment directly above the password field, with a 20 dp gap below it.
		rparams.addRule(RelativeLayout.ABOVE, _password.getId());
		rlayout.addView(_comments, rparams);

		// logo image (above comments)
		_logo = new ImageView(this);
		_logo.setId(11217011);
		_logo.setImageResource(R.drawable.common_user_lock_logo);

		rparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rparams.setMargins(0, 0, 0, MetricUtil.getPixelsFromDIP(20));
		rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the logo above the comment, with the same 20 dp gap.
		rparams.addRule(RelativeLayout.ABOVE, _comments.getId());
		rlayout.addView(_logo, rparams);

	    // button layout
		LinearLayout btnlayout = new LinearLayout(this);
		btnlayout.setBackgroundResource(android.R.drawable.bottom_bar);
		btnlayout.setPadding(
			MetricUtil.getPixelsFromDIP(4), 
			MetricUtil.getPixelsFromDIP(5),
			MetricUtil.getPixelsFromDIP(4),
			MetricUtil.getPixelsFromDIP(1));
		rparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the button bar to the bottom edge, independent of the centred group.
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlayout.addView(btnlayout, rparams);
		
		id = 11217014;
		_done = new Button(this);
		_done.setId(id);
		// This is only an initial label, and updateUI replaces it with the table's BUTTON string.
		_done.setText(getString(R.string.RS_DONE));
		_done.setClickable(true);
		_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onDoneClick(); }
		});
		// Both buttons use weight 1, so they split the bar width equally.
		btnlayout.addView(_done, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		id = 11217015;
		_cancel = new Button(this);
		_cancel.setId(id);
		_cancel.setText(getString(R.string.RS_CANCEL));
		_cancel.setClickable(true);
		_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { onCancelClick(); }
		});
		btnlayout.addView(_cancel, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// show soft keyboard
		final Timer timer = new Timer();
		// schedule a task
		timer.schedule(new TimerTask() {
			@Override
			public void run() 
			{
				InputMethodManager mgr = (InputMethodManager)PasswordLockBaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);						
				if(mgr != null)
					mgr.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 300);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// hide keyboard
		if (_password != null) {
			// Uses the field's window token so that the keyboard opened for this screen is
			// dismissed.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_password.getWindowToken(), 0);
		}
	}

	/**
	 * Left empty, so the screen can be left only through the Done and Cancel handlers.
	 */
	@Override public void onBackPressed()	 { }

	/**
	 * Vibrates only for the two failure phases. It then sets the three texts for the (mode, phase)
	 * pair and empties the field so the next entry starts blank.
	 */
	public void updateUI(int mode, int phase) {
		if(phase == PasswordLock.Phase.CONFIRMATION_FAILED ||
			phase == PasswordLock.Phase.PASSWORD_NOT_MATCHED)
			giveSomeVibration();
		
		((TitleView)getCustomTitle()).setText(PasswordLock.getString(this, mode, phase, PasswordLock.StringId.TITLE));
		_comments.setText(PasswordLock.getString(this, mode, phase, PasswordLock.StringId.COMMENT));
		_done.setText(PasswordLock.getString(this, mode, phase, PasswordLock.StringId.BUTTON));

		_password.setHint(""); // make EditTextBox empty
		_password.setText(""); // make EditTextBox empty
	}

	protected String getEnteredPassword() { return _password.getText().toString(); }

	/**
	 * Vibrates for 300 ms. Vibrator.vibrate needs the VIBRATE permission.
	 */
	protected void giveSomeVibration() {
		Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vib.vibrate(300);
	}
}
