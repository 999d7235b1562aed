/*
 * Lets the user add a new site entry or edit an existing one through a form built entirely in
 * code, with every view found again by a fixed numeric id. Saving copies the form into a draft
 * SiteInfo, scans the entered address with RScannerWrapper, authenticates with the entered user id
 * and password, and once authenticated writes the draft to SiteInfoRepository and finishes with
 * RESULT_OK. The scanner and push-registration callbacks only post message ids, and onPostMessage
 * does the UI work for each step. Turning push on or off may first need a scan to learn the
 * device's MAC address and push support; this is tracked in the static UnknownPushRegisterStatus,
 * and PushRegister is called afterwards. Every text change revalidates the fields to enable or
 * disable Save and the push checkbox.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintColor;
import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemCheckView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemEditView;
import com.zennenor.android.rasmobile.activity.view.list.ListItemHeaderView;
import com.zennenor.android.rasmobile.data.ScannerRepository;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.push.PushRegister;
import com.zennenor.android.rasmobile.redx.RScannerWrapper;
import com.zennenor.android.rasmobile.util.DisconnectedReason;
import com.zennenor.android.rasmobile.util.LocaleManager;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.RDeviceInfo;
import com.zennenor.android.redx.RScanInfo;
import com.zennenor.android.redx.core.RCore;
import com.s1.android.s1mobile.R;

/**
 * Serves as the click listener for Save and Cancel, the scanner listener and the push-register
 * listener. Scanner callbacks reach this activity only after initializePostMap has set it as the
 * wrapper's listener.
 */
public class SiteInfoActivity extends MessageBaseActivity implements View.OnClickListener, RScannerWrapper.RScannerWrapperListener, PushRegister.PushRegisterListener {
  final private static String TAG = SiteInfoActivity.class.getName();
  final private static boolean DEBUG_LOG = false;
  /**
   * The one spinner dialog shown while connecting or registering. It is null when no dialog is
   * shown, and both hideProgressDialog and the dialog's dismiss listener reset it to null.
   */
  private ProgressDialog _progressDialog = null;

  public static final String BUNDLE_PARAM_SITEINFO_REASON = "SITEINFO_REASON";

  /**
   * The message ids are this base plus 10 through 15, so they run from 32778 to 32783. Each is
   * registered in initializePostMap and handled in onPostMessage.
   */
  public static final int POST_SITEINFO_BASE = 32768;
  public static final int POST_SITEINFO_SCANNER_SCANNED = POST_SITEINFO_BASE + 10;
  public static final int POST_SITEINFO_SCANNER_PROGRESS = POST_SITEINFO_BASE + 11;
  public static final int POST_SITEINFO_SCANNER_AUTHENTICATED = POST_SITEINFO_BASE + 12;
  public static final int POST_SITEINFO_SCANNER_FINISHED = POST_SITEINFO_BASE + 13;

  public static final int POST_PUSH_REGISTER_SUCCEEDED = POST_SITEINFO_BASE + 14;
  public static final int POST_PUSH_REGISTER_FAILED = POST_SITEINFO_BASE + 15;

  /**
   * Ties one scan to its result. The key is the scanned address and is later used to look up the
   * device in the scanned repository. deviceInfo stays null until that lookup succeeds.
   */
  private class ScannerResult {
    public String key = "";
    public RScanInfo scanInfo = new RScanInfo();
    public RDeviceInfo deviceInfo = null;
  }

  /**
   * Holds INFO_TYPE_ADD or INFO_TYPE_EDIT. It decides whether the name is checked for duplicates,
   * whether the push row is shown and whether the push flag is read back from the form.
   */
  private int _type = 0;
  /**
   * Repository key of the entry being edited. It is read from the intent only in edit mode and
   * stays empty when adding.
   */
  private String _siteKey = "";
  /**
   * Draft that the form is loaded from and written back to. toSiteInfo changes this same object in
   * place, and it is what gets stored after authentication succeeds.
   */
  private SiteInfo _siteInfoEdited = new SiteInfo();

  private TitleView _title = null;

  private Button _save = null;
  private Button _cancel = null;

  /**
   * Mirrors the DVRNS checkbox. It decides port visibility and the address label, and it is passed
   * into fromRDeviceInfo when the site is saved.
   */
  private boolean _useDvrns = false;

  public static final int INFO_TYPE_ADD = 0;
  public static final int INFO_TYPE_EDIT = 1;

  /**
   * When true, the search and audio port rows stay hidden and a port of zero or below passes
   * validation.
   */
  private boolean _isUnity = true;
  /**
   * Static, so every instance shares it. runScanner replaces it with a new object, and the scan
   * and authentication handlers read it.
   */
  private static ScannerResult _scannerResult = null;

  /** Utility members */
  private final ScannerRepository _scannedRepository = ScannerRepository.createMintScannerRepository();
  /**
   * Created along with the activity, so it posts to the looper of the thread that constructed it.
   * registerPush and unregisterPush use it to run their fallback UI updates.
   */
  private Handler _handler = new Handler();

  private Handler getHandler() {
    return _handler;
  }

  /**
   * Push-registration state kept in static fields, so it outlives any one SiteInfoActivity and is
   * shared by all of them. Once confirm() sets STATUS_CONNECTED_AND_RECOGNIZED, clear() does not
   * move it away from that value, while start() always requests the MAC address again.
   */
  private static class UnknownPushRegisterStatus {
    public static final int STATUS_NOT_RECOGNIZED = 0;
    public static final int STATUS_REQUEST_MAC_ADDRESS = 1;
    public static final int STATUS_CONNECTED_AND_RECOGNIZED = 2;

    public static int s_status = STATUS_NOT_RECOGNIZED;

    public static int status() {
      return s_status;
    }

    public static void clear() {
      // Example: REQUEST_MAC_ADDRESS or NOT_RECOGNIZED becomes NOT_RECOGNIZED. Leaving
      // REQUEST_MAC_ADDRESS also lets the wait loop in runScanner end once scanning has stopped.
      s_status = s_status != STATUS_CONNECTED_AND_RECOGNIZED ? STATUS_NOT_RECOGNIZED : STATUS_CONNECTED_AND_RECOGNIZED;
    }

    public static void start() {
      // Marks that the device must be scanned before push can be registered or unregistered.
      s_status = STATUS_REQUEST_MAC_ADDRESS;
    }

    public static void confirm() {
      s_status = STATUS_CONNECTED_AND_RECOGNIZED;
    }
  }

  /**
   * Handles the push checkbox: it locks the form, then registers or unregisters the site, running
   * a scan first when the MAC address or push support is unknown.
   */
  private ListItemCheckView.OnCheckListener _pushCheckListener = new ListItemCheckView.OnCheckListener() {
    @Override
    public void onChecked(boolean checked) {
      // Only edit mode checks the draft's MAC address and push support. A missing or unsupported
      // value moves the shared status to REQUEST_MAC_ADDRESS.
      if (_type == INFO_TYPE_EDIT) {
        setPushRegisterStatus();
      }

      final boolean fchecked = checked;

      // Locks every connection and account field while push is checked, and unlocks them when it
      // is unchecked.
      enablePush(fchecked);

      // The MAC address is read when the job runs, not when it is created, so a scan started below
      // can fill it into the draft first.
      Runnable job = new Runnable() {
        @Override
        public void run() {
          // Register or unregister for push
          byte[] macAddress = lastSiteInfo().mac();

          if (fchecked) {
            registerPush(macAddress);
          } else {
            unregisterPush(macAddress);
          }
        }
      };

      // When the MAC address is needed, the job becomes the scan's post-job. It then runs from
      // onPostExecute once scanning has stopped and the status has left REQUEST_MAC_ADDRESS.
      // Otherwise it runs right away on the calling thread.
      if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS) {
        showProgressDialog(getString(R.string.RS_REGISTERING), getString(R.string.RS_CANCEL));
        runScanner(lastSiteInfo(), job);
      } else {
        job.run();
      }
    }
  };

  /**
   * Applies the DVRNS choice to the port rows and the address label at once. The draft's own DVRNS
   * flag changes only when toSiteInfo reads the checkbox.
   */
  private ListItemCheckView.OnCheckListener _dvrnsCheckListener = new ListItemCheckView.OnCheckListener() {

    @Override
    public void onChecked(boolean checked) {
      _useDvrns = checked;
      enableDvrns(_useDvrns);
    }
  };

  /**
   * Added to every edit row, so a change in any field revalidates the whole form. Only
   * onTextChanged does any work.
   */
  private class TextChangeMonitor implements TextWatcher {

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Because all four checks run on every keystroke, the duplicate-name and invalid-port toasts
      // can appear again with each character typed.
      boolean is_name_valid = checkName();
      boolean is_address_valid = checkAddress();
      // Only the watch port row is validated here; the search and audio ports are never checked.
      boolean is_port_valid = checkPort(11212025);
      boolean is_user_id_valid = checkUserId();
      ListItemCheckView pushCheckBox = (ListItemCheckView) findViewById(11212021);

      // Save is toggled only when the push row exists. Example: name, address and user id are
      // filled but the watch port is empty, so both Save and the push checkbox are disabled.
      if (pushCheckBox != null) {
        if (is_name_valid && is_address_valid && is_port_valid && is_user_id_valid) {
          _save.setEnabled(true);
          pushCheckBox.setEnabled(true);
        } else {
          _save.setEnabled(false);
          pushCheckBox.setEnabled(false);
        }
      }
    }
  };

  /**
   * Reads the push flag of the stored entry under _siteKey, not the draft. It returns false when
   * no entry is found.
   */
  private boolean isPush() {
    boolean push = false;

    SiteInfo siteInfo = SiteInfoRepository.get().find(_siteKey);
    if (siteInfo != null) {
      push = siteInfo.usePush();
    }

    return push;
  }

  private TextChangeMonitor _textChangedListener = new TextChangeMonitor();

  /**
   * Pairs with finalizePostMap. This activity becomes the scanner wrapper's listener and registers
   * the six message ids, so the posted callbacks reach onPostMessage.
   */
  @Override
  public void initializePostMap() {
    RScannerWrapper.getInstance().setListener(this);
    registerPostMessageId(POST_SITEINFO_SCANNER_SCANNED);
    registerPostMessageId(POST_SITEINFO_SCANNER_PROGRESS);
    registerPostMessageId(POST_SITEINFO_SCANNER_AUTHENTICATED);
    registerPostMessageId(POST_SITEINFO_SCANNER_FINISHED);
    registerPostMessageId(POST_PUSH_REGISTER_SUCCEEDED);
    registerPostMessageId(POST_PUSH_REGISTER_FAILED);
  }

  /**
   * Undoes initializePostMap: it detaches the scanner listener and unregisters the same six ids.
   */
  @Override
  protected void finalizePostMap() {
    RScannerWrapper.getInstance().setListener(null);
    unregisterPostMessageId(POST_SITEINFO_SCANNER_SCANNED);
    unregisterPostMessageId(POST_SITEINFO_SCANNER_PROGRESS);
    unregisterPostMessageId(POST_SITEINFO_SCANNER_AUTHENTICATED);
    unregisterPostMessageId(POST_SITEINFO_SCANNER_FINISHED);
    unregisterPostMessageId(POST_PUSH_REGISTER_SUCCEEDED);
    unregisterPostMessageId(POST_PUSH_REGISTER_FAILED);
  }

  @Override
  public void onPostMessage(int type, Bundle bundle) {
    switch (type) {
      // Scan and progress messages carry no work. Results are read only when the scan finishes.
      case POST_SITEINFO_SCANNER_SCANNED: {
        break;
      }

      case POST_SITEINFO_SCANNER_PROGRESS: {
        break;
      }

      // This arrives after doAuthenticate. onDeviceAuthenticated has stored the device under the
      // scanned address, so the lookup here finds it together with its authenticated flag.
      case POST_SITEINFO_SCANNER_AUTHENTICATED: {
        hideProgressDialog();
        _scannerResult.deviceInfo = _scannedRepository.find(_scannerResult.key);
        if (_scannerResult.deviceInfo.authenticated() == false) {
          // failed to authenticate
          showReason(getString(R.string.RS_LOG_IN), _scannerResult.deviceInfo.authFailReason());
          break;
        }

        // On success the device data is merged into the draft, which replaces the entry under
        // _siteKey. The repository is persisted before the result is set and the screen is left.
        SiteInfo newInfo = lastSiteInfo();
        newInfo.fromRDeviceInfo(_scannerResult.deviceInfo, _useDvrns);
        SiteInfoRepository.get().modify(_siteKey, newInfo);
        SiteInfoRepository.get().store(this);
        setResult(RESULT_OK);
        onBackPressed();
        break;
      }

      case POST_SITEINFO_SCANNER_FINISHED: {
        // A reason of 0, or no bundle at all, counts as a successful scan; any other value is
        // shown to the user as a connection failure.
        boolean scanFailed = false;
        int reason = 0;
        if (bundle != null) {
          reason = bundle.getInt(BUNDLE_PARAM_SITEINFO_REASON, 0);
        }

        if (reason != 0) {
          // failed to connect
          hideProgressDialog();
          showReason(getString(R.string.RS_LOG_IN), reason);
          // During a push request the failure turns push off and restores the form. Clearing the
          // status then lets the waiting post-job in runScanner finish and run.
          if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS) {
            enablePush(false);
            _siteInfoEdited.setPush(false);
            fromSiteInfo(_siteInfoEdited);
            _save.setClickable(true);
            _cancel.setClickable(true);
            UnknownPushRegisterStatus.clear();
          }
          // successfully connected but failed to authenticate will not come here.
          break;
        } else if (RScannerWrapper.getInstance().isCanceled()) {
          hideProgressDialog();
          break;
        } else {
          // successfully got the device info
          _scannerResult.deviceInfo = _scannedRepository.find(_scannerResult.key);
          // The scan finished without error, but no device was stored under the scanned address.
          if (_scannerResult.deviceInfo == null) {
            scanFailed = true;
          }
        }
        if (scanFailed == true) {
          // we can not get the device info.
          hideProgressDialog();
          // The fixed reason code 10 is passed to showReason for this case.
          showReason(getString(R.string.RS_LOG_IN), 10);
          if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS) {
            enablePush(false);
            _siteInfoEdited.setPush(false);
            fromSiteInfo(_siteInfoEdited);
            _save.setClickable(true);
            _cancel.setClickable(true);
            UnknownPushRegisterStatus.clear();
          }
          break;
        }
        SiteInfo newInfo = lastSiteInfo();
        // The push path only records the device's push support and MAC address, then confirms the
        // status. That releases the wait loop, and the pending push job runs. The save path goes
        // on to authenticate with the draft's credentials and the current codepage.
        if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS) {
          lastSiteInfo().setSupportPush(_scannerResult.deviceInfo.pushSupport());
          lastSiteInfo().setMac(_scannerResult.deviceInfo.macAddress());
          UnknownPushRegisterStatus.confirm();
        } else {
          _scannerResult.deviceInfo.setUser(newInfo.userId(), newInfo.password(), LocaleManager.getCurrentCodepageDescription());
          RScannerWrapper.getInstance().doAuthenticate(_scannerResult.deviceInfo);
        }
        break;
      }

      // The form is relocked from the stored entry's push flag, refilled from the draft, and the
      // buttons are unlocked before the dialog is hidden.
      case POST_PUSH_REGISTER_SUCCEEDED: {

        boolean push = isPush();

        enablePush(push);
        fromSiteInfo(_siteInfoEdited);

        _save.setClickable(true);
        _cancel.setClickable(true);

        hideProgressDialog();

        break;
      }

      // Restores the form exactly as on success, then adds a failure toast.
      case POST_PUSH_REGISTER_FAILED: {
        boolean push = isPush();

        enablePush(push);
        fromSiteInfo(_siteInfoEdited);

        _save.setClickable(true);
        _cancel.setClickable(true);

        hideProgressDialog();

        Toast.makeText(this, R.string.RS_FAILED_TO_REGISTER_FOR_PUSH, Toast.LENGTH_SHORT).show();
        break;
      }
    }
  }

  /**
   * bootstrap must run before setType, because setType looks up the views it builds by id. The
   * scanned repository is emptied so results from earlier scans are not found.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    bootstrap();

    _scannedRepository.clean();

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // A missing SITE_INFO_TYPE reads as 0, which is INFO_TYPE_ADD.
      _type = bundle.getInt("SITE_INFO_TYPE");
      if (_type == INFO_TYPE_EDIT) {
        _siteKey = bundle.getString("SITE_INFO_SITEKEY");
      }
    } else {
      _type = INFO_TYPE_ADD;
    }

    setType(_type);
  }

  @Override
  protected void onDestroy() {
    // The progress dialog is dismissed before the activity goes away, and the scanned repository
    // is emptied.
    hideProgressDialog();
    _scannedRepository.clean();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // The name row is the place to look for the shared EditText. Its child id 11212311 is the text
    // field inside each edit row.
    View nameView = findViewById(11212022);
    if (nameView == null) {
      super.onBackPressed();
      return;
    }

    EditText edittext = (EditText) nameView.findViewById(11212311);
    if (edittext != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    super.onBackPressed();
  }

  // site info contents view
  @SuppressLint({ "ShowToast", "NewApi" })
  @SuppressWarnings("deprecation")
  protected void bootstrap() {

    // Phones are locked to portrait, while tablets keep any orientation.
    if (!SysInfoManager.isTablet()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // root view
    RelativeLayout rlayout = new RelativeLayout(this);
    rlayout.setBackgroundColor(0);
    LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    rlayout.setLayoutParams(rparams);
    setContentView(rlayout);

    int id = 11212000;
    ScrollView scroll = new ScrollView(this);
    scroll.setId(id);
    scroll.setBackgroundColor(MintColor.getColor(id));
    RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    scrollParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    // The scroll area ends above the button bar with id 11212040. That bar is added later and
    // pinned to the parent's bottom, so the rows never sit under the buttons.
    scrollParams.addRule(RelativeLayout.ABOVE, 11212040);
    rlayout.addView(scroll, scrollParams);

    LinearLayout llayout = new LinearLayout(this);
    llayout.setId(11212001);
    llayout.setOrientation(LinearLayout.VERTICAL);
    llayout.setBackgroundColor(MintColor.getColor(llayout.getId()));
    scroll.addView(llayout);

    // The push row comes first, above the General header. setType hides it when adding a site or
    // when the configuration has no push support.
    llayout.addView(getSiteInfoItemCheckView(11212021, getString(R.string.RS_USE_PUSH), false, _pushCheckListener));

    llayout.addView(getSiteInfoHeaderView(11212011, getString(R.string.RS_GENERAL)));
    llayout.addView(getSiteInfoItemEditView(11212022, getString(R.string.RS_NAME), getString(R.string.RS_DESCRIPTION_HINT)));

    llayout.addView(getSiteInfoHeaderView(11212012, getString(R.string.RS_CONNECTION_INFO)));
    llayout.addView(getSiteInfoItemEditView(11212024, OemManager.Strings.address(false), OemManager.Strings.addressHint(this, false)));
    llayout.addView(getSiteInfoItemCheckView(11212023, OemManager.Strings.useFEN(), false, _dvrnsCheckListener));
    // The three port rows are numeric-only. Validation and the visibility rules in showPorts use
    // their ids: 11212025 for watch, 11212026 for search and 11212027 for audio.
    llayout.addView(getSiteInfoItemEditView(11212025, getString(R.string.RS_WATCH_PORT), "", true, false));
    llayout.addView(getSiteInfoItemEditView(11212026, getString(R.string.RS_SEARCH_PORT), "", true, false));
    llayout.addView(getSiteInfoItemEditView(11212027, getString(R.string.RS_AUDIO_PORT), "", true, false));

    llayout.addView(getSiteInfoHeaderView(11212013, getString(R.string.RS_ACCOUNTS)));
    llayout.addView(getSiteInfoItemEditView(11212028, getString(R.string.RS_USER_ID), getString(R.string.RS_USERID_HINT)));
    // The password row masks its text.
    llayout.addView(getSiteInfoItemEditView(11212029, getString(R.string.RS_PASSWORD), getString(R.string.RS_PASSWORD_HINT), false, true));

    // save, cancel button view.
    id = 11212040;
    LinearLayout btnlayout = new LinearLayout(this);
    btnlayout.setId(id);
    btnlayout.setBackgroundResource(android.R.drawable.bottom_bar);

    // Padding is given in DIP and converted, so the bar keeps the same physical spacing on any
    // screen density.
    int lPad = MetricUtil.getPixelsFromDIP(4.0f);
    int tPad = MetricUtil.getPixelsFromDIP(5.0f);
    int rPad = MetricUtil.getPixelsFromDIP(4.0f);
    int bPad = MetricUtil.getPixelsFromDIP(1.0f);
    btnlayout.setPadding(lPad, tPad, rPad, bPad);
    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    rlayout.addView(btnlayout, buttonParams);

    // save button;
    id = 11212041;
    Button saveBtn = new Button(this);
    saveBtn.setOnClickListener(this);
    saveBtn.setId(id);
    saveBtn.setText(getString(R.string.RS_SAVE));
    // Save and Cancel both have weight 1.0, so they split the bar's width equally.
    btnlayout.addView(saveBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    _save = saveBtn;

    // cancel button;
    id = 11212042;
    Button cancelBtn = new Button(this);
    cancelBtn.setOnClickListener(this);
    cancelBtn.setId(id);
    cancelBtn.setText(getString(R.string.RS_CANCEL));
    btnlayout.addView(cancelBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
    _cancel = cancelBtn;
  }

  @SuppressWarnings("unused")
  protected LinearLayout getSplitter() {
    LinearLayout llayout = new LinearLayout(this);
    int r = 202;
    int g = 202;
    int b = 202;
    llayout.setBackgroundColor(Color.rgb(r, g, b));
    LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
    llayout.setLayoutParams(lparams);
    return llayout;
  }

  /**
   * Builds a section header row. The 1-pixel bottom margin leaves a gap where the list background
   * shows between rows.
   */
  protected ListItemHeaderView getSiteInfoHeaderView(int id, String text) {
    ListItemHeaderView header = new ListItemHeaderView(this);
    header.setId(id);
    header.setText(text);
    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    lparams.setMargins(0, 0, 0, 1);
    header.setLayoutParams(lparams);
    return header;
  }

  /**
   * Builds a checkbox row 64 DIP tall, scaled by screen density. Example: density 2.0 gives 128
   * pixels.
   */
  protected ListItemCheckView getSiteInfoItemCheckView(int id, String text, boolean checked, ListItemCheckView.OnCheckListener listener) {
    Resources r = this.getResources();
    DisplayMetrics m = r.getDisplayMetrics();

    ListItemCheckView check = new ListItemCheckView(this, checked, listener);
    check.setId(id);
    check.setText(text);
    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (64.0f * m.density));
    lparams.setMargins(0, 0, 0, 1);
    check.setLayoutParams(lparams);
    return check;
  }

  protected ListItemEditView getSiteInfoItemEditView(int id, String text, String editHint) {
    return getSiteInfoItemEditView(id, text, editHint, false, false);
  }

  /**
   * Builds an edit row 79 DIP tall. Example: density 1.5 gives 118.5, which is truncated to 118
   * pixels. Every row gets the shared text watcher, so any edit revalidates the form.
   */
  protected ListItemEditView getSiteInfoItemEditView(int id, String text, String editHint, boolean numeric, boolean password) {
    Resources r = this.getResources();
    DisplayMetrics m = r.getDisplayMetrics();

    ListItemEditView edit = new ListItemEditView(this);
    edit.setId(id);
    edit.setText(text);
    edit.setEditTextHint(editHint);
    if (numeric) {
      edit.setEditTextAsNumber(true);
    }
    if (password) {
      edit.setEditTextAsCrypto(true);
    }

    edit.addTextChangedListener(_textChangedListener);

    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (79.0f * m.density));
    lparams.setMargins(0, 0, 0, 1);
    edit.setLayoutParams(lparams);
    return edit;
  }

  public void setType(int type) {
    // this function sets the site info data into view.
    _type = type;

    // _title is created in onPrepareCustomTitleCreate, so that must have run before this point.
    _title.setText(_type == INFO_TYPE_ADD ? getString(R.string.RS_NEW_SITE) : getString(R.string.RS_EDIT)); // adjust the title.
    View pushView = findViewById(11212021);
    if (pushView != null) {
      if (OemManager.Configs.supportsPush()) {
        // The push row is visible only in edit mode, and only when the configuration supports
        // push.
        pushView.setVisibility(_type == INFO_TYPE_ADD ? View.GONE : View.VISIBLE);
      } else {
        pushView.setVisibility(View.GONE);
      }
    }
    View dvrnsView = findViewById(11212023);
    if (dvrnsView != null) {
      if (OemManager.Configs.supportsDVRNS()) {
        dvrnsView.setVisibility(View.VISIBLE);
      } else {
        dvrnsView.setVisibility(View.GONE);
      }
    }

    switch (_type) {
      case INFO_TYPE_EDIT:
        // Edit mode copies the stored entry into the draft and takes its unity and DVRNS flags. If
        // the entry uses push, the form is locked. Otherwise enablePush(false) also applies the
        // DVRNS layout.
        _siteInfoEdited.set(SiteInfoRepository.get().find(_siteKey)); // save the editing site info in draft paper(_siteInfoEdited).
        _isUnity = _siteInfoEdited.isUnity();
        _useDvrns = _siteInfoEdited.useDvrns();
        enablePush(isPush());
        break;
      case INFO_TYPE_ADD:
      default:
        // Add mode starts from a fresh SiteInfo with unity on and DVRNS and push off.
        // enableDvrns(false) shows the watch port row and the plain address label.
        _siteInfoEdited.set(new SiteInfo());
        _siteInfoEdited.setUnity(true);
        _siteInfoEdited.setDvrns(false);
        _siteInfoEdited.setPush(false);
        _isUnity = _siteInfoEdited.isUnity();
        _useDvrns = _siteInfoEdited.useDvrns();
        enableDvrns(false);
        break;
    }
    fromSiteInfo(_siteInfoEdited); // restore the content of site info(from editing paper) into view.
    // Entering the screen resets a pending MAC request. A confirmed status is kept.
    UnknownPushRegisterStatus.clear();
  }

  /**
   * The watch port row follows show. The search and audio rows are hidden whenever _isUnity is
   * set. Example: _isUnity true with show true gives a visible watch row and hidden search and
   * audio rows.
   */
  public void showPorts(boolean show) {
    View watchView = findViewById(11212025);
    if (watchView != null) {
      watchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    View searchView = findViewById(11212026);
    if (searchView != null) {
      searchView.setVisibility(_isUnity ? View.GONE : (show ? View.VISIBLE : View.GONE));
    }

    View audioView = findViewById(11212027);
    if (audioView != null) {
      audioView.setVisibility(_isUnity ? View.GONE : (show ? View.VISIBLE : View.GONE));
    }
  }

  /**
   * Switches the address row's label and hint between the DVRNS and the plain address texts.
   */
  public void changeDvrnsText(boolean useDvrns) {
    View addressView = findViewById(11212024);
    if (addressView != null) {
      String text = OemManager.Strings.address(useDvrns);
      String textHint = OemManager.Strings.addressHint(this, useDvrns);
      ((ListItemEditView) addressView).setText(text);
      ((ListItemEditView) addressView).setEditTextHint(textHint);
    }
  }

  public void enableDescription(boolean eanble) {
    View nameView = findViewById(11212022);
    if (nameView != null) {
      nameView.setEnabled(eanble);
    }
  }

  public void enableDvrns(boolean enable) {
    _useDvrns = enable;
    showPorts(!enable); // hide ports if dvrns is checked, otherwise show them.
    changeDvrnsText(_useDvrns);
  }

  /**
   * Checking push disables the connection and account rows, but not the push checkbox or the
   * General header. Unchecking enables them again and reapplies the DVRNS port and label layout.
   * Checking does not change visibility.
   */
  public void enablePush(boolean enable) {
    int[] disableIds = { 11212012, 11212022, 11212024, 11212023, 11212025,
        11212026, 11212027, 11212013, 11212028, 11212029, };

    for (int i = 0; i < disableIds.length; i++) {
      View view = findViewById(disableIds[i]);
      if (view != null) {
        view.setEnabled(!enable);
      }
    }

    if (enable == false) {
      // allow other items to be set by _useDvrns
      enableDvrns(_useDvrns);
    }
  }

  private SiteInfo lastSiteInfo() {
    return _siteInfoEdited;
  }

  /**
   * Copies the form into the draft and returns that same object, not a copy. Push is read from the
   * form only in edit mode.
   */
  private SiteInfo toSiteInfo() {
    SiteInfo info = _siteInfoEdited;

    View nameView = findViewById(11212022);
    if (nameView != null) {
      info.setSiteName(((ListItemEditView) nameView).getEditText());
    }

    if (_type == INFO_TYPE_EDIT) {
      View pushView = findViewById(11212021);
      if (pushView != null) {
        info.setPush(((ListItemCheckView) pushView).getChecked());
      }
    }

    View addressView = findViewById(11212024);
    if (addressView != null) {
      info.setAddress(((ListItemEditView) addressView).getEditText());
    }

    View dvrnsView = findViewById(11212023);
    if (dvrnsView != null) {
      info.setDvrns(((ListItemCheckView) dvrnsView).getChecked());
    }

    View watchView = findViewById(11212025);
    if (watchView != null) {
      // An empty port field becomes 0. Text that Integer.parseInt cannot read, such as more than
      // ten digits, throws NumberFormatException out of this method.
      int port = 0;
      String portText = ((ListItemEditView) watchView).getEditText();
      if (portText.length() > 0) {
        port = Integer.parseInt(portText);
      }
      info.setWatchPort(port);
    }

    View searchView = findViewById(11212026);
    if (searchView != null) {
      int port = 0;
      String portText = ((ListItemEditView) searchView).getEditText();
      if (portText.length() > 0) {
        port = Integer.parseInt(portText);
      }
      info.setSearchPort(port);
    }

    View audioView = findViewById(11212027);
    if (audioView != null) {
      int port = 0;
      String portText = ((ListItemEditView) audioView).getEditText();
      if (portText.length() > 0) {
        port = Integer.parseInt(portText);
      }
      info.setAudioPort(port);
    }

    View userIdView = findViewById(11212028);
    if (userIdView != null) {
      info.setUserId(((ListItemEditView) userIdView).getEditText());
    }

    View passwordView = findViewById(11212029);
    if (passwordView != null) {
      info.setPassword(((ListItemEditView) passwordView).getEditText());
    }

    return info;
  }

  /**
   * Fills every row from info; a null info leaves the form unchanged. Ports are written as decimal
   * text, so a port of 0 shows as "0".
   */
  private void fromSiteInfo(SiteInfo info) {
    if (info != null) {
      View pushView = findViewById(11212021);
      if (pushView != null) {
        ((ListItemCheckView) pushView).setChecked(info.usePush());
      }

      View nameView = findViewById(11212022);
      if (nameView != null) {
        ((ListItemEditView) nameView).setEditText(info.siteName());
      }

      View addressView = findViewById(11212024);
      if (addressView != null) {
        ((ListItemEditView) addressView).setEditText(info.address());
      }

      View dvrnsView = findViewById(11212023);
      if (dvrnsView != null) {
        ((ListItemCheckView) dvrnsView).setChecked(info.useDvrns());
      }

      View watchView = findViewById(11212025);
      if (watchView != null) {
        Integer watchPort = info.watchPort();
        ((ListItemEditView) watchView).setEditText(watchPort.toString());
      }

      View searchView = findViewById(11212026);
      if (searchView != null) {
        Integer searchPort = info.searchPort();
        ((ListItemEditView) searchView).setEditText(searchPort.toString());
      }

      View audioView = findViewById(11212027);
      if (audioView != null) {
        Integer audioPort = info.audioPort();
        ((ListItemEditView) audioView).setEditText(audioPort.toString());
      }

      View userIdView = findViewById(11212028);
      if (userIdView != null) {
        ((ListItemEditView) userIdView).setEditText(info.userId());
      }

      View passwordView = findViewById(11212029);
      if (passwordView != null) {
        ((ListItemEditView) passwordView).setEditText(info.password());
      }

      // The label follows the activity's _useDvrns flag, not info.useDvrns().
      changeDvrnsText(_useDvrns);
    }
  }

  /**
   * Requests a scan when the draft has no valid MAC address or says the device does not support
   * push. Otherwise the status is left unchanged.
   */
  private void setPushRegisterStatus() {
    if (_siteInfoEdited.isMacValid() == false || _siteInfoEdited.supportPush() == false) {
      // RAS-MGR doesn't have device ID. or RAS-MGR doesn't support push
      UnknownPushRegisterStatus.start();
    }
  }

  /**
   * A null MAC address makes this method do nothing. When the draft says push is supported,
   * PushRegister is asked to add the device, and onRegisterSucceeded or onRegisterFailed reports
   * the result. Otherwise the form is reverted through the handler.
   */
  private void registerPush(byte[] macAddress) {
    if (macAddress != null) {
      SiteInfo info = toSiteInfo();

      boolean supportPush = true;

      if (info.supportPush() == false) {
        supportPush = false;
      }

      if (supportPush) {
        PushRegister pushRegister = new PushRegister(PushRegister.Type.REGISTRATION, this);
        pushRegister.addDevice(_siteKey, info.address(), macAddress, true);
        pushRegister.register();
      } else {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            enablePush(false);
            _siteInfoEdited.setPush(false);
            fromSiteInfo(_siteInfoEdited);

            _save.setClickable(true);
            _cancel.setClickable(true);

            hideProgressDialog();

            // The unsupported toast appears only after a scan has confirmed the device. A draft
            // without push support shows no toast unless the status is confirmed.
            if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_CONNECTED_AND_RECOGNIZED) {
              final int iError = R.string.RS_REMOTE_HOST_NOT_SUPPORT_PUSH;
              Toast.makeText(SiteInfoActivity.this, iError, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }
  }

  /**
   * Works like registerPush but passes false as the last addDevice argument. In its unsupported
   * branch the draft's push flag and the form are left as they are.
   */
  private void unregisterPush(byte[] macAddress) {
    if (macAddress != null) {
      SiteInfo info = toSiteInfo();

      boolean supportPush = true;

      if (info.supportPush() == false) {
        supportPush = false;
      }

      if (supportPush) {
        PushRegister pushRegister = new PushRegister(PushRegister.Type.REGISTRATION, this);
        pushRegister.addDevice(_siteKey, info.address(), macAddress, false);
        pushRegister.register();
      } else {
        getHandler().post(new Runnable() {
          @Override
          public void run() {
            enablePush(false);

            _save.setClickable(true);
            _cancel.setClickable(true);

            hideProgressDialog();
            if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_CONNECTED_AND_RECOGNIZED) {
              final int iError = R.string.RS_REMOTE_HOST_NOT_SUPPORT_PUSH;
              Toast.makeText(SiteInfoActivity.this, iError, Toast.LENGTH_SHORT).show();
            }
          }
        });
      }
    }
  }

  /**
   * Starts a scan of the site's address in the background. A type of 1 selects DVRNS and 0 a
   * direct address. The scan's results come back through the listener callbacks.
   */
  private void runScanner(SiteInfo info, final Runnable postjob) {
    _scannedRepository.clean();

    int type = info.useDvrns() ? 1 : 0;
    int port = info.watchPort();
    String address = info.address();

    _scannerResult = new ScannerResult();
    _scannerResult.key = address;
    _scannerResult.scanInfo.set(type, address, port);
    _scannerResult.deviceInfo = _scannedRepository.find(address);

    // The DVRNS server settings are read on the calling thread. They are applied to RCore on the
    // worker thread just before the scan starts.
    final String dvrnsAddress = Settings.get().getDvrnsAddress();
    final int dvrnsPort = Settings.get().getDvrnsPort();

    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        try {
          RCore.getInstance().setDvrnsServer(dvrnsAddress, dvrnsPort);
          RScannerWrapper.getInstance().doScan(_scannerResult.scanInfo);
          // Only the push path waits. The loop polls every 100 ms until onScanFinished has cleared
          // the scanning flag and the FINISHED handler or the back key has moved the status away
          // from REQUEST_MAC_ADDRESS. Any exception, including an interruption, ends the wait
          // silently.
          if (postjob != null) {
            // wait until scanning ends and the push support of the device is known
            while (RScannerWrapper.getInstance().isScanning() || UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS) {
              Thread.sleep(100);
            }
          }
        } catch (Exception e) {
        }

        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        // Runs on the UI thread after the background work returns. The post-job therefore sees the
        // MAC address that the FINISHED handler stored.
        if (postjob != null) {
          postjob.run();
        }
        super.onPostExecute(result);
      }
    };
    task.execute();
  }

  @Override
  public void onClick(View v) {
    // Save shows the connecting dialog, using the disconnect text as the canceling message. It
    // snapshots the form into the draft and scans without a post-job; the FINISHED and
    // AUTHENTICATED messages carry on from there.
    if (v.getId() == 11212041) {
      showProgressDialog(getString(R.string.RS_CONNECTING), getString(R.string.RS_DISCONNECT));

      SiteInfo newInfo = toSiteInfo();
      runScanner(newInfo, null);
    } else if (v.getId() == 11212042) {
      onBackPressed();
    }
  }

  /**
   * In edit mode the name always passes. In add mode an empty name fails, and a name that find
   * locates in the repository fails with a toast.
   */
  private boolean checkName() {
    boolean result = false;
    EditText edittext_description;
    String description_value_string;

    if (_type == INFO_TYPE_EDIT) {
      result = true;
    } else {
      edittext_description = (EditText) findViewById(11212022).findViewById(11212311);

      if (edittext_description != null && edittext_description.getText() != null && edittext_description.length() > 0) {
        description_value_string = edittext_description.getText().toString();

        boolean duplicate_name_exist = (SiteInfoRepository.get().find(description_value_string) != null);

        if (duplicate_name_exist) {
          // we will not save description if site info with same name exists.
          Toast toast = Toast.makeText(this, getString(R.string.RS_DUPLICATE_SITE_DESCRIPTION_EXISTS), Toast.LENGTH_SHORT);
          int xOffset = toast.getXOffset();
          int yOffset = toast.getYOffset();

          toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, xOffset, yOffset);
          toast.show();
        }

        result = !duplicate_name_exist;
      }
    }

    return result;
  }

  /**
   * Only checks that the address field is not empty; its format is not validated.
   */
  private boolean checkAddress() {
    EditText edittext_address = (EditText) findViewById(11212024).findViewById(11212311);

    return (edittext_address != null && edittext_address.getText() != null && edittext_address.length() > 0);
  }

  /**
   * An empty field or text that does not parse as an int fails. Example: "0" passes when _isUnity
   * is true, but fails with a toast when it is false.
   */
  private boolean checkPort(int portViewId) {
    boolean result = false;

    EditText edittext_port = (EditText) findViewById(portViewId).findViewById(11212311);

    if (edittext_port != null && edittext_port.getText() != null && edittext_port.length() > 0) {
      String port_value_string;
      int port_value_as_int;

      port_value_string = edittext_port.getText().toString();

      try {
        port_value_as_int = Integer.parseInt(port_value_string);
      } catch (NumberFormatException e) {
        return result;
      }

      if (port_value_as_int <= 0 && _isUnity == false) {
        Toast toast = Toast.makeText(this, getString(R.string.RS_INVALID_PORT), Toast.LENGTH_SHORT);
        int xOffset = toast.getXOffset();
        int yOffset = toast.getYOffset();

        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, xOffset, yOffset);
        toast.show();
      } else {
        result = true;
      }
    }

    return result;
  }

  /**
   * The user id only has to be non-empty.
   */
  private boolean checkUserId() {
    EditText edittext_user_id = (EditText) findViewById(11212028).findViewById(11212311);

    return (edittext_user_id != null && edittext_user_id.getText() != null && edittext_user_id.length() > 0);
  }

  public void showProgressDialog(String progressingText, final String cancelingText) {
    // Only one dialog exists at a time, held in a field. A call while it exists neither
    // replaces it nor updates its message.
    if (_progressDialog == null) {

      _progressDialog = new ProgressDialog(this);

      _progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          boolean consumed = false;

          // Back while a push request is pending, or confirmed with no scan running, turns push
          // off and unlocks the buttons without consuming the key, so the dialog's own back
          // handling still runs. Back during a plain scan cancels it and keeps the dialog up with
          // the canceling text until the FINISHED message hides it.
          if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_REQUEST_MAC_ADDRESS
                || (UnknownPushRegisterStatus.status() == UnknownPushRegisterStatus.STATUS_CONNECTED_AND_RECOGNIZED
                    && !RScannerWrapper.getInstance().isScanning())) {
              enablePush(false);
              _siteInfoEdited.setPush(false);
              fromSiteInfo(_siteInfoEdited);

              _save.setClickable(true);
              _cancel.setClickable(true);

              UnknownPushRegisterStatus.clear();
            } else if (RScannerWrapper.getInstance().isScanning()) {
              // user cancels connecting
              RScannerWrapper.getInstance().doCancel();

              // change message in progress dialog
              _progressDialog.setMessage(cancelingText);
              consumed = true;
            }
          }

          return consumed;
        }

      });

      _progressDialog.setCanceledOnTouchOutside(false);
      _progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
          // Clears the field only when the dialog being dismissed is still the current one, so a
          // late dismissal cannot drop a newer dialog.
          if (_progressDialog == dialog) {
            _progressDialog = null;
          }
        }
      });
      _progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
      });
      _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      _progressDialog.setMessage(progressingText);
      _progressDialog.show();
    }
  }

  public void hideProgressDialog() {
    if (_progressDialog != null) {
      _progressDialog.dismiss();

      _progressDialog = null;
    }
  }

  /**
   * Shows a single-button alert whose message is the text DisconnectedReason gives for the reason
   * code.
   */
  public void showReason(String title, int whyDisconnect) {
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert.setIcon(android.R.drawable.ic_dialog_alert);
    alert.setTitle(title);

    String msg = DisconnectedReason.getString(whyDisconnect, null);
    alert.setMessage(msg);
    alert.setPositiveButton(getString(R.string.RS_OK), new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    alert.show();
  }

  @Override
  protected int onPrepareCustomTitleBackgroundResource() {
    return R.drawable.common_title_addedit;
  }

  /**
   * Creates the title view that setType writes the add or edit heading into.
   */
  @Override
  protected ViewGroup onPrepareCustomTitleCreate() {
    _title = new TitleView(this);
    return _title;
  }

  @Override
  public void onDeviceScanned(int scannerType, RDeviceInfo device) {
    // The device is stored before the message is posted, so later lookups by address can find it.
    _scannedRepository.add(device);
    postMessage(POST_SITEINFO_SCANNER_SCANNED, null);
  }

  @Override
  public void onScanProgress(int scannerType, int percent) {
    // Only the message id is posted; the percentage is dropped.
    postMessage(POST_SITEINFO_SCANNER_PROGRESS, null);
  }

  @Override
  public void onScanFinished(int scannerType, int reason) {
    /** it is not necessary to save the scanner type. */
    RScannerWrapper.getInstance().clearScanning();
    // The scanning and cancel flags are cleared before posting. This way the wait loop in
    // runScanner and the back-key handler see the scan as stopped.
    RScannerWrapper.getInstance().clearCancelRequested();
    Bundle bundle = new Bundle();
    bundle.putInt(BUNDLE_PARAM_SITEINFO_REASON, reason);

    postMessage(POST_SITEINFO_SCANNER_FINISHED, bundle);
  }

  @Override
  public void onDeviceAuthenticated(boolean authenticated, RDeviceInfo device) {
    // The outcome is stored on the device itself and the device is added to the scanned
    // repository. The AUTHENTICATED handler reads both through the lookup.
    device.setAuthenticated(authenticated);

    _scannedRepository.add(device);

    postMessage(POST_SITEINFO_SCANNER_AUTHENTICATED, null);
  }

  @Override
  public void onRegisterSucceeded() {
    // Both push results only post an id; onPostMessage restores the form and hides the dialog.
    postMessage(POST_PUSH_REGISTER_SUCCEEDED, null);
  }

  @Override
  public void onRegisterFailed() {
    postMessage(POST_PUSH_REGISTER_FAILED, null);
  }
}
