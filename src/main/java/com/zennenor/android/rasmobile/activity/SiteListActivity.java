/*
 * Shows the registered sites as a list and launches the watch, search, edit, settings,
 * push-message and delete screens for results. The header, list and custom title are built in
 * code. onCreate loads the site repository, builds the views, then turns the start intent's extras
 * into one pending Runnable. That Runnable runs only when the base class's password lock reports
 * unlock or skip. Lifecycle callbacks store the repository on pause, save and destroy, and refresh
 * the adapter and registered count on start, resume and each activity result. It also imports an
 * exported site file and passes posted messages it does not handle to a MAC address resolver.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.OnPasswordLockListener;
import com.zennenor.android.rasmobile.activity.dialog.SiteImportDialog;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.site.SiteListAdapter;
import com.zennenor.android.rasmobile.activity.site.SiteListHeaderView;
import com.zennenor.android.rasmobile.activity.site.SiteListTittleView;
import com.zennenor.android.rasmobile.activity.site.SiteMacAddressResolver;
import com.zennenor.android.rasmobile.activity.view.CopyrightLayout;
import com.zennenor.android.rasmobile.data.PushEventRepository;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoImportExportDB;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class SiteListActivity extends MessageBaseActivity {
	
	/**
	 * Tag for the log call in loadExportedFile.
	 */
	private static String TAG = SiteListActivity.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult keeps the last list
	 * selection only for WATCH and SEARCH and resets it for every other code.
	 */
	public static final class RequestCode {
		public static final int NEW = 1;
		public static final int EDIT = 2;
		public static final int DELETE = 3;
		public static final int SETTINGS = 4;
		public static final int WATCH = 5;
		public static final int SEARCH = 6;
		public static final int PUSH = 7;
	}

	/**
	 * Menu item ids; the menu is rebuilt from scratch in onPrepareOptionsMenu, so these ids are
	 * the only items it holds.
	 */
	private static final int OPTION_MENU_ITEM_ID_ADD_SITE = 1000;
	private static final int OPTION_MENU_ITEM_ID_DELETE_SITE = 1010;

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy; listeners and
	 * delayed jobs use it as their Context, and isCreated reports whether it is set.
	 */
	private static SiteListActivity _mintMainActivity = null;
	private SiteListTittleView _title = null;
	private SiteListHeaderView _header = null;
	private SiteListAdapter _adapter = null;
	/**
	 * Whether the list is currently in favorite order; passed to the adapter at construction and
	 * flipped by the header and list listeners.
	 */
	private boolean _sortedByFavorite = true;
	/**
	 * Built with the activity; the default start job sets it to null when push is not used, and
	 * every later use checks for null first.
	 */
	private SiteMacAddressResolver _macAddressResolver = new SiteMacAddressResolver(this);
	/**
	 * At most one pending start job, run once and cleared by the password lock listener.
	 */
	private Runnable _delayedJob = null;
	
	////////////////////////////////////////////////////////////////////////////////
	
	private SiteListTittleView.OnSiteListTitleListener _titleLsitener = new SiteListTittleView.OnSiteListTitleListener() {

		@Override
		public void onEvents() {
			// Opens the push message screen under RequestCode.PUSH.
			Intent myIntent = new Intent(_mintMainActivity, PushMessageActivity.class); 
			startActivityForResult(myIntent, RequestCode.PUSH);
		}

		@Override
		public void onSettings() {
			Intent myIntent = new Intent(_mintMainActivity, SettingsActivity.class); 
			startActivityForResult(myIntent, RequestCode.SETTINGS);
		}

		@Override
		public void onLogo() {
			CopyrightLayout copyright_layout = new CopyrightLayout(_mintMainActivity);
			Context ctx  = _mintMainActivity;
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(getString(R.string.RS_COPYRIGHT));  
			builder.setView(copyright_layout);  
			builder.setPositiveButton(getString(R.string.RS_OK), new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
				}  
			});  
			AlertDialog dlg = builder.create();
			dlg.show(); 

		}
	};

	////////////////////////////////////////////////////////////////////////////////

	private SiteListHeaderView.OnHeaderListener _headerListener = new SiteListHeaderView.OnHeaderListener() {

		// Name sort always leaves favorite mode and sorts the adapter with key 0, the same key the
		// favorite toggle falls back to.
		@Override
		public void onSortByName(boolean ascending) {
			if(_adapter != null) {
				_sortedByFavorite = false;
				_adapter.sort(0, ascending);
			}
		}

		// Toggles between favorite order (key 1) and key 0. For example, starting with
		// _sortedByFavorite true, the first tap sorts by key 0 and clears the flag, and a second
		// tap sorts by key 1 and sets it again.
		@Override
		public void onSortByFavorite(boolean ascending) {
			if(_adapter != null) {
				if(!_sortedByFavorite) {
					_sortedByFavorite = true;
					_adapter.sort(1, ascending);
				}
				else {
					_sortedByFavorite = false;
					_adapter.sort(0, ascending);
				}
			}
		}
	};


	////////////////////////////////////////////////////////////////////////////////

	private SiteListAdapter.OnListItemStateChangedListener _listItemListener = new SiteListAdapter.OnListItemStateChangedListener() {

		// The message argument carries the site key; each action forwards it to the next screen
		// under SITE_INFO_SITEKEY.
		@Override
		public void onItemStateChanged(int idFrom, int param, String message) {
			switch(idFrom)
			{
			case 11211416: // list item double click
				_sortedByFavorite = false;

				break;
			case 11211511: // list item play
				Bundle bundle = new Bundle();
				bundle.putString("SITE_INFO_SITEKEY", message);
				
				Intent myIntent = new Intent(_mintMainActivity, WatchActivity.class); 
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, RequestCode.WATCH);

				break;
			case 11211512: // list item search
				bundle = new Bundle();
				bundle.putString("SITE_INFO_SITEKEY", message);
				
				myIntent = new Intent(_mintMainActivity, SearchActivity.class); 
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, RequestCode.SEARCH);
				
				break;
			// SITE_INFO_TYPE 1 opens SiteInfoActivity in edit mode, while the add-site menu sends
			// 0.
			case 11211514: // list item edit
				bundle = new Bundle();
				bundle.putInt("SITE_INFO_TYPE", 1);
				bundle.putString("SITE_INFO_SITEKEY", message);
				
				myIntent = new Intent(_mintMainActivity, SiteInfoActivity.class); 
				myIntent.putExtras(bundle);
				startActivityForResult(myIntent, RequestCode.EDIT);
				
				break;
			default:
				break;
			}
			
			if(idFrom == 11211416) {
				_sortedByFavorite = false;
			}
		}

	};

	////////////////////////////////////////////////////////////////////////////////
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Phones are locked to portrait; tablets keep free rotation.
		if(!SysInfoManager.isTablet()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// The repository is loaded before bootstrap builds the list adapter and before any delayed
		// job reads it.
		SiteInfoRepository.get().load(this);
		// Set before bootstrap and the delayed jobs, which use this static as their Context.
		_mintMainActivity = this;

		// bootstrap
		bootstrap();

		// process intent it exists
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null) {
			
			// getInt returns 0 when START_TYPE is absent, which falls into the default branch.
			int startType = bundle.getInt("START_TYPE");
			
			switch(startType) {
			// Import start: the file at EXPORT_SETUP_PATH is loaded only after the lock passes,
			// and only when the path is non-empty.
			case 1: // import
				String path = bundle.getString("EXPORT_SETUP_PATH");
				if(path.length() > 0) {
					_delayedJob = new Runnable() {
						@Override public void run() { 
							loadExportedFile(path);
							}
					};
				}
				break;
			// Popup start: opens the repository's temporary site in WatchActivity with camera 0
			// and layout 1.
			case 2: // popup
				final Bundle bundle2 = new Bundle();
				final String siteName = SiteInfoRepository.get().getTemporarySiteInfo().siteName();
				bundle2.putString("SITE_INFO_SITEKEY", siteName);
				final Intent myIntent = new Intent(_mintMainActivity, WatchActivity.class); 
				
				int initialCamera = 0; // camera (1st is);
				int initialLayout = 1; // SINGLE_1x1_VIEW
				
				bundle2.putInt("INITIAL_CAMERA", initialCamera);
				bundle2.putInt("INITIAL_LAYOUT", initialLayout);
				myIntent.putExtras(bundle2);
				
				_delayedJob = new Runnable() {
					@Override public void run() {
						startActivityForResult(myIntent, RequestCode.WATCH);
					}
				};
				break;
				
			default:
				// Default start: when WATCH_SITENAME is present, the job opens that site in
				// WatchActivity and the break skips the site-list job; otherwise the site-list job
				// below is used.
				String watchSiteName = bundle.getString("WATCH_SITENAME");
				int watchCamera = bundle.getInt("WATCH_CAMERA");
				
				final int backwardWhere = bundle.getInt("BACKWARD_ACTIVITY_DESTINATION"); 
				
				if(watchSiteName != null) {
					final int camera = watchCamera;
					final String siteName3 = watchSiteName;
					_delayedJob = new Runnable() {
						@Override public void run() {
							Bundle bundle = new Bundle();
							bundle.putString("SITE_INFO_SITEKEY", siteName3);
							bundle.putInt("INITIAL_CAMERA", camera);
							bundle.putInt("INITIAL_LAYOUT", 1);
							bundle.putInt("BACKWARD_ACTIVITY_DESTINATION", backwardWhere);
							Intent myIntent = new Intent(_mintMainActivity, WatchActivity.class); 
							myIntent.putExtras(bundle);
							startActivityForResult(myIntent, RequestCode.WATCH);
						}
					};
					break;
				}
				
				// now show site list
				_delayedJob = new Runnable() {
					@Override public void run() {
						
						// goPush stays true when no sites exist or push is unsupported; then the
						// resolver's post map is finalized and the resolver dropped, so
						// initializePostMap, finalizePostMap and onPostMessage skip it from then
						// on.
						boolean goPush = true;
						
						disclaimer();
						
						if(SiteInfoRepository.get().size() == 0) {
							Toast.makeText(SiteListActivity.this, getString(R.string.RS_PRESS_MENU_KEY_TO_ADD_A_SITE), Toast.LENGTH_LONG).show();
						}
						else {
							if(OemManager.Configs.supportsPush()) {
								goPush = false;
								if(_macAddressResolver != null) {
									_macAddressResolver.resolve();
								}
							}
						}

						if(goPush) {
							if(_macAddressResolver != null) {
								_macAddressResolver.finalizePostMap();
							}
							_macAddressResolver = null;
						}
					}
				};
				break;
			}
		}

		// start
		super.setOnPasswordLockListener(new OnPasswordLockListener() {

			@Override
			public void onUnlocked() {
				if(_delayedJob != null) {
					_delayedJob.run();
					_delayedJob = null;
				}
			}

			@Override
			public void onLocked() {
				
			}

			@Override
			public void onLockSkipped() {
				if(_delayedJob != null) {
					_delayedJob.run();
					_delayedJob = null;
				}
			}
		});
	}


	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Clearing the static makes isCreated return false; the site list is stored again on the
		// way out.
		_mintMainActivity = null;
		
		SiteInfoRepository.get().store(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		/**
		 * *** SuperClass Must Call ***
		 * **************************************** 
		 */

		SiteInfoRepository.get().store(this);
		Settings.get();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		/**
		 * *** SuperClass Must Call ***
		 * **************************************** 
		 */
		super.onRestoreInstanceState(savedInstanceState);
	}
	

	public void onStart() {
		
		// The push indicator is on whenever at least one push event is stored.
		boolean pushOn = (PushEventRepository.get().size() > 0)?(true):(false);  
		_title.setPushOn(pushOn);

		// invalidate(false) refreshes the list while keeping the last selection.
		_adapter.invalidate(false);
		_header.updateRegisteredCount();
		
		super.onStart();
	}
	
	public void onPause() {
		
		SiteInfoRepository.get().store(this);
		
		super.onPause();
	}

	public void onResume() {
		
		super.onResume();

		boolean pushOn = (PushEventRepository.get().size() > 0)?(true):(false);  
		_title.setPushOn(pushOn);

		_adapter.invalidate(false);
		_header.updateRegisteredCount();
	}
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared because this runs each time the menu opens; the delete item is added only when
		// the repository reports sites as deletable.
		menu.clear();
		menu.add(Menu.NONE, OPTION_MENU_ITEM_ID_ADD_SITE, Menu.NONE, R.string.RS_NEW_SITE)
			.setIcon(R.drawable.common_menu_newsite);

		if( SiteInfoRepository.get().isSitesDeletable())
		{
			menu.add(Menu.NONE, OPTION_MENU_ITEM_ID_DELETE_SITE, Menu.NONE, R.string.RS_DELETE_SITE)
				.setIcon(R.drawable.common_menu_deletesite);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent myIntent = null; 
		
		switch(item.getItemId()) {
		case OPTION_MENU_ITEM_ID_ADD_SITE:

			Bundle bundle = new Bundle();
			// SITE_INFO_TYPE 0 opens SiteInfoActivity to create a new site.
			bundle.putInt("SITE_INFO_TYPE", 0);
			myIntent = new Intent(this, SiteInfoActivity.class); 
			myIntent.putExtras(bundle);
			startActivityForResult(myIntent, RequestCode.NEW);
			
			return true;

		case OPTION_MENU_ITEM_ID_DELETE_SITE:
			myIntent = new Intent(this, DeleteSiteActivity.class);
			startActivityForResult(myIntent, RequestCode.DELETE);

			return true;

		default:
			break;
		}
			return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// update site list header view		
		boolean resetLastSelection = true;
		
		// Returning from watching or searching keeps the selected row; edits, deletes, settings
		// and push reset it, since the list may have changed.
		if(RequestCode.WATCH == requestCode || RequestCode.SEARCH == requestCode) {
			resetLastSelection = false;
		}

		_adapter.invalidate(resetLastSelection); 
		_header.updateRegisteredCount();

	}

	
	protected void testcode() {
		
		LinearLayout llayout = new LinearLayout(this);
		llayout.setId(11211000);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(Color.BLACK);
		setContentView(llayout);
		
		
		EditText t = new EditText(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		llayout.addView(t, lparams);
		
		
	}
	
	@SuppressLint("NewApi")
	protected void bootstrap() {

		// The root is a vertical layout with the header on top and the list filling the remaining
		// height.
		LinearLayout llayout = new LinearLayout(this);
		llayout.setId(11211000);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setBackgroundColor(MintColor.getColor(11211300));
		setContentView(llayout);

		// header	
		_header = new SiteListHeaderView(this, _headerListener);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		llayout.addView(_header, lparams);

		// list
		_adapter = new SiteListAdapter(this, _listItemListener, 1, _sortedByFavorite);

		ListView listview = new ListView(this);
		listview.setAdapter(_adapter);
		listview.setDivider(getResources().getDrawable(R.drawable.mint_list_divider));
		listview.setDividerHeight(2);
		listview.setBackgroundColor(MintColor.getColor(11211300));

		lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
		llayout.addView(listview, lparams);

		// The push indicator is set here only when the OEM configuration supports push.
		if(OemManager.Configs.supportsPush()) {
			boolean pushOn = (PushEventRepository.get().size() > 0)?(true):(false);  
			_title.setPushOn(pushOn);
		}
	}
	
	@SuppressWarnings("unused")
	public void disclaimer() {
		
		// The disclaimer shows only when the settings flag is on and the theme does not hide it;
		// with a null job, Continue just closes the dialog. Settings are stored either way.
		boolean showDisclaimer = Settings.get().getIsDisclaimerShow();
		boolean alwaysInvisible = OemManager.Themes.isDisclaimerAlwaysInvisible();
		
		Runnable job = null;
		
		// Regular Disc-laimer. not 3G warnning
		if(showDisclaimer && !alwaysInvisible) {
			openDisclaimerDialog(getString(R.string.RS_DATA_USAGE_WARNING_TITLE), OemManager.Strings.disclaimer(), job, false);
		}
		
		Settings.get().store(this);
	}


	/**
	 * Builds a non-cancelable dialog with Continue, Do Not Show Again and Exit buttons. Do Not
	 * Show Again clears the 3G warning flag or the disclaimer flag, depending on
	 * is3GNetworkWarnning, and stores settings. Exit dismisses the dialog and calls onBackPressed.
	 */
	private void openDisclaimerDialog(String title, String message, final Runnable nextJob, final boolean is3GNetworkWarnning) {
		
		// Begining Create Dialog
		final AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// Final and created before the listeners are attached, so each button's click handler can
		// dismiss the same dialog.
		final AlertDialog alert;
		
		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		lparam.setMargins(MetricUtil.getPixelsFromDIP(6), 0, 0, 0);
		
		LinearLayout mainLayout = new LinearLayout(this);
		
		TextView descriptionText = new TextView(this);
		descriptionText.setText(message);
		descriptionText.setLayoutParams(lparam);

		LinearLayout.LayoutParams lparam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		lparam1.setMargins(0, MetricUtil.getPixelsFromDIP(6), 0, 0);

		Button continueButton = new Button(this);
		continueButton.setText(getString(R.string.RS_CONTINUE));
		continueButton.setLayoutParams(lparam1);

		LinearLayout.LayoutParams lparam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		Button dontShowButton = new Button(this);
		dontShowButton.setText(getString(R.string.RS_DO_NOT_SHOW_AGAIN));
		dontShowButton.setLayoutParams(lparam2);

		LinearLayout.LayoutParams lparam3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		lparam3.setMargins(0, MetricUtil.getPixelsFromDIP(12), 0, 0);
		Button exitButton = new Button(this);
		exitButton.setText(getString(R.string.RS_EXIT));
		exitButton.setLayoutParams(lparam3);

		mainLayout.addView(descriptionText);
		mainLayout.addView(continueButton);
		mainLayout.addView(dontShowButton);
		mainLayout.addView(exitButton);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(mainLayout);
		scrollView.setHorizontalScrollBarEnabled(false);

		alt_bld.setView(scrollView);
		// Both setCancelable(false) and setCanceledOnTouchOutside(false) are used, so the dialog
		// closes only through one of its three buttons.
		alt_bld.setCancelable(false);
		alert = alt_bld.create();
		continueButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				if(nextJob !=null)
					nextJob.run();
			}
		});

		dontShowButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				if(is3GNetworkWarnning) {
					Settings.get().setIs3GNetworkWarnningShow(false);
					Settings.get().store(SiteListActivity.this);
				}
				else {
					Settings.get().setIsDisclaimerShow(false);
					Settings.get().store(SiteListActivity.this);
				}
				
				if(nextJob !=null)
					nextJob.run();
			}
		});

		exitButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				onBackPressed();
			}
		});

		alert.setTitle(title);
		alert.setCanceledOnTouchOutside(false);
		
		alert.show();
	}


	/**
	 * Does nothing when the file is missing. Otherwise it reads the whole file, unarchives it,
	 * shows an error dialog on failure, or offers to append or replace the site list.
	 */
	public void loadExportedFile(final String path) {
		File file = new File(path);
		if(file.exists()) {
			String line;
			String loadedString = "";
			try {

			    BufferedReader siteListFile = new BufferedReader(new FileReader(path));

			    while ((line = siteListFile.readLine()) != null) {
			        // Lines are joined without their line breaks; a read error leaves whatever was
			        // read so far, possibly an empty string.
			        loadedString += line;
			    }
			    siteListFile.close();

			} catch (FileNotFoundException e) {
			    e.printStackTrace();
			} catch (IOException e) {
			    e.printStackTrace();
			}

			// An empty read only logs and shows no dialog.
			if(loadedString.length() == 0) {
				Log.d(TAG, "loadedString has 0 length");
			}
			else {
				String errorTitle = "";
				String errorMessage = "";
				
				SiteInfoImportExportDB.ImportedSettings imported = null;

				// Each failure type sets its own dialog title and message; imported stays null so
				// the error branch below runs.
				try {
					imported = SiteInfoImportExportDB.unarchiveFrom(loadedString);
				} catch (IOException e) {
					e.printStackTrace();
					errorTitle = "I/O Failure";
					errorMessage = e.toString();
					
				} catch (JSONException e) {
					e.printStackTrace();
					errorTitle = "Parsing failure";
					errorMessage = e.toString();
				} catch (SiteInfoImportExportDB.ImportVersionException e) {
					e.printStackTrace();
					errorTitle = "Unknown version";
					errorMessage = "The file cannot be imported";
				}
				
				// A missing result or a missing site list shows the error dialog built from the
				// title and message set above.
				if(imported == null || imported._siteList == null) {
					Log.d(TAG, "siteInfos is null or has 0 size");
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);  
					builder.setTitle(errorTitle);  
					builder.setMessage(errorMessage);  
					builder.setPositiveButton(getString(R.string.RS_OK), new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							dialog.dismiss();  
						}  
					});
				
					AlertDialog dlg = builder.create();
					dlg.show();
				}
				else {
					final ArrayList<SiteInfo> infos = imported._siteList;
					final String dvrnsAddress = imported._dvrnsAddress;
					final int dvrnsPort = imported._dvrnsPort;
				
					// Option 0 appends the imported sites and option 1 replaces all sites. Both
					// refresh the list with the selection reset and save the file's DVRNS address
					// and port to settings; any other option changes nothing.
					SiteImportDialog.showDialog(this, new SiteImportDialog.OnImportDialogListener() {
						@Override
						public void onSelected(int option) {
							switch(option) {
							case 0:
								SiteInfoRepository.get().appendSiteInfos(infos);
								_adapter.invalidate(true);
								_header.updateRegisteredCount();

								Settings.get().setDvrns(dvrnsAddress, dvrnsPort);
								Settings.get().store(SiteListActivity.this);
								
								break;
							case 1:
								SiteInfoRepository.get().replaceSiteInfos(infos);
								_adapter.invalidate(true);
								_header.updateRegisteredCount();

								Settings.get().setDvrns(dvrnsAddress, dvrnsPort);
								Settings.get().store(SiteListActivity.this);
								
								break;
							default:
								break;
							}
						}
					});
				}
			}
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	
	public static boolean isCreated() {
		// True between onCreate and onDestroy of the current instance.
		return _mintMainActivity != null;
	}

	////////////////////////////////////////////////////////////////////////////////
	
	//
	// BEGIN - MessageBaseActivity'S feature

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		// The blank theme uses the list title background; every other theme uses the add/edit one.
		return OemManager.Themes.isBlank() ? R.drawable.common_title_list : R.drawable.common_title_addedit;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
    	// _title is created here, and onStart, onResume, bootstrap and onPostMessage all use it.
    	_title = new SiteListTittleView(this, _titleLsitener);
    	return _title;
	}


	
	@Override
	public void initializePostMap() {
		// Registers this activity's own post id; the resolver, while it still exists, registers
		// its own ids.
		registerPostMessageId(908531225);
		
		if(_macAddressResolver != null) {
			_macAddressResolver.initializePostMap();
		}
	}	
	
	@Override
	protected void finalizePostMap() {
		unregisterPostMessageId(908531225);

		if(_macAddressResolver != null) {
			_macAddressResolver.finalizePostMap();
		}
	}	
	
	@Override
	public void onPostMessage(int postId, Bundle bundle) {
		
		// The activity's own id turns the push indicator on and refreshes the list with the
		// selection reset; every other id goes to the resolver if it has not been dropped.
		switch(postId) {
		case 908531225: // push registered
			_title.setPushOn(true);
			_adapter.invalidate(true);
			break;
		default:
			if(_macAddressResolver != null) {
				_macAddressResolver.onPostMessage(postId, bundle);
			}
			break;
		}
	}
	
	// END - MessageBaseActivity'S feature
	//
	////////////////////////////////////////////////////////////////////////////////
}
