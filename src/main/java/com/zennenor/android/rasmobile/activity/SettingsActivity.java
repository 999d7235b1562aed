/*
 * Builds the settings screen in code and keeps it in step with the shared Settings object.
 * onCreate assembles a scroll view of groups, each a vertical LinearLayout of a separator, rows
 * and dividers, and hides groups according to OemManager flags. onResume loads Settings, registers
 * this activity as its change listener and copies the values into the rows through
 * retrieveSettings, while onPause and onDestroy store them back. Row taps reach onClick, which
 * switches on the view id to open edit dialogs through SingletonDialog, toggle flags, export the
 * site list or start child activities. Child activities start only while the static
 * ActivityResultWaiter flag is clear, and onActivityResult clears it again.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.HiddenMenu;
import com.zennenor.android.rasmobile.activity.dialog.SingletonDialog;
import com.zennenor.android.rasmobile.activity.password.PasswordLockSettingsActivity;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.view.CopyrightLayout;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemSeparator;
import com.zennenor.android.rasmobile.activity.view.list.ListItemSingleLineView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemSingleLineViewEx;
import com.zennenor.android.rasmobile.activity.view.list.ListItemTwoLineView;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfoImportExportDB;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.push.GCM;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.core.RCore;
import com.s1.android.s1mobile.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/*
* Description		: 'Setting' activity
**/
public class SettingsActivity extends BaseActivity implements View.OnClickListener, Settings.OnSettingsChangeListener {
	//
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = SettingsActivity.class.getSimpleName();
		
	// 설정 파일 내보낼 경로
	private static final String EXPORT_SETUP_PATH = Environment.getExternalStorageDirectory().getPath() + "/Setup";

	/******************************************************************************************************
	 * View IDs
	 ******************************************************************************************************/
	private static final int MID_HOWTOUSE_SEPARATOR			= 11218021;
	/**
	 * Ids are given to views so onClick can switch on getId() and retrieveSettings can find rows
	 * with findViewById. Within each block of ten, the separator ends in 1 and its rows end in 2
	 * to 4. Every id must stay unique inside this layout, or the wrong row would be found or
	 * handled.
	 */
	private static final int MID_HOWTOUSE_ITEM				= 11218022;
	private static final int MID_DVRNS_SEPARATOR			= 11218031;
	private static final int MID_DVRNS_ADDRESS				= 11218032;
	private static final int MID_DVRNS_PORT					= 11218033;
	private static final int MID_PUSHSERVER_SEPARATOR		= 11218041;
	private static final int MID_PUSHSERVER_ADDRESS			= 11218042;
	private static final int MID_VISIBILITY_SEPARATOR		= 11218051;
	private static final int MID_VISIBILITY_CHARSET			= 11218052;
	private static final int MID_PUSHMSG_SEPARATOR			= 11218061;
	private static final int MID_PUSHMSG_VIBRATE			= 11218062;
	private static final int MID_PUSHMSG_SOUND				= 11218063;
	private static final int MID_BACKUP_SEPARATOR			= 11218071;
	private static final int MID_BACKUP_EXPORT				= 11218072;
	private static final int MID_NETWORK_SEPARATOR			= 11218081;
	private static final int MID_NETWORK_CELLULARDATA		= 11218082;
	private static final int MID_NETWORK_LOWNETWORK			= 11218083;
	private static final int MID_PTZ_SEPARATOR				= 11218091;
	private static final int MID_PTZ_REVERSE_GESTURE		= 11218092;
	private static final int MID_PASSWORDLOCK_SEPARATOR		= 11218101;
	private static final int MID_PASSWORDLOCK_ITEM			= 11218102;
	private static final int MID_ABOUT_SEPARATOR			= 11218111;
	private static final int MID_ABOUT_COPYRIGHT			= 11218112;
	private static final int MID_ABOUT_LICENSEAGREEMENT		= 11218113;
	private static final int MID_ABOUT_OPENSOURCELICENSES	= 11218114;

	/******************************************************************************************************
	 * Data
	 ******************************************************************************************************/
	//
	private HiddenMenu _hiddenMenu = new HiddenMenu(new Runnable() {
    	// Runs when _hiddenMenu unlocks; the push-message separator's tap handler calls unlock().
    	// It shows the push-server group, which onCreate hides by default.
    	@Override
        public void run() {
    		// The group field is only set in onCreate, so the null check keeps a run before that
    		// from failing.
    		if (SettingsActivity.this._groupPushServer != null) {
    			SettingsActivity.this._groupPushServer.setVisibility(View.VISIBLE);
    		}
        }
    });
	/**
	 * Same pattern for DVRNS: the Visibility separator calls unlock() only when DVRNS is not
	 * editable, and this runnable then reveals the group that onCreate set to GONE.
	 */
	private HiddenMenu	_hiddenMenuDVRNS = new HiddenMenu(new Runnable() {
    	@Override
        public void run() {
    		if (SettingsActivity.this._groupDvrnsServer != null) {
    			SettingsActivity.this._groupDvrnsServer.setVisibility(View.VISIBLE);
    		}
        }
    });
	
	// 입력을 필요로 하는 settings
	ListItemCheckView		_push_vibrate_item		= null;	// Push Vibrate on, off
	/**
	 * These check views are assigned as side effects of getGroupPushMessage, getGroupNetwork and
	 * getGroupPTZ during onCreate. retrieveSettings dereferences them without null checks, so it
	 * must not run before onCreate has built the groups.
	 */
	ListItemCheckView		_push_sound_item		= null;	// Push Sound on, off
	ListItemCheckView		_use_cellular_data		= null;	// 3G 네트워크 사용 on, off
	ListItemCheckView		_use_low_network		= null;	// 밴드폭, 속도를 줄이는 option
	ListItemCheckView		_use_pan_tilt_reverse_gesture	= null;	// PTZ reverse gesture

	/**
	 * Built in getGroupPasswordLock; updateGroupPasswordLock writes the on or off text into its
	 * right-hand label.
	 */
	ListItemSingleLineViewEx	_passwordLock			= null;	// Password Lock

	/******************************************************************************************************
	 * Group, 화면을 구성하는 각각의 group들
	 ******************************************************************************************************/
	LinearLayout _groupHowToUse			= null;

	/**
	 * Each group field holds the LinearLayout returned by its getGroup method. onCreate sets the
	 * field's visibility before adding it to the scroll content, and the hidden-menu runnables
	 * later switch two of these groups to VISIBLE.
	 */
	LinearLayout _groupDvrnsServer		= null;
	LinearLayout _groupVisibility		= null;
	LinearLayout _groupPushServer		= null;
	LinearLayout _groupPushMessage		= null;
	LinearLayout _groupNetwork			= null;
	LinearLayout _groupPTZ				= null;
	LinearLayout _groupBackup			= null;
	LinearLayout _groupPasswordLock		= null;
	LinearLayout _groupAbout			= null;
	
	/******************************************************************************************************
	 *
	 ******************************************************************************************************/
	final Handler mHandler = new Handler();
	/**
	 * mHandler is created while the activity is constructed on the main thread, so runnables
	 * posted to it, like this one, update the views on the UI thread.
	 */
	final Runnable mSettingsUpdater = new Runnable() {
		public void run() {
			// Re-reads every displayed value from Settings; update() posts this whenever a
			// settings change is reported.
			retrieveSettings();
		}
	};

	/******************************************************************************************************
	 * Method, UI 관련 method
	 ******************************************************************************************************/
	/**
	 * divider 생성
	 * @return
	 */
	private View getDivider()
	{
		// A fresh View is made on every call because a view can have only one parent, and every
		// group adds several dividers.
		View view = new View(this);
		
		/* 테마에 따라 divider View를 변경한다. */
		if ( OemManager.Themes.isBlank() )
		{
			// Blank theme: a strip 2 pixels high drawn with the mint_list_divider drawable.
			view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
			view.setBackgroundResource(R.drawable.mint_list_divider);
		}
		else
		{
			view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundColor(Color.rgb(202, 202, 202));
		}
		
		return (view);
	}

	/*
	** LifeCycle
	*/
    /**
     * activity가 처음 생성될때 호출 된다. 설정화면에 들어가는 group들을 그리는 code를 작성한다.
     */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Base setup runs before any content is built.
		super.onCreate(savedInstanceState);
		// Clears the shared launch guard. The guard is static, so an earlier instance that never
		// received onActivityResult could have left it set.
		ActivityResultWaiter.endWaiting();

		// phones are fixed to portrait
		if (SysInfoManager.isTablet() == false) {
			// Only non-tablets are locked to portrait; tablets keep the system orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// create main layout
		final LinearLayout mainLayout = new LinearLayout(this);
		{
			// Outer layout: a vertical LinearLayout whose only child is the scroll view.
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setBackgroundColor(MintColor.getColor(11212000));
		}

		/*
		** Set background color & layout.
		*/
		final ScrollView scrollview = new ScrollView(this);
		{
			// The scroll view and its content use ids 11218011 and 11218012, which must not clash
			// with the MID_ row ids because onClick and findViewById go by id.
			scrollview.setId(11218011);
			scrollview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			scrollview.setBackgroundColor(MintColor.getColor(11212000));
		}
		mainLayout.addView(scrollview);
		
		/* ACTIVITY의 content view로 mainLayout 설정함. */
		setContentView(mainLayout);

		/*
		** Content layout inside the scroll view.
		*/
		final LinearLayout ll_main = new LinearLayout(this);
		{
			ll_main.setId(11218012);
			// FrameLayout.LayoutParams is used because the parent is a ScrollView, which is a
			// FrameLayout subclass. WRAP_CONTENT height lets the content grow taller than the
			// screen and scroll.
			ll_main.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ll_main.setOrientation(LinearLayout.VERTICAL);
		}
		// A ScrollView accepts a single direct child, so every group goes into ll_main rather than
		// into the scroll view itself.
		scrollview.addView(ll_main);
		
		/*
		** create groups
		*/
		// 설정화면에 들어가는 group들을 그리는 code
		_groupHowToUse			= getGroupHowToUse();
		// Each getGroup call builds its layout. The check-view groups and the password-lock group
		// also fill their item fields as a side effect, so these calls must come before anything
		// that reads those fields.
		_groupDvrnsServer		= getGroupDvrnsServer();
		_groupVisibility		= getGroupVisibility();
		_groupPushServer		= getGroupPushServer();
		_groupPushMessage		= getGroupPushMessage();
		_groupNetwork			= getGroupNetwork();
		_groupPTZ				= getGroupPTZ();
		_groupBackup			= getGroupBackup();
		_groupPasswordLock		= getGroupPasswordLock();
		_groupAbout				= getGroupAbout();
		
		// The HowToUse group is shown only when the theme allows it.
		if (!OemManager.Themes.isHowToUseVisible()) {
			_groupHowToUse.setVisibility(View.GONE);
		}
		
		// When DVRNS is not editable, the group starts hidden but reappears if _hiddenMenuDVRNS is
		// already unlocked, for example when the screen is rebuilt after the user has revealed it.
		if ( OemManager.Themes.isDVRNSEditable() == false )
		{
			_groupDvrnsServer.setVisibility(View.GONE);
			
			if ( _hiddenMenuDVRNS.isUnlocked() )
			{
				_groupDvrnsServer.setVisibility(View.VISIBLE);
			}
		}
		
		// Without push support both push groups are hidden. With push support the message group
		// shows, and the server group stays hidden unless _hiddenMenu is unlocked.
		if (!OemManager.Configs.supportsPush()) {
			_groupPushMessage.setVisibility(View.GONE);
			_groupPushServer.setVisibility(View.GONE);
		} else {
			_groupPushServer.setVisibility(View.GONE);
			if (_hiddenMenu.isUnlocked()) {
				_groupPushServer.setVisibility(View.VISIBLE);
			}
		}
		
		// The export and password-lock groups are hidden purely by theme flags.
		if (!OemManager.Themes.isExportVisible()) {
			_groupBackup.setVisibility(View.GONE);
		}
		
		if (!OemManager.Themes.isPasswordLockVisible()) {
			_groupPasswordLock.setVisibility(View.GONE);
		}

		// Hidden groups are still added, so findViewById can find their rows and the unlock
		// runnables can reveal them later. The order of the addView calls is the order on screen.
		ll_main.addView(_groupHowToUse);
		ll_main.addView(_groupDvrnsServer);
		ll_main.addView(_groupVisibility);
		ll_main.addView(_groupPushServer);
		ll_main.addView(_groupPushMessage);
		ll_main.addView(_groupNetwork);
		ll_main.addView(_groupPTZ);
		ll_main.addView(_groupBackup);
		ll_main.addView(_groupPasswordLock);
		ll_main.addView(_groupAbout);
	}
	
	/**
	 * 설정 값을 저장한다.
	 */
	@Override
	public void onDestroy() {
		// Clears the launch guard so that a child request left pending by this instance cannot
		// block the next settings screen.
		ActivityResultWaiter.endWaiting();

		/* setting 값 data base 에 저장 */
		Settings.get().store(this);
		// Unregistering after the final store means later changes no longer call update() on this
		// destroyed activity.
		Settings.get().setOnSettingsChangeListener(null);
		
		super.onDestroy();
	}
	
	/**
	 * activity의 view obj가 화면에 element를 그리기 전 load되어야 하는 data, 화면 보여지는 것 관련으로 작성한다. 
	 */
	@Override
	public void onResume() {
		// Order matters on resume: Settings is loaded first, then this activity is registered as
		// listener, then the rows are redrawn. Values changed in a child activity or elsewhere
		// therefore show up when the user returns here.
		super.onResume();

		/* settings를 load한다. */
		Settings.get().load(this);
		
		/* setting 값이 바뀔대 지금 activity를 callback 값으로 설정한다. */
		Settings.get().setOnSettingsChangeListener(this);
		
		/* 현재 setting data를 화면에 표시한다. */
		retrieveSettings();
	}
	
	/**
	 * 설정 값을 저장한다.
	 */
	@Override
	public void onPause() {
		/* settings를 설정 값을 database에 저장. */
		Settings.get().store(this);
		
		// Storing on every pause keeps the changes made by the toggles and dialogs, even if the
		// activity is never resumed.
		super.onPause();
	}

	/**
     * group item create
     * 
     * @param id
     * @param title
     * @return
     */
	private ListItemSeparator getGroupChildSeparator(int id, String title) {
		// Separator header. It takes the given id so it can be located by id, and its background
		// and text colours come from MintColor.
		ListItemSeparator separator = new ListItemSeparator(this);
		separator.setId(id);
		separator.setBackgroundColor(MintColor.getColor(11212100));
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		separator.getText().setTextColor(MintColor.getColor(11212110));
		separator.getText().setText(title);
		separator.setVisibility(View.VISIBLE);

		return separator;
	}

	private ListItemSingleLineView getGroupChildSingleLineListItem(int id, String title) {
		// Plain one-line row. Clicks go to this activity's onClick, which recognises the row by
		// the id set here.
		ListItemSingleLineView item = new ListItemSingleLineView(this);
		item.setId(id);
		item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		item.getText().setText(title);
		item.setOnClickListener(this);

		return item;
	}

	/**
	 * Two-line row. text1 holds the fixed label, and retrieveSettings fills text2 later with the
	 * current value; the caller supplies the click listener.
	 */
	private ListItemTwoLineView getGroupChildTwoLineListItem(int id, String title, View.OnClickListener onClickListener) {
		ListItemTwoLineView item = new ListItemTwoLineView(this);
		item.setId(id);
		item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		item.getText1().setText(title);
		item.setOnClickListener(onClickListener);

		return item;
	}

	private ListItemCheckView getGroupChildCheckView(int id, String title, ListItemCheckView.OnCheckListener onCheckListener) {
		// Check row created unchecked (false) with the given listener; retrieveSettings sets its
		// real state. Its minimum height is 66 dp converted to pixels by MetricUtil.
		ListItemCheckView item = new ListItemCheckView(this, false, onCheckListener, android.R.attr.textAppearanceLarge);
		item.setId(id);
		item.setText(title);
		item.setMinimumHeight(MetricUtil.getPixelsFromDIP(66));
		item.setGravity(Gravity.CENTER_VERTICAL);

		return item;
	}

	/*
    ** Group list view 구성.
    */
	/**
	 * [COLLAPSE COMMENT] group how to use
	 * @return
	 */
	private LinearLayout getGroupHowToUse()
	{
		// How-to-use group: a separator and one row, both given empty text here. Tapping the row
		// opens HowToUseActivity through onClick.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			/* [COLLAPSE COMMENT] 사용바 separator */
			layout.addView( getGroupChildSeparator(MID_HOWTOUSE_SEPARATOR, "") );
			layout.addView( getDivider() );
			
			/* [COLLAPSE COMMENT] how to use item */
			layout.addView( getGroupChildSingleLineListItem(MID_HOWTOUSE_ITEM, "") );
			layout.addView( getDivider() );
		}

		return layout;
	}
	
	/**
	 * [COLLAPSE COMMENT] group address.
	 * DVRNS 서버 주소 및 포트를 화면에 표시하는 부분
	 * @return
	 */
	private LinearLayout getGroupDvrnsServer()
	{
		// The header text is OemManager's FEN() string followed by the localized server word. The
		// address and port rows both route to onClick, which opens their edit dialogs.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			String txtSeparator = OemManager.Strings.FEN() + " " + getString(R.string.RS_SERVER);
			
			/* [COLLAPSE COMMENT] address separator */
			layout.addView(getGroupChildSeparator(MID_DVRNS_SEPARATOR,		txtSeparator));
			layout.addView(getDivider());
			
			/* [COLLAPSE COMMENT] address item */
			layout.addView(getGroupChildTwoLineListItem(MID_DVRNS_ADDRESS,	getString(R.string.RS_ADDRESS),			this));
			layout.addView(getDivider());

			/* [COLLAPSE COMMENT] port item */
			layout.addView(getGroupChildTwoLineListItem(MID_DVRNS_PORT,		getString(R.string.RS_PORT),			this));
			layout.addView(getDivider());
		}

		return layout;
	}
	
	/**
	 * [COLLAPSE COMMENT] group visibility
	 * @return
	 */
	private LinearLayout getGroupVisibility()
	{
		// Visibility group holding the character-encoding row; retrieveSettings shows the current
		// encoding in it.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			// The separator doubles as the DVRNS unlock target, but only when DVRNS is not
			// editable; otherwise it has no click handler.
			ListItemSeparator separator = getGroupChildSeparator(MID_VISIBILITY_SEPARATOR, getString(R.string.RS_VIEW));

			/* [COLLAPSE COMMENT] Hidden DVRNS menu */
			if ( OemManager.Themes.isDVRNSEditable() == false )
			{
				// DVRNS 정보 editing menu 
				separator.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						_hiddenMenuDVRNS.unlock();
					}
				 });
			}
			
			/* [COLLAPSE COMMENT] visibility separator */
			layout.addView(separator);
			layout.addView(getDivider());
			
			/* [COLLAPSE COMMENT] character encoding item */
			layout.addView(getGroupChildTwoLineListItem(MID_VISIBILITY_CHARSET, getString(R.string.RS_CHARACTER_ENCODING),	this));
			layout.addView(getDivider());
		}

		return layout;
	}

	/**
	 * [COLLAPSE COMMENT] group PUSH server.
	 * @return
	 */
	private LinearLayout getGroupPushServer()
	{
		// Push-server group with a single address row; onCreate keeps it hidden until _hiddenMenu
		// is unlocked. Its header is the literal Push Server text, not a string resource.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			/* [COLLAPSE COMMENT] PUSH server separator */
			layout.addView(getGroupChildSeparator(MID_PUSHSERVER_SEPARATOR, "Push Server"));
			layout.addView(getDivider());
			
			/* [COLLAPSE COMMENT] PUSH server item */
			layout.addView(getGroupChildTwoLineListItem(MID_PUSHSERVER_ADDRESS,	getString(R.string.RS_ADDRESS), this));
			layout.addView(getDivider());
		}
		return layout;
	}

	/**
	 * [COLLAPSE COMMENT] group Push message
	 * @return
	 */
	private LinearLayout getGroupPushMessage()
	{
		/* [COLLAPSE COMMENT] Push message vibrate check view */
		_push_vibrate_item =  getGroupChildCheckView(MID_PUSHMSG_VIBRATE, 
													getString(R.string.RS_VIBRATE), 
													new ListItemCheckView.OnCheckListener() {
														// The vibrate and sound toggles write to Settings on
														// every check change. Saving to the database happens
														// later, in onPause or onDestroy.
														@Override
														public void onChecked(boolean checked) {
															Settings.get().setUsePushVibrate(checked);
														}
													} 
												);
		
		
		/* [COLLAPSE COMMENT] Push message sound check view */
		_push_sound_item = getGroupChildCheckView(MID_PUSHMSG_SOUND, 
												getString(R.string.RS_SOUND), 
												new ListItemCheckView.OnCheckListener() {
													@Override
													public void onChecked(boolean checked) {
														Settings.get().setUsePushSound(checked);
													}
												} 
											);
		
		/* [COLLAPSE COMMENT] PUSH message group separator */
		ListItemSeparator separator = getGroupChildSeparator(MID_PUSHMSG_SEPARATOR, getString(R.string.RS_PUSH_MESSAGES));
		// Taps on the push-message header feed _hiddenMenu, whose runnable reveals the push-server
		// group.
		separator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_hiddenMenu.unlock();
			}
	    });
		
		/* [COLLAPSE COMMENT] 본체 */
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			layout.addView(separator);
			layout.addView(getDivider());
			layout.addView(_push_vibrate_item);
			layout.addView(getDivider());
			layout.addView(_push_sound_item);
			layout.addView(getDivider());
		}

		return layout;
	}

	/**
	 * [COLLAPSE COMMENT] group mobile network
	 * @return
	 */
	private LinearLayout getGroupNetwork()
	{
		/* [COLLAPSE COMMENT] mobile network check view */
		_use_cellular_data = getGroupChildCheckView(	MID_NETWORK_CELLULARDATA, 
														getString(R.string.RS_CELLULAR_DATA), 
														new ListItemCheckView.OnCheckListener() {
															// The cellular-data toggle only updates Settings.
															@Override
															public void onChecked(boolean checked) {
																Settings.get().setUseCellularData(checked);
															}
														} 
													);

		/* [COLLAPSE COMMENT] bandwidth limit check view */												
		_use_low_network = getGroupChildCheckView(	MID_NETWORK_LOWNETWORK, 
													getString(R.string.RS_BANDWIDTH_LIMIT), 
													new ListItemCheckView.OnCheckListener() {
														// The bandwidth-limit toggle updates Settings and
														// also passes the value to RCore at once, so the
														// native core gets it without waiting for the
														// settings to be stored or reloaded.
														@Override
														public void onChecked(boolean checked) {
															Settings.get().setUseLowNetwork(checked);
															
															// Low network 사용 여부를 native core에 전달
															RCore.getInstance().setLowNetwork(checked);
														}
													} 
												);
		
		/* [COLLAPSE COMMENT] 본체 */
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			layout.addView(getGroupChildSeparator(MID_NETWORK_SEPARATOR, getString(R.string.RS_NETWORK)));
			layout.addView(getDivider());
			layout.addView(_use_cellular_data);
			layout.addView(getDivider());
			layout.addView(_use_low_network);
			layout.addView(getDivider());
		}

		return layout;
	}

	/**
	 * [COLLAPSE COMMENT] group PTZ
	 * @return
	 */
	private LinearLayout getGroupPTZ()
	{
		/* [COLLAPSE COMMENT] PTZ reverse gesture check view */
		_use_pan_tilt_reverse_gesture = getGroupChildCheckView(	MID_PTZ_REVERSE_GESTURE,
																getString(R.string.RS_REVERSE),
																new ListItemCheckView.OnCheckListener() {
																	// The PTZ reverse-gesture toggle only updates
																	// Settings.
																	@Override
																	public void onChecked(boolean checked) {
																		Settings.get().setPanTiltReverseGesture(checked);
																	}
																}
															);
		
		/* [COLLAPSE COMMENT] 본체 */
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			layout.addView(getGroupChildSeparator(MID_PTZ_SEPARATOR, getString(R.string.RS_PTZ_GESTURE)));
			layout.addView(getDivider());
			layout.addView(_use_pan_tilt_reverse_gesture);
			layout.addView(getDivider());
		}

		return layout;
	}

	/**
	 * [COLLAPSE COMMENT] group backup
	 * @return
	 */
	private LinearLayout getGroupBackup()
	{
		// Backup group with one export row. In onClick that row writes the site list to a file and
		// opens a share chooser for it.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			/* 백업 separator */
			layout.addView(getGroupChildSeparator(MID_BACKUP_SEPARATOR,				getString(R.string.RS_BACKUP)));
			layout.addView(getDivider());
			
			/* 백업 item */
			layout.addView(getGroupChildSingleLineListItem(MID_BACKUP_EXPORT,		getString(R.string.RS_EXPORT_SETTINGS)));
			layout.addView(getDivider());
		}

		return layout;
	}
	
	/**
	 * [COLLAPSE COMMENT] group password lock
	 * @return
	 */
	private LinearLayout getGroupPasswordLock()
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			layout.addView(getGroupChildSeparator(MID_PASSWORDLOCK_SEPARATOR, getString(R.string.RS_PASSWORD_LOCK)));
			layout.addView(getDivider());
			
			// _passwordLock must be assigned before updateGroupPasswordLock, which dereferences
			// it. The right label starts as RS_ON and is replaced just below with on or off taken
			// from Settings.
			_passwordLock = new ListItemSingleLineViewEx(this);
			_passwordLock.setId(MID_PASSWORDLOCK_ITEM);
			_passwordLock.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			_passwordLock.getLeftText().setText(R.string.RS_PASSWORD_LOCK);
			_passwordLock.getRightText().setText(R.string.RS_ON);
			_passwordLock.getRightText().setTextColor(MintColor.getColor(11218103));
			_passwordLock.setOnClickListener(this);
			
			layout.addView(_passwordLock);
			layout.addView(getDivider());
			
			updateGroupPasswordLock();
		}

		return layout;
	}
	
	/**
	 * [COLLAPSE COMMENT] group about
	 * @return
	 */
	private LinearLayout getGroupAbout()
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.TRANSPARENT);
		{
			/* [COLLAPSE COMMENT] 해당 Activity가 텍스트 작성 */
			String aboutString = String.format(this.getString(R.string.RS_ABOUT), getString(R.string.APP_NAME));
			
			/* [COLLAPSE COMMENT] about separator */
			layout.addView(getGroupChildSeparator(MID_ABOUT_SEPARATOR,				aboutString));
			layout.addView(getDivider());
			
			/* [COLLAPSE COMMENT] COPYRIGHT 여부에 따라서. */
			if ( OemManager.Themes.isCopyRightVisible() )
			{
				layout.addView(getGroupChildSingleLineListItem	(MID_ABOUT_COPYRIGHT,				getString(R.string.RS_COPYRIGHT)));
				layout.addView(getDivider());
			}
			
			/* [COLLAPSE COMMENT] EULA, EndUserLicenseAgreement 여부에 따라서 */
			if ( OemManager.Themes.isEndUserLicenseAgreementVisible() )
			{
				layout.addView(getGroupChildSingleLineListItem	(MID_ABOUT_LICENSEAGREEMENT,		getString(R.string.RS_EULA)));
				layout.addView(getDivider());
			}
			
			layout.addView(getGroupChildSingleLineListItem	(MID_ABOUT_OPENSOURCELICENSES,		getString(R.string.RS_OPEN_SOURCE_LICENSES)));
			layout.addView(getDivider());
		}

		return layout;
	}
	
	/**
	 * [COLLAPSE COMMENT] 현재의 설정 값을 화면에 반영하는 함수.
	 */
	private void retrieveSettings()
	{
		/*
		** Get Settings for DVRNS and PUSH server.
		*/
		/* [COLLAPSE COMMENT] FEN 서버의 주소 값을 읽어온다. */
		String dvrns_address = Settings.get().getDvrnsAddress();
		int dvrns_port = Settings.get().getDvrnsPort();
		
		// Address and port are read every time but written into rows only when DVRNS is editable.
		// findViewById returns null if a row is absent, hence the checks.
		if ( OemManager.Themes.isDVRNSEditable() ) {
			ListItemTwoLineView dvrns_address_item = (ListItemTwoLineView) this.findViewById(MID_DVRNS_ADDRESS);
			if (dvrns_address_item != null) {
				dvrns_address_item.getText2().setText(dvrns_address);
			}

			ListItemTwoLineView dvrns_port_item = (ListItemTwoLineView) this.findViewById(MID_DVRNS_PORT);
			if (dvrns_port_item != null) {
				// The int port is shown as text; for example, 8080 is displayed as "8080".
				dvrns_port_item.getText2().setText(Integer.toString(dvrns_port));
			}
		}
		
		/* [COLLAPSE COMMENT] 푸쉬 메시지 진동, 소리 설정 값을 표시한다. */
		_push_vibrate_item.setChecked(Settings.get().getIsUsePushVibrate());
		_push_sound_item.setChecked(Settings.get().getIsUsePushSound());

		/*
		** Get Settings of network
		*/
		_use_cellular_data.setChecked(Settings.get().getUseCellularData());
		
		_use_low_network.setChecked(Settings.get().getUseLowNetwork());
		
		/*
		** Get settings for PTZ
		*/
		/* [COLLAPSE COMMENT] PTZ reverse gesture 설정 정보갖고 오기. */
		_use_pan_tilt_reverse_gesture.setChecked(Settings.get().getPanTiltReverseGesture());
		
		/* [COLLAPSE COMMENT] push server item의 setting data 설정 */
		if (OemManager.Configs.supportsPush()) {
			// The push address shown here comes from GCM's oem() object, not from Settings, while
			// the edit dialog saves through Settings.setPushAddress. The row is filled only when
			// push is supported.
			String push_address = GCM.getInstance().oem().serverAddress();
			ListItemTwoLineView push_address_item = (ListItemTwoLineView) this.findViewById(MID_PUSHSERVER_ADDRESS);
			if (push_address_item != null) {
				push_address_item.getText2().setText(push_address);
			}
		}

		/*
		** Get settings for character encoding(Visibility)
		*/
		/* [COLLAPSE COMMENT] character encoding 설정 정보갖고 오기. */
		ListItemTwoLineView character_encoding_item = (ListItemTwoLineView) this.findViewById(MID_VISIBILITY_CHARSET);
		if (character_encoding_item != null) {
			// The encoding row shows LocaleManager's description of the current character set.
			final String locale_description = LocaleManager.getCurrentCharaterSetDescription();
			character_encoding_item.getText2().setText(locale_description);
		}
	}
	
	/**
	 * [COLLAPSE COMMENT] onClick
	 */
	@Override
	public void onClick(View v) 
	{
		// Every row that opens something shares this handler, and the view id chooses the action.
		int clicked_view_id = v.getId();
		
		switch ( clicked_view_id )
		{
			case MID_HOWTOUSE_ITEM :
				/* [COLLAPSE COMMENT] how to use */
				if ( ActivityResultWaiter.isWating() == false ) {
					// The guard is set before starting, and the row id serves as the request code
					// so onActivityResult knows which child returned. A second tap before the
					// result arrives does nothing.
					ActivityResultWaiter.beginWaiting();
					Intent myIntent = new Intent(this, HowToUseActivity.class);
					startActivityForResult(myIntent, MID_HOWTOUSE_ITEM);
				}
				break;
				
			/*
			** DVRNS Address
			*/
			case MID_DVRNS_ADDRESS :
				{
					/* 
					** Create an EditText to add to dialog
					*/
					LinearLayout ll = new LinearLayout(this);
					{
						ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					}
					
					// The EditText sits in a wrapper LinearLayout so that its LinearLayout margins
					// take effect inside the dialog.
					final EditText edittext_address = new EditText(this);
					{
						// Single-line field, prefilled with the current DVRNS address from
						// Settings.
						edittext_address.setSingleLine();
						
						/* [COLLAPSE COMMENT] edittex 초기 값 설정 */
						String dvrns_address = Settings.get().getDvrnsAddress();
						edittext_address.setText(dvrns_address);
						
						/* [COLLAPSE COMMENT] layout 설정 */
						LinearLayout.LayoutParams edittext_address_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						edittext_address.setLayoutParams(edittext_address_param);
						// Margins are 6 dp left and right and 0 dp top and bottom, each converted
						// to pixels.
						int lMargin = MetricUtil.getPixelsFromDIP(6);
						int tMargin = MetricUtil.getPixelsFromDIP(0);
						int rMargin = MetricUtil.getPixelsFromDIP(6);
						int bMargin = MetricUtil.getPixelsFromDIP(0);
						edittext_address_param.setMargins(lMargin, tMargin, rMargin, bMargin);
					}
					ll.addView(edittext_address);
					
					/* [COLLAPSE COMMENT] 화면 다이얼로그를 보여준다. */
					SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
						// SingletonDialog calls createDialog to get the dialog it shows. The
						// layout and field built above are captured as finals by the button
						// handlers.
						@Override
						public Dialog createDialog() {
							/* [COLLAPSE COMMENT] alert dialog */
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
							{
								/* [COLLAPSE COMMENT] dialog title 설정 */
								builder.setTitle(OemManager.Strings.editFENAddress());
								
								/* [COLLAPSE COMMENT] dialog message 표기 */
								builder.setView(ll);
								
								/* [COLLAPSE COMMENT] positive button */
								builder.setPositiveButton(SettingsActivity.this.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
        							public void onClick(final DialogInterface dialog, int which) 
        							{
	        							// OK stores the text as typed, with no checks on it.
	        							String dvrns_address = edittext_address.getText().toString();
	        							Settings.get().setDvrnsAddress(dvrns_address);

	        							// Hiding the keyboard is deferred 400 ms on a Timer
	        							// thread, while the dialog is dismissed at once.
	        							final Timer timer = new Timer();
	        						    timer.schedule(new TimerTask() {
	        						    	@Override
	        						    	public void run() {
	        						    		InputMethodManager imm = (InputMethodManager) 
	        						    				SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
	        						            imm.hideSoftInputFromWindow(edittext_address.getWindowToken(), 0); 
	        						    	}
	        						    }, 400);
  
	        							dialog.dismiss();
        							}
        						});
								/* [COLLAPSE COMMENT] negative button */
        						builder.setNegativeButton(SettingsActivity.this.getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
        							public void onClick(final DialogInterface dialog, int which) {
        								final Timer timer = new Timer();
        						    	timer.schedule(new TimerTask() {
        						    		@Override
        						    		public void run() {
        						    			InputMethodManager imm = (InputMethodManager) 
        						    					SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
        						            	imm.hideSoftInputFromWindow(edittext_address.getWindowToken(), 0);
        						    		}
        						    	}, 400);
        								
        								dialog.dismiss();
        							}
        						});
						
        						// This runs while the dialog is still being built, before it is
        						// shown. The 300 ms delay lets the dialog appear before the soft
        						// input is toggled, so the keyboard comes up for the field.
        						final Timer timer = new Timer();
        						timer.schedule(new TimerTask() {
					    			@Override
					    			public void run() {
					    				InputMethodManager mgr = (InputMethodManager) 
				    							SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
					    				if (mgr != null) {
					    					mgr.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
					    				}
					    			}
					    		}, 300);
							}
							
							return builder.create();
						}
					});
				}
				break;
			/*
			** DVRNS Port
			*/
			case MID_DVRNS_PORT :
				{
					/* 
					** Create an EditText to add to dialog
					*/
					final LinearLayout ll = new LinearLayout(this);
					{
						ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					}
					
					final EditText edittext_port = new EditText(this);
					{
						edittext_port.setSingleLine();
						// Number input limits the keyboard to digits, so parsing below fails
						// mainly on empty or over-long text.
						edittext_port.setInputType(InputType.TYPE_CLASS_NUMBER);
						
						/* [COLLAPSE COMMENT] edittext 초기 값 설정 */
						edittext_port.setText(Integer.toString(Settings.get().getDvrnsPort()));
						
						/* [COLLAPSE COMMENT] main layout 설정 */
						LinearLayout.LayoutParams edittext_port_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						edittext_port.setLayoutParams(edittext_port_param);
						int lMargin = MetricUtil.getPixelsFromDIP(6);
						int tMargin = MetricUtil.getPixelsFromDIP(0);
						int rMargin = MetricUtil.getPixelsFromDIP(6);
						int bMargin = MetricUtil.getPixelsFromDIP(0);
						edittext_port_param.setMargins(lMargin, tMargin, rMargin, bMargin);
					}
					ll.addView(edittext_port);
					
					/* [COLLAPSE COMMENT] Dialog */
					SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
						@Override
						public Dialog createDialog() {
							/* [COLLAPSE COMMENT] add alert dialog */
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
							{
								/* [COLLAPSE COMMENT] title 설정 */
								builder.setTitle(OemManager.Strings.editFENPort());
								
								/* [COLLAPSE COMMENT] message view 설정 */
								builder.setView(ll);
								
								/* [COLLAPSE COMMENT] positive button event */
								builder.setPositiveButton(SettingsActivity.this.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
        							public void onClick(final DialogInterface dialog, int which) {
	        							// For example, "554" stores 554, while "99999999999"
	        							// exceeds 2147483647 and falls into the catch below.
	        							String dvrns_port = edittext_port.getText().toString();
	        							try {
	        								Settings.get().setDvrnsPort( Integer.valueOf(dvrns_port).intValue() );
	        							} catch (NumberFormatException e) {
	        								// empty or out-of-range input keeps the current port
	        							}

	        							/* [COLLAPSE COMMENT] UI를 잠시 지연시킨후. */
	        							final Timer timer = new Timer();
	        							
	        							/* [COLLAPSE COMMENT] timer를 사용한다. */
	        						    timer.schedule(new TimerTask() {
	        						    	@Override
	        						    	public void run() {
	        						    		InputMethodManager imm = (InputMethodManager) 
	        						    				SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
	        						            imm.hideSoftInputFromWindow(edittext_port.getWindowToken(), 0); 
	        						    	}
	        						    }, 400);
  
	        							dialog.dismiss();
        							}
        						});
								
        						/* [COLLAPSE COMMENT] negative button event */
        						builder.setNegativeButton(SettingsActivity.this.getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
        							public void onClick(final DialogInterface dialog, int which) {
        								final Timer timer = new Timer();
        						    	timer.schedule(new TimerTask() {
        						    		@Override
        						    		public void run() {
        						    			InputMethodManager imm = (InputMethodManager) 
        						    					SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
        						            	imm.hideSoftInputFromWindow(edittext_port.getWindowToken(), 0);
        						    		}
        						    	}, 400);
        								
        								dialog.dismiss();
        							}
        						});
						
        						final Timer timer = new Timer();
        						timer.schedule(new TimerTask() {
					    			@Override
					    			public void run() {
					    				InputMethodManager mgr = (InputMethodManager) 
				    							SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
					    				if (mgr != null) {
					    					mgr.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
					    				}
					    			}
					    		}, 300);
							}
							
							return builder.create();
						}
					});
				}
				break;
				
			/*
			* PUSH Server
			*/
			case MID_PUSHSERVER_ADDRESS :
				{
					final boolean isPushEditable = true;
					
					if ( isPushEditable )
					{
						/* [COLLAPSE COMMENT] LinearLayout을 만들고. */
						final LinearLayout ll = new LinearLayout(this);
						{
							ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						}
						
						// The field is prefilled from GCM's current server address. Unlike the
						// DVRNS field, it is not limited to a single line.
						final EditText edittext_address = new EditText(this);
						{
							/* [COLLAPSE COMMENT] push address */
							String push_address = GCM.getInstance().oem().serverAddress();
							edittext_address.setText(push_address);
							
							/* [COLLAPSE COMMENT] layout 설정 */
							LinearLayout.LayoutParams edittext_address_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							edittext_address.setLayoutParams(edittext_address_param);
							int lMargin = MetricUtil.getPixelsFromDIP(6);
							int tMargin = MetricUtil.getPixelsFromDIP(0);
							int rMargin = MetricUtil.getPixelsFromDIP(6);
							int bMargin = MetricUtil.getPixelsFromDIP(0);
							edittext_address_param.setMargins(lMargin, tMargin, rMargin, bMargin);
						}
						ll.addView(edittext_address);
						
						SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
							@Override
							public Dialog createDialog() {
								AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
								{
									builder.setTitle("Edit push address");
									builder.setView(ll);
									
									/* [COLLAPSE COMMENT] positive update event */
	        						builder.setPositiveButton(SettingsActivity.this.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
	        							public void onClick(final DialogInterface dialog, int which) 
	        							{
		        							// OK saves the typed push address through Settings,
		        							// after which the keyboard is hidden as in the DVRNS
		        							// dialogs.
		        							String push_address = edittext_address.getText().toString();
		        							Settings.get().setPushAddress(push_address);
	
		        							/* [COLLAPSE COMMENT] 잠시 후 키보드를 숨긴다. */
		        							final Timer timer = new Timer();
		        						    timer.schedule(new TimerTask() {
		        						    	@Override
		        						    	public void run() {
		        						    		InputMethodManager imm = (InputMethodManager) SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
		        						            imm.hideSoftInputFromWindow(edittext_address.getWindowToken(), 0); 
		        						    	}
		        						    }, 400);
	
		        							dialog.dismiss();
	        							}
	        						});
									/* [COLLAPSE COMMENT] negative button */
	        						builder.setNegativeButton(SettingsActivity.this.getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
	        							public void onClick(final DialogInterface dialog, int which) {
	        								final Timer timer = new Timer();
	        						    	timer.schedule(new TimerTask() {
	        						    		@Override
	        						    		public void run() {
	        						    			InputMethodManager imm = (InputMethodManager) 
	        						    					SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
	        						            	imm.hideSoftInputFromWindow(edittext_address.getWindowToken(), 0);
	        						    		}
	        						    	}, 400);
	                                    	
	        								dialog.dismiss();
	        							}
	        						});
									
          							final Timer timer = new Timer();
          							timer.schedule(new TimerTask() {
						    			@Override
						    			public void run() {
						    				InputMethodManager mgr = (InputMethodManager) 
				    										SettingsActivity.this.getSystemService(Service.INPUT_METHOD_SERVICE);
						    				
						    				if ( mgr != null )
					    					{
					    						mgr.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT);
					    					}
						    			}
						    		}, 300);
								}
								
								return builder.create();
							}
						});
					} /* [COLLAPSE COMMENT] push editable */
				}
				break;
				
		    case MID_BACKUP_EXPORT:
		    		// 추가/편집 화면 등은 열려 있는 상태에서 설정 버튼 눌러지는 상황을 방지
		        			if ( ActivityResultWaiter.isWating() == false )
		        			{
		        				// The guard is set before the export so that a second tap is
		        				// ignored. Each failure branch below must clear it again before
		        				// break, or every guarded row would stay blocked.
		        				ActivityResultWaiter.beginWaiting();
		        				
				        		/* [COLLAPSE COMMENT] site list -> json string */
				        		String jsonString = "";
				        		try
				        		{
								// Serialises the repository's sorted site list to a JSON string.
								// An IO or JSON error shows RS_FILE_IO_FAILURE and ends this case.
								jsonString = SiteInfoImportExportDB.archiveTo( SiteInfoRepository.get().getSortedList() );
				        		}
				        		catch (IOException e) 
				        		{
				        			e.printStackTrace();
				        			Toast.makeText(this, R.string.RS_FILE_IO_FAILURE, Toast.LENGTH_SHORT).show();
				        			ActivityResultWaiter.endWaiting();
				        			break;
				        		}
				        		catch (JSONException e)
				        		{
				        			e.printStackTrace();
				        			Toast.makeText(this, R.string.RS_FILE_IO_FAILURE, Toast.LENGTH_SHORT).show();
				        			ActivityResultWaiter.endWaiting();
				        			break;
				        		}
				        		
					        	/* [COLLAPSE COMMENT] json string -> file save */
				        		File file = new File(EXPORT_SETUP_PATH + "." + OemManager.Configs.getExportFileExtension());
				        		try
				        		{
								// Writes to EXPORT_SETUP_PATH followed by "." and the OEM
								// extension; an extension of cfg, for example, gives a file named
								// Setup.cfg. FileOutputStream replaces any earlier export, and
								// getBytes uses the platform default charset.
								FileOutputStream fos = new FileOutputStream(file);
									fos.write(jsonString.getBytes());
										fos.close();
				        		} 
				        		catch (FileNotFoundException e) 
				        		{
				        			e.printStackTrace();
				        			Toast.makeText(this, R.string.RS_FILE_IO_FAILURE, Toast.LENGTH_SHORT).show();
				        			ActivityResultWaiter.endWaiting();
				        			break;
				        		}
				        		catch (IOException e)
				        		{
				        			e.printStackTrace();
				        			Toast.makeText(this, R.string.RS_FILE_IO_FAILURE, Toast.LENGTH_SHORT).show();
				        			ActivityResultWaiter.endWaiting();
				        			break;
				        		}
				        		
				        		Uri uri = Uri.parse("file://" + file.getAbsolutePath() );
				        		
				        		/* [COLLAPSE COMMENT] subject */
				        		Time now = new Time();
				        		// The subject is the app name in brackets, then " Setting, ", then
				        		// the current local time in RFC 3339 form with the time included;
				        		// the body is that same time string.
				        		now.setToNow();
				        		String datetime = now.format3339(false);
				        		String to = "";
				        		String subject =	"[" + getString(R.string.APP_NAME) + "]" + " Setting" + ", " + datetime;
				        		String message = datetime;
				        		
				        		// ACTION_SEND carries the recipient array, subject, text and file
				        		// stream. Its MIME type comes from OemManager, so the chooser
				        		// lists apps that accept that type.
				        		Intent email = new Intent(Intent.ACTION_SEND);
				        		email.putExtra(Intent.EXTRA_EMAIL, new String[]{ to });
				        		email.putExtra(Intent.EXTRA_SUBJECT, subject);
				        		email.putExtra(Intent.EXTRA_TEXT, message);
				        		email.putExtra(Intent.EXTRA_STREAM, uri);
				        		email.setType(OemManager.Configs.getExportFileMimeType());
				        		
				        		// The chooser is started for result with MID_BACKUP_EXPORT, so
				        		// onActivityResult clears the guard when the user comes back.
				        		startActivityForResult( Intent.createChooser(email, getString(R.string.RS_EXPORT_SETTINGS_CONFIRM)), MID_BACKUP_EXPORT);
		        			}
		        		
				    break;
		  
		    case MID_PASSWORDLOCK_ITEM:
		    	// 추가/편집 화면 등은 열려 있는 상태에서 설정 버튼 눌러지는 상황을 방지
    			if ( ActivityResultWaiter.isWating() == false )
    			{
    				// Opens the password lock settings; when it returns, onActivityResult
    				// refreshes the on or off label.
    				ActivityResultWaiter.beginWaiting();
    				
        			Intent intent = new Intent( this, PasswordLockSettingsActivity.class );
        			startActivityForResult(intent, MID_PASSWORDLOCK_ITEM);
    			}
        		
		    	break;
		  
		    
		    
			/*
			** Encoding
			*/
			case MID_VISIBILITY_CHARSET :
				{
					/* [COLLAPSE COMMENT] SingletonDialog를 사용하여 화면에 보여준다. */
					SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
						@Override
						public Dialog createDialog() {
							/* [COLLAPSE COMMENT] character encoding list를 가져와서.. */
							CharSequence[] charsetList  = LocaleManager.getCharacterSetDescriptionList();
							AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
							{
								/* [COLLAPSE COMMENT] 아이템 선택... */
								builder.setTitle(SettingsActivity.this.getString(R.string.RS_CHARACTER_ENCODING));
								// Single-choice list with the current character-set ID
								// pre-checked. IDs are positions in charsetList, so picking the
								// third entry passes item 2.
								int current_charset_id = LocaleManager.getCurrentCharacterSetID();
								builder.setSingleChoiceItems(charsetList, current_charset_id, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int item) {
								    	// The picked position is turned into a codepage by
								    	// LocaleManager and stored. The dialog closes on the first
								    	// pick, without an OK step; the row text changes the next
								    	// time retrieveSettings runs.
								    	int selected_codepage = LocaleManager.findCodepageByCharacterSetID(item);
								    	Settings.get().setCodepage(selected_codepage);
								    	
								    	/* 변경 값을 설정하고 'dialog'를 닫는다. */
								    	dialog.dismiss();
								    }
								});

								/* [COLLAPSE COMMENT] negative button event */
        						builder.setNegativeButton(SettingsActivity.this.getString(R.string.RS_CANCEL), new DialogInterface.OnClickListener() {
        							public void onClick(DialogInterface dialog, int which) {
        								dialog.dismiss();
        							}
        						});				
							}
							return builder.create();
						}
					});
				}
				break;
				
				
			case MID_PUSHMSG_VIBRATE:
				// Flips the stored value and the check mark together: a checked item becomes
				// unchecked and false is saved.
				boolean toggledValue = !_push_vibrate_item.getChecked();
				Settings.get().setUsePushVibrate(toggledValue);
				_push_vibrate_item.setChecked(toggledValue);
				break;
				
			case MID_PUSHMSG_SOUND:
				// Same flip for the sound item: the inverted state is stored first, then shown.
				boolean isChecked = !_push_sound_item.getChecked();
				Settings.get().setUsePushSound(isChecked);
				_push_sound_item.setChecked(isChecked);
				break;
			
			case MID_ABOUT_COPYRIGHT:
				
				SingletonDialog.get().show(new SingletonDialog.OnSingletonDialogDelegate() {
					@Override
					public Dialog createDialog() {
						AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
						{
							/* [COLLAPSE COMMENT] title 설정. */
							builder.setTitle(SettingsActivity.this.getString(R.string.RS_COPYRIGHT));
							
							/* [COLLAPSE COMMENT] copy right layout 정의를 가져온다. */
							CopyrightLayout copyRightLayot = new CopyrightLayout(SettingsActivity.this);
							builder.setView(copyRightLayot);
							builder.setPositiveButton(SettingsActivity.this.getString(R.string.RS_OK), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
						
						return builder.create();
					}
				});
				break;

			case MID_ABOUT_LICENSEAGREEMENT:
				// The licence screens use the same guard and pass their row id as the request
				// code.
				if ( ActivityResultWaiter.isWating() == false ) {
					ActivityResultWaiter.beginWaiting();
					Intent myIntent = new Intent(this, EndUserLicenseAgreementActivity.class);
					startActivityForResult(myIntent, MID_ABOUT_LICENSEAGREEMENT);
				}
				break;

			case MID_ABOUT_OPENSOURCELICENSES :
				if ( ActivityResultWaiter.isWating() == false ) {
					ActivityResultWaiter.beginWaiting();
					Intent myIntent = new Intent(this, OpenSourceLicensesActivity.class);
					startActivityForResult(myIntent, MID_ABOUT_OPENSOURCELICENSES);
				}
				break;
				
		default:
			break;
		}	/* [COLLAPSE COMMENT] switch */
	}

	/**
	 * [COLLAPSE COMMENT] onActivityResult
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		// Request codes are the row ids passed to startActivityForResult in onClick.
		super.onActivityResult(requestCode, resultCode, data);
		
		if ( requestCode == MID_BACKUP_EXPORT )
		{
			/* [COLLAPSE COMMENT] export settings */
			File file = new File(EXPORT_SETUP_PATH);
			if (file.exists())
			{
			}
		} 
		else if  ( requestCode == MID_PASSWORDLOCK_ITEM )
		{
			// Password lock may have been turned on or off in the child activity, so the label is
			// re-read from Settings.
			updateGroupPasswordLock();
		}
		
		// The guard is cleared for every request code and result, including cancelled ones, so the
		// next guarded row can start.
		ActivityResultWaiter.endWaiting();
    }

    /******************************************************************************************************
     * Guards against opening several child activities at once
     ******************************************************************************************************/
	private static class ActivityResultWaiter {
		/**
		 * Static, so one flag is shared by every SettingsActivity instance in the process.
		 * beginWaiting sets it just before a child activity starts; endWaiting clears it in
		 * onActivityResult, onCreate, onDestroy and the export failure paths.
		 */
		private static Boolean _waiting = false;

		public static boolean isWating() {
			return _waiting;
		}
		
		public static synchronized void beginWaiting() {
			synchronized (_waiting) {
				_waiting = true;
			}
		}

		public static synchronized void endWaiting() {
			synchronized (_waiting) {
				_waiting = false;
			}
		}
	}

	// ===========================================================
	// Listener
	// ===========================================================
	@Override
	public void onSettingsChange() {
		/* setting 값 설정 변경. */
		update();
	}
	
	/*******************************************************************************************************
	 * UI 관련
	 *******************************************************************************************************/
	public void updateGroupPasswordLock() {
		// Shows RS_ON when Settings reports that password lock is in use, and RS_OFF otherwise.
		_passwordLock.getRightText().setText(getString(Settings.get().getUsePasswordLock() ? R.string.RS_ON : R.string.RS_OFF));
	}
	
	/*******************************************************************************************************
	 * Thread
	 *******************************************************************************************************/
	public void update() {
		// onSettingsChange may be called from any thread. Posting mSettingsUpdater through
		// mHandler makes retrieveSettings run on the main thread, which the views require.
		Thread thread = new Thread() {
			@Override
			public void run() {
				/* main UI handler를 이용해서, post를 작업해서.. */
				mHandler.post(mSettingsUpdater);
			}
		};
		
		// The priority only affects how soon the worker posts; the redraw itself runs later on the
		// main thread.
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	/**
	 * Hook that supplies the drawable used as the title bar background.
	 */
	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		// Title bar content: a TitleView with id 11210100 showing the localized Settings text.
		final TitleView title = new TitleView(this);
		{
			title.setId(11210100);
			title.setText(getString(R.string.RS_SETTINGS));
		}
		
		return title;
	}
}/* [COLLAPSE COMMENT] END */
