/*
 * Gives every screen shared behaviour: a registry of live activities, a title bar and a password
 * lock. Each instance joins a static list while alive, so terminateAll can finish all of them at
 * once. Depending on action-bar support, the screen either applies a platform theme and puts the
 * title in the action bar, or builds a black vertical container that holds the title above the
 * content. Subclasses supply the title view and its background through two abstract hooks, read in
 * onCreate and createCustomTitle. The lock runs on a static flag: onStop sets it when the app has
 * left the foreground, onResume starts the unlock screen while it is set, and onActivityResult
 * clears it after a successful unlock.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.OnPasswordLockListener;
import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.activity.password.PasswordLockUnlockActivity;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This BaseActivity is the base class of the entire Activities.
 */
public abstract class BaseActivity extends Activity {
	
	/**
	 * Registry shared by all instances; every access locks on the list itself, so additions from
	 * onCreate and removals from onDestroy cannot interleave with terminateAll or size.
	 */
	public static class RunningActivity {
		private static ArrayList<BaseActivity> _runningActivities = new ArrayList<BaseActivity>();
		
		public static void add(BaseActivity activity) {
			synchronized(_runningActivities) {
				_runningActivities.add(activity);
			}
		}
		
		public static void remove(BaseActivity activity) {
			synchronized(_runningActivities) {
				_runningActivities.remove(activity);
			}
		}

		/**
		 * Finishes each registered activity that is not already finishing, then empties the list,
		 * so entries are dropped even before their onDestroy runs; their later remove calls then
		 * find nothing.
		 */
		public static synchronized void terminateAll() {
			synchronized(_runningActivities) {
				for (BaseActivity activity : _runningActivities) {
					if (activity != null && !activity.isFinishing()) {
						activity.finish();
					}
				}
				_runningActivities.clear();
			}
		}

		public static synchronized int size() {
			synchronized(_runningActivities) {
				return _runningActivities.size();
			}
		}
		
		/**
		 * Returns true only when a running process named after this package reports
		 * IMPORTANCE_FOREGROUND; a null process list counts as background.
		 */
		public static boolean isAppOnForeground(Context context) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null)
				return false;

			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Looks only at the top activity of the most recent task and returns true when its class
		 * name differs from activityName; an empty task list returns false.
		 */
		public static boolean isTaskOnBackground(Context context, String activityName) {
			final ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).topActivity;
				Log.v(TAG, topActivity.getClassName() + " ? " + activityName);
				if (!topActivity.getClassName().equals(activityName)) {
					return true;
				}
			}
			return false;
		}
	}
	
	@TargetApi(21)
	private static int getThemeDark() {
		return (SysInfoManager.hasLollipop()) ? android.R.style.Theme_Material : android.R.style.Theme_Holo;
	}
	
	@TargetApi(21)
	private static int getThemeLight() {
		return (SysInfoManager.hasLollipop()) ? android.R.style.Theme_Material_Light : android.R.style.Theme_Holo_Light;
	}
	
	/**
	 * Maps the title background to a platform theme: common_title_screen gives the dark theme and
	 * any other value the light one, each as Material on Lollipop and later or as Holo before.
	 * Returns 0 whenever OemManager.Themes.isBlank() is false, which onCreate treats as keeping
	 * the current theme.
	 */
	@TargetApi(11)
	private static int getOptionMenuMoreOverflowIconTheme(final int mintDrawable) {
		switch (mintDrawable) {
			case R.drawable.common_title_screen:	// Dark Theme
			{
				return (OemManager.Themes.isBlank()) ? getThemeDark() : 0;
			}
			
			default:
			{
				return (OemManager.Themes.isBlank()) ? getThemeLight() : 0;
			}
		}
	}

	/**
	 * Request code for the unlock screen, matched in onActivityResult to tell its result apart
	 * from other results.
	 */
	private static final int UNLOCK_REQUEST_CODE = 0x5000;
	private static final String TAG = BaseActivity.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	/**
	 * Both flags are read once when the class loads, so every instance takes the same layout path
	 * for the life of the process.
	 */
	private static final boolean supportActionBar = SysInfoManager.supportsActionBar();
	private static final boolean supportDetectingPermaentMenuKey = SysInfoManager.supportsDetectingPermenentMenuKey();

	/**
	 * _title is built once by createCustomTitle; _baseLayout exists only when there is no action
	 * bar, and then it holds the title followed by the content views.
	 */
	private ViewGroup _title = null;
	private LinearLayout _baseLayout = null;
	private boolean _hideSingletonDialogBeforeActivityDestroyed = true;
	private OnPasswordLockListener _onPasswordLockListener = null;

	/**
	 * Shared by all activities: it starts true so the first resume can lock, onStop sets it from
	 * the foreground check, and only a successful unlock clears it.
	 */
	private static boolean s_passwordlockRequired = true;

	public void setHideSingletonDialogBeforeActivityDestroyed(boolean hide) {
		_hideSingletonDialogBeforeActivityDestroyed = hide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RunningActivity.add(this);
		
		if (supportActionBar) {
			int custom_title_bg_resource = onPrepareCustomTitleBackgroundResource();
			// The theme has to be applied before any content view is inflated, which is why it
			// happens here and not in setContentView.
			int theme = getOptionMenuMoreOverflowIconTheme(custom_title_bg_resource);
			if (theme != 0) {
				setTheme(theme);
			}
		} else {
			// requestWindowFeature must come before super.setContentView, or the platform rejects
			// it; the window title is dropped in favour of the hand-built container.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			_baseLayout = new LinearLayout(this);
			_baseLayout.setOrientation(LinearLayout.VERTICAL);
			_baseLayout.setPadding(0, 0, 0, 0);
			_baseLayout.setBackgroundColor(Color.BLACK);
			_baseLayout.setClickable(false);
			_baseLayout.setFocusable(false);
			_baseLayout.setFocusableInTouchMode(false);
			_baseLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			super.setContentView(_baseLayout);
			// Adding the title first makes it the top child, so views passed to setContentView
			// later land beneath it.
			createCustomTitle();
		}
	}
	
	@TargetApi(11)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RunningActivity.remove(this);
		// The shared dialog is hidden by default so it does not outlive this window; a screen that
		// must keep it open turns this off through setHideSingletonDialogBeforeActivityDestroyed.
		if (_hideSingletonDialogBeforeActivityDestroyed) {
			SingletonDialog.get().hide();
		}
	}
	
	@Override
	public void setContentView(View view) {
		// With an action bar, the title is attached after the content is set, and
		// createCustomTitle builds it only on the first call. Without one, each call appends
		// another child below the title instead of replacing earlier content.
		if (supportActionBar) {
			super.setContentView(view);
			createCustomTitle();
		} else {
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	        lparams.setMargins(0, 0, 0, 0);
	        _baseLayout.addView(view, lparams);
		}
	}

	public void setOnPasswordLockListener(OnPasswordLockListener listener) {
		_onPasswordLockListener = listener;
	}

	public boolean isPasswordLockable() {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (OemManager.Themes.isPasswordLockVisible()) {
			// Moving between this app's own activities keeps the app in the foreground, so the
			// flag becomes false and no lock follows; leaving the app sets it true, so the next
			// onResume locks.
			s_passwordlockRequired = !RunningActivity.isAppOnForeground(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean locked = false;
		// All four conditions must hold: the OEM theme shows the lock, a lock is pending, the user
		// enabled it in Settings, and the app is actually in the foreground.
		if (OemManager.Themes.isPasswordLockVisible() && s_passwordlockRequired && Settings.get().getUsePasswordLock() && RunningActivity.isAppOnForeground(this)) {
			PasswordLockUnlockActivity.clearBackToTheLastActivity();
			// isBusy keeps a second unlock screen from stacking on one already showing; when it
			// blocks, or the screen is not lockable, locked stays false and the listener gets
			// onLockSkipped.
			if (isPasswordLockable() && !PasswordLockUnlockActivity.isBusy()) {
				locked = true;
				Intent i = new Intent(this, PasswordLockUnlockActivity.class);
		    	i.putExtra("LOCK_MODE", 3);
				startActivityForResult(i, UNLOCK_REQUEST_CODE);
			}
		}
		// The below code of calling onLocked() delegate must be called in the last.
		if (_onPasswordLockListener != null) {
			if (locked) {
				_onPasswordLockListener.onLocked();
			} else {
				_onPasswordLockListener.onLockSkipped();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (OemManager.Themes.isPasswordLockVisible()) {
			switch (requestCode) {
		    	// Only the unlock request is handled, and only when the lock feature is visible;
		    	// any other result code leaves s_passwordlockRequired set, so the next onResume of
		    	// any activity shows the lock again.
		    	case UNLOCK_REQUEST_CODE:
		    		// 5: unlocked by the password lock screen
		    		if (resultCode == 5) {
		    			s_passwordlockRequired = false;
		    			if (_onPasswordLockListener != null) {
		    				_onPasswordLockListener.onUnlocked();
		    			}
		    		}
		    		break;
			}
		}
	}

	/**
	 * Invalidates the options menu only when the ActionBar is supported.
	 */
	@TargetApi(11)
	protected void callInvalidateOptionsMenu() {
		if (supportActionBar) {
			super.invalidateOptionsMenu();
		}
	}

	/**
	 * If detecting the permanent menu key is supported,
	 * call ViewConfiguration.get(this).hasPermanentMenuKey()
	 * if not, call the ! SysInfoManger.isHoneyComb().
	 * 
	 * @return whether the device has a permanent menu key
	 */
	protected boolean hasPermanentMenuKey() {
		return (supportDetectingPermaentMenuKey) ? ViewConfiguration.get(this).hasPermanentMenuKey() : !SysInfoManager.isHoneycomb(); 
	}

	/**
	 * Returns true only on the call that builds and attaches the title. Later calls return false
	 * because _title is already set, including after getActionBar returned null, since _title is
	 * assigned before that check.
	 */
	@TargetApi(11)
	private boolean createCustomTitle() {
		boolean set = false;
		if (_title == null) {
			int custom_title_bg_resource = onPrepareCustomTitleBackgroundResource();
			_title = onPrepareCustomTitleCreate();
			// A subclass may return null, and then an empty transparent layout is used, so _title
			// is never null after this point.
			if (_title == null) {
				_title = new LinearLayout(this);
				_title.setBackgroundColor(Color.TRANSPARENT);
			}
			if (supportActionBar) {
				ActionBar actionbar = getActionBar();
				if (actionbar == null)
					return set;

				if (custom_title_bg_resource != 0) {
					actionbar.setBackgroundDrawable(getResources().getDrawable(custom_title_bg_resource));
				}
				actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				actionbar.setCustomView(_title, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
			} else {
				_title.setBackgroundColor(Color.BLACK);
				// The subclass resource overrides the black set just above; a resource of 0 leaves
				// the title with no background.
				_title.setBackgroundResource(custom_title_bg_resource);
				_baseLayout.addView(_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			set = true;
		}
		return set;
	}

	protected abstract int onPrepareCustomTitleBackgroundResource();
	protected abstract ViewGroup onPrepareCustomTitleCreate();

	protected ViewGroup getCustomTitle() {
		return _title;
	}
	
	/**
	 * Showing clears FLAG_FULLSCREEN and forces non-fullscreen, and hiding does the reverse, so
	 * the two flags are never left set together. The title is then shown or hidden through the
	 * action bar, or by switching _title between VISIBLE and GONE.
	 */
	@TargetApi(11)
	protected void showCustomTitle(boolean show) {
		if (show) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (supportActionBar) {
			ActionBar actionbar = getActionBar();
			if (show) {
				actionbar.show();
			} else {
				actionbar.hide();
			}
		} else {
			_title.setVisibility((show) ? View.VISIBLE : View.GONE);
		}
	}
}
