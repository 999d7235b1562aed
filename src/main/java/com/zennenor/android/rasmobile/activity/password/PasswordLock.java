/*
 * Tracks a password-lock entry as a small state machine and maps each screen state to the string
 * resources shown on it. A PasswordLock starts in PASSWORD_INITIALIZED when given a stored
 * non-empty value, or in NOT_INITIALIZED when given an empty one. Each enterPassword call then
 * moves the phase toward DONE. The activities pass the current mode and phase to getString to
 * label the title, comment and button. encryptPassword and decryptPassword hand the work to
 * SiteInfoImportExportDB, always with the same salt constant.
 */
package com.zennenor.android.rasmobile.activity.password;

import android.content.Context;

import com.zennenor.android.rasmobile.data.SiteInfoImportExportDB;
import com.s1.android.s1mobile.R;

public class PasswordLock {
	/**
	 * The same constant is passed to both encryptPassword and decryptPassword below.
	 */
	private static final String		SALT	= "<PASSWORD_LOCK_SALT>";

	/**
	 * Values 0 to 4 index the second dimension of s_stringIdTable. DONE (5) and CANCELED (-1) have
	 * no row there, so getString must not be called with them. The activities also pass these
	 * values to setResult as result codes.
	 */
	public class Phase {
		public static final int	NOT_INITIALIZED				= 0,
								CONFIRMATION_REQUIRED		= 1,
								CONFIRMATION_FAILED			= 2,
								PASSWORD_INITIALIZED		= 3,
								PASSWORD_NOT_MATCHED		= 4,
								DONE						= 5,
								CANCELED					= -1;
	}

	/**
	 * Values 0 to 3 index the first dimension of s_stringIdTable. BUNDLE_PARAM_MODE is the intent
	 * extra key that carries the mode.
	 */
	public class Mode {
		public static final int	ENABLE 	= 0,
								CHANGE 	= 1,
								DISABLE	= 2,
								UNLOCK	= 3;
		public static final String	BUNDLE_PARAM_MODE = "LOCK_MODE";
	}

	public class Option {
		public static final String	BUNDLE_PARAM_OPTION_ENABLE_GO_BACK_TO_THE_LAST_ACTIVITY_IF_CANCELED = "LOCK_OPTION_ENABLE_GO_BACK_TO_THE_LAST_ACTIVITY_IF_CANCELED";
	}

	/**
	 * Indexes the third dimension of s_stringIdTable. The all-zero rows hold only three entries,
	 * so only TITLE, COMMENT and EDIT_TEXT_HINT can be read from them.
	 */
	public class StringId {
		public static final int	TITLE 			= 0,
								COMMENT			= 1,
								EDIT_TEXT_HINT	= 2,
								BUTTON 			= 3;
	}

	/**
	 * Indexed as [mode][phase][stringId]. A zero entry means no string, and getString turns it
	 * into "". For example, [Mode.CHANGE][Phase.CONFIRMATION_REQUIRED][StringId.BUTTON] gives
	 * R.string.RS_DONE.
	 */
	private static final int[][][]	s_stringIdTable = {
		{//	Mode: ENABLE
			// Phase: NOT_INITIALIZED,
			{R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_COMMENT,
			R.string.RS_NEXT},
			// Phase: CONFIRMATION_REQUIRED
			{R.string.RS_PASSWORD_LOCK_TURN_ON_CONFIRM_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_TURN_ON_CONFIRM_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_TURN_ON_CONFIRM_PASSWORD_COMMENT,
			R.string.RS_DONE},
			// Phase: CONFIRMATION_FAILED
			{R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_TURN_ON_ENTER_PASSWORD_COMMENT,
			R.string.RS_NEXT},
			// Phase: PASSWORD_INITIALIZED,
			{0, 0, 0},
			// Phase: PASSWORD_NOT_MATCHED,
			{0, 0, 0}}, 
		{//	Mode: CHANGE
			// Phase: NOT_INITIALIZED,
			{R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_COMMENT,
			R.string.RS_NEXT},
			// Phase: CONFIRMATION_REQUIRED
			{R.string.RS_PASSWORD_LOCK_CHANGE_CONFIRM_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_CHANGE_CONFIRM_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_CHANGE_CONFIRM_PASSWORD_COMMENT,
			R.string.RS_DONE},
			// Phase: CONFIRMATION_FAILED
			{R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_CHANGE_ENTER_PASSWORD_COMMENT,
			R.string.RS_NEXT},
			// Phase: PASSWORD_INITIALIZED,
			{0, 0, 0},
			// Phase: PASSWORD_NOT_MATCHED,
			{0, 0, 0}}, 
		{//	Mode: DISABLE
			// Phase: NOT_INITIALIZED,
			{0, 0, 0},
			// Phase: CONFIRMATION_REQUIRED
			{0, 0, 0},
			// Phase: CONFIRMATION_FAILED
			{0, 0, 0},
			// Phase: PASSWORD_INITIALIZED,
			{R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_COMMENT,
			R.string.RS_DONE},
			// Phase: PASSWORD_NOT_MATCHED,
			{R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_TURN_OFF_ENTER_PASSWORD_COMMENT,
			 R.string.RS_DONE}}, 
		{//	Mode: UNLOCK
			// Phase: NOT_INITIALIZED,
			{0, 0, 0},
			// Phase: CONFIRMATION_REQUIRED
			{0, 0, 0},
			// Phase: CONFIRMATION_FAILED
			{0, 0, 0},
			// Phase: PASSWORD_INITIALIZED,
			{R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_COMMENT, 
			R.string.RS_DONE},
			// Phase: PASSWORD_NOT_MATCHED,
			{R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_TITLE,
			R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_COMMENT,
			R.string.RS_PASSWORD_LOCK_UNLOCK_ENTER_PASSWORD_COMMENT,
			R.string.RS_DONE}} 
	};

	/**
	 * Looks up the resource id and resolves it through the context, or keeps "" when the entry is
	 * zero. For the COMMENT slot in PASSWORD_NOT_MATCHED it then puts the not-matched message and
	 * a newline in front. For example, UNLOCK with PASSWORD_NOT_MATCHED and COMMENT yields the
	 * not-matched text, a newline, then the unlock comment.
	 */
	public static String getString(Context context, int mode, int phase, int stringId) {
		String result = "";
		int stringResourceId = s_stringIdTable[mode][phase][stringId];
		if(stringResourceId != 0)
			result = context.getString(stringResourceId);
				
		// The prefix is added even when the table entry was zero, and then the result is the
		// message followed by a bare newline.
		if(stringId == PasswordLock.StringId.COMMENT  && 
			phase == Phase.PASSWORD_NOT_MATCHED)
			result = context.getString(R.string.RS_PASSWORD_LOCK_NOT_MATCHED) + "\n" + result;

		return result;
	}

	/**
	 * Changes only through the constructor and enterPassword.
	 */
	private int	_phase		= Phase.NOT_INITIALIZED;
	/**
	 * Holds the constructor argument, or the first non-empty entry made in NOT_INITIALIZED.
	 */
	private String _password = "";

	/**
	 * A non-empty value means a password already exists, so the lock waits for a matching entry.
	 * An empty value starts the set-new path. A null argument throws NullPointerException at
	 * isEmpty.
	 */
	public PasswordLock(String encodedPassword) {
		_phase = (!encodedPassword.isEmpty()) ? Phase.PASSWORD_INITIALIZED : Phase.NOT_INITIALIZED;
		_password = encodedPassword;
	}

	public int phase() { return _phase; }
	public String password() { return _password; }
	
	/**
	 * Moves the phase by one entry and returns the new phase. Example: new PasswordLock(""), then
	 * entering "abc" gives CONFIRMATION_REQUIRED, then "abd" gives CONFIRMATION_FAILED, then "abc"
	 * gives DONE. DONE and CANCELED match no case, so the phase stays as it is.
	 */
	public int enterPassword(String enteredPassword) {
		switch(_phase) {
	
		case Phase.NOT_INITIALIZED:
			// emptyPassword is not accepted
			if(enteredPassword.isEmpty())
				_phase = Phase.NOT_INITIALIZED;
			else {
				// The first non-empty entry becomes the value that the next entry must repeat.
				_password = enteredPassword;
				_phase =  Phase.CONFIRMATION_REQUIRED;
			}
			break;
			
		case Phase.CONFIRMATION_REQUIRED:
		case Phase.CONFIRMATION_FAILED:
			// compareTo returns zero only for an exact, case-sensitive character match.
			if(_password.compareTo(enteredPassword) != 0)
				_phase = Phase.CONFIRMATION_FAILED;
			else
				_phase = Phase.DONE;
			break;
	
		case Phase.PASSWORD_INITIALIZED:
		case Phase.PASSWORD_NOT_MATCHED:
			// The stored string is compared as it is with the typed text.
			if(_password.compareTo(enteredPassword) != 0)
				_phase = Phase.PASSWORD_NOT_MATCHED;
			else
				_phase = Phase.DONE;
			break;
		}

		return _phase;
	}
	
	/**
	 * Both helpers delegate to SiteInfoImportExportDB with SALT.
	 */
	public static String encryptPassword(String password) {
		return SiteInfoImportExportDB.encryptPassword(SALT, password);
	}
	public static String decryptPassword(final String password) {
		return SiteInfoImportExportDB.decryptPassword(SALT, password);
	}
}
