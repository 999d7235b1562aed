/*
 * Unlock screen that checks an entry against the stored password and finishes once it matches. A
 * static busy flag lets only one instance run the check, and the existing check shows how a
 * duplicate exits. A static go-back flag, read from the intent, decides what Cancel does: finish
 * and return to the caller, or move the whole task to the background.
 */
package com.zennenor.android.rasmobile.activity.password;

import android.content.Intent;
import android.os.Bundle;

import com.zennenor.android.rasmobile.data.Settings;

public class PasswordLockUnlockActivity extends PasswordLockBaseActivity {

	/**
	 * Set by the instance that passes the busy check, and cleared in onDestroy only by that
	 * instance. isBusy exposes it to other code.
	 */
	private static boolean	s_busy						= false;
	/**
	 * A duplicate instance also writes this flag before it finishes, and its onDestroy resets the
	 * flag to false.
	 */
	private static boolean	s_backToTheLastActivity = false;

	public static boolean isBusy() { return s_busy; }
	public static void clearBackToTheLastActivity() {
		s_backToTheLastActivity = false;
	}
	
	private PasswordLock			_passwordLock				= null;
	private final static int		MODE						= PasswordLock.Mode.UNLOCK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			// getBoolean returns false when the extra is missing.
			s_backToTheLastActivity = 
				bundle.getBoolean(
					PasswordLock.Option.BUNDLE_PARAM_OPTION_ENABLE_GO_BACK_TO_THE_LAST_ACTIVITY_IF_CANCELED);
		}

		// A second instance finishes while another unlock screen is open, and leaves it busy.
		if(s_busy==true) {
			finish();
			return;
		}

		s_busy = true;
		
		_passwordLock = new PasswordLock(Settings.get().getPassword());
		updateUI(MODE, _passwordLock.phase());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the instance that passed the busy check has created a lock, so a finished duplicate
		// leaves s_busy set.
		if (_passwordLock != null)
			s_busy = false;
		clearBackToTheLastActivity();
	}
	
	@Override public boolean isPasswordLockable() { return false; }

	@Override
	protected void onDoneClick() {

		int phase = _passwordLock.enterPassword(getEnteredPassword());
		
		// The caller sees DONE only after a match, and otherwise the failure phase.
		setResult(phase);

		if(phase == PasswordLock.Phase.DONE) 
			finish();
		else {
			// updateUI also vibrates for PASSWORD_NOT_MATCHED, so a wrong entry triggers both
			// calls.
			giveSomeVibration();
			updateUI(MODE, _passwordLock.phase());
		}
	}

	@Override
	protected void onCancelClick() {
		// The result is never DONE here, so a caller that checks for DONE treats a cancel as a
		// failed unlock. Without the go-back option, the unlock screen stays on top and the task
		// is sent to the background.
		setResult(_passwordLock.phase());
		
		if(s_backToTheLastActivity == false)
			moveTaskToBack(true);
		else
			finish();
	}
}
