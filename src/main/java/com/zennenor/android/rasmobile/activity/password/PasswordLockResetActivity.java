/*
 * Runs the enable, change and disable flows on the shared password screen. The mode comes from the
 * intent. ENABLE and CHANGE start with an empty PasswordLock that asks for a new password twice,
 * and DISABLE checks the stored password. On each Done, the entry is fed to the lock and the phase
 * becomes the activity result. On DONE, Settings is updated in memory and the activity finishes,
 * and the calling settings screen stores it when it sees the DONE result.
 */
package com.zennenor.android.rasmobile.activity.password;

import android.os.Bundle;

import com.zennenor.android.rasmobile.data.Settings;

public class PasswordLockResetActivity extends PasswordLockBaseActivity {

	private int		_mode			= PasswordLock.Mode.ENABLE;
	private PasswordLock	_passwordLock	= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// BUNDLE_PARAM_MODE defaults to ENABLE. Only ENABLE, CHANGE and DISABLE create a lock;
		// any other mode leaves _passwordLock null.
		_mode = getIntent().getIntExtra(PasswordLock.Mode.BUNDLE_PARAM_MODE, _mode);

		switch(_mode) {
		case PasswordLock.Mode.ENABLE:
		case PasswordLock.Mode.CHANGE:
			// CHANGE starts a fresh entry just like ENABLE, and the old password is not asked for
			// here.
			_passwordLock = new PasswordLock("");
			break;	
		case PasswordLock.Mode.DISABLE:
			_passwordLock = new PasswordLock(Settings.get().getPassword());
			break;
		}

		updateUI(_mode, _passwordLock.phase());
	}

	@Override public boolean isPasswordLockable() { return true; }

	@Override
	protected void onDoneClick() {
		// Example for ENABLE: entering "abc" and then "abc" gives CONFIRMATION_REQUIRED and then
		// DONE.
		int phase = _passwordLock.enterPassword(getEnteredPassword());
		// Set on every tap, so the caller receives the phase from the last tap before finish.
		setResult(phase);
		
		switch(phase) {

		case PasswordLock.Phase.CONFIRMATION_FAILED:
			updateUI(_mode, phase);
			// After showing the mismatch text, the lock is reset to NOT_INITIALIZED. The next
			// entry is then taken as a new first password rather than compared with the old one.
			_passwordLock = new PasswordLock("");
			break;
			
		case PasswordLock.Phase.DONE:
			switch(_mode ) {
			case PasswordLock.Mode.ENABLE:
			case PasswordLock.Mode.CHANGE:
				Settings.get().setUsePasswordLock(true);
				// Saves the text exactly as the user typed it.
				Settings.get().setPassword(_passwordLock.password());
				finish();
				break;
				
			case PasswordLock.Mode.DISABLE:
			default:
				Settings.get().setUsePasswordLock(false);
				Settings.get().setPassword("");
				finish();
				break;
			}
			break;

		case PasswordLock.Phase.NOT_INITIALIZED:
		case PasswordLock.Phase.PASSWORD_INITIALIZED:
		case PasswordLock.Phase.PASSWORD_NOT_MATCHED:
		default:
			updateUI(_mode, phase);
			break;
		}
	}
	@Override
	protected void onCancelClick() {
		int phase = _passwordLock.phase();
		setResult(phase);
		
		switch(phase) {

		// Cancelling at the confirm step returns to the first entry without leaving the screen.
		case PasswordLock.Phase.CONFIRMATION_REQUIRED:
			_passwordLock = new PasswordLock("");
			updateUI(_mode, _passwordLock.phase());
			break;
			
		case PasswordLock.Phase.NOT_INITIALIZED:
		case PasswordLock.Phase.CONFIRMATION_FAILED:
		default:
			// Replaces the phase set above, so every cancel that leaves the screen reports
			// CANCELED.
			setResult(PasswordLock.Phase.CANCELED);
			finish();
			break;
		}
	}
}
