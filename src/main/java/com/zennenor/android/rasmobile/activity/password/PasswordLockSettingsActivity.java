/*
 * Settings screen for the password lock. It shows an on/off row, a change-password row that is
 * visible only while the lock is on, and a note. If the lock is on, it first opens the unlock
 * screen and finishes unless that screen returns DONE. Turning the lock on, or changing the
 * password, launches PasswordLockResetActivity for a result, and a DONE result stores Settings and
 * refreshes the rows. Turning the lock off clears the password and stores at once. A static
 * waiting flag blocks a second launch until a result comes back or the activity is destroyed.
 */
package com.zennenor.android.rasmobile.activity.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.BaseActivity;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemSingleLineView;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class PasswordLockSettingsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The flag is static, so it is shared by every instance of this activity. isWating reads it
	 * without taking a lock.
	 */
	private static class ActivityResultWaiter {
		private static Boolean	s_waiting = false;

		public static boolean isWating() { return s_waiting; }
		
		public synchronized static void beginWaiting() {
			synchronized(s_waiting) { s_waiting = true; }
		}

		public synchronized static void endWaiting() {
			synchronized(s_waiting) { s_waiting = false; }
		}
	}

	private ListItemSingleLineView _passwordEnable = null;
	private ListItemSingleLineView _passwordChange = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// root layout
		int id;
		LinearLayout llayout = new LinearLayout(this);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(0);
		llayout.setBackgroundColor(MintColor.getColor(11212000));
		setContentView(llayout);

		// password enable
		_passwordEnable = new ListItemSingleLineView(this);
		// This id is also the request code and the onClick switch key for the enable row. 11217112
		// plays the same roles for the change row.
		_passwordEnable.setId(11217111); 
		_passwordEnable.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		_passwordEnable.getText().setText(getString(R.string.RS_PASSWORD_LOCK_TURN_ON));
		_passwordEnable.setOnClickListener(this);
		llayout.addView(_passwordEnable);
		llayout.addView(getDivider());

		// change password
		_passwordChange = new ListItemSingleLineView(this);
		_passwordChange.setId(11217112);
		_passwordChange.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		_passwordChange.getText().setText(getString(R.string.RS_PASSWORD_LOCK_CHANGE));
		_passwordChange.setOnClickListener(this);
		llayout.addView(_passwordChange);
		llayout.addView(getDivider());
		
		id = 11217115;
		TextView text = new TextView(this);
		text.setId(id);
		text.setTypeface(MintFont.getFont(0));
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setTextColor(MintColor.getColor(id));
		text.setText(R.string.RS_PASSWORD_LOCK_IMPORTANT);
		text.setPadding(MetricUtil.getPixelsFromDIP(16), MetricUtil.getPixelsFromDIP(8),
						MetricUtil.getPixelsFromDIP(16), 0);
		llayout.addView(text);

		// Sets the row texts and the change row's visibility from Settings before the screen is
		// first shown.
		updateGroupPasswordLock();

		// Gates the screen behind the unlock activity under request code 11217114. The go-back
		// option makes a cancel there finish that activity instead of moving the task to the back.
		if(Settings.get().getUsePasswordLock()) {
			Intent intent = new Intent(this, PasswordLockUnlockActivity.class);
			intent.putExtra(PasswordLock.Mode.BUNDLE_PARAM_MODE, PasswordLock.Mode.UNLOCK);
			intent.putExtra(PasswordLock.Option.BUNDLE_PARAM_OPTION_ENABLE_GO_BACK_TO_THE_LAST_ACTIVITY_IF_CANCELED, true);
			startActivityForResult(intent, 11217114);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static flag so that a destroyed instance cannot leave later instances
		// blocked.
		ActivityResultWaiter.endWaiting();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case 11217111:
		case 11217113:
		case 11217112:
			// Any result for these codes releases the waiter, including a cancel.
			ActivityResultWaiter.endWaiting();
			// PasswordLockResetActivity updated Settings in memory before finishing with DONE, so
			// only DONE is persisted.
			if(resultCode == PasswordLock.Phase.DONE) {
				Settings.get().store(this);
				updateGroupPasswordLock();
			}
			break;
		case 11217114:
			// Any unlock result other than DONE closes this screen as well.
			if(resultCode != PasswordLock.Phase.DONE)
				finish();
			break;
		}
	}

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit; 
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		TitleView titleView = new TitleView(this);
		titleView.setId(11210100);
		titleView.setText(getString(R.string.RS_PASSWORD_LOCK));
		return titleView;
	}

	@Override
	public void onClick(View v)  {
		switch(v.getId()) {

		case 11217111:
			// Ignores taps while a reset activity launched from here is still pending.
			if(ActivityResultWaiter.isWating()) return;
		
			ActivityResultWaiter.beginWaiting();
			// Turning the lock off needs no password entry here. It clears the password, stores it
			// and releases the waiter at once, since no activity is started.
			if(Settings.get().getUsePasswordLock()) {
				Settings.get().setUsePasswordLock(false);
				Settings.get().setPassword("");
				Settings.get().store(this);
				updateGroupPasswordLock();
				ActivityResultWaiter.endWaiting();

			} else {
				Intent intent = new Intent(this, PasswordLockResetActivity.class);
				intent.putExtra(PasswordLock.Mode.BUNDLE_PARAM_MODE, PasswordLock.Mode.ENABLE);
				startActivityForResult(intent, 11217111);
			}
			break;	
		
		case 11217112:
			// The change row does nothing while the lock is off or a launch is pending.
			if(Settings.get().getUsePasswordLock() == false ||
				ActivityResultWaiter.isWating()) return;

			ActivityResultWaiter.beginWaiting();
			Intent intent = new Intent(this, PasswordLockResetActivity.class);
			intent.putExtra(PasswordLock.Mode.BUNDLE_PARAM_MODE, PasswordLock.Mode.CHANGE);
			startActivityForResult(intent, 11217112);
			break;
		}
	}

	/**
	 * With the blank theme the divider is a 2 px drawable, otherwise it is a 1 px grey line.
	 */
	private View getDivider() {
		View view = new View(this);
		if(OemManager.Themes.isBlank()) {
			view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				2));
			view.setBackgroundResource(R.drawable.mint_list_divider);

		} else {
			view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				1));
			view.setBackgroundColor(Color.rgb(202, 202, 202));
		}

		return view;
	}

	/**
	 * Switches the first row between the turn-off and turn-on labels, and shows the change row
	 * only while the lock is on.
	 */
	public void updateGroupPasswordLock() {
		if(Settings.get().getUsePasswordLock()) {
			_passwordEnable.getText().setText(getString(R.string.RS_PASSWORD_LOCK_TURN_OFF));
			_passwordChange.setVisibility(View.VISIBLE);
		} else {
			_passwordEnable.getText().setText(getString(R.string.RS_PASSWORD_LOCK_TURN_ON));
			_passwordChange.setVisibility(View.GONE);
		}
	}
}
