/*
 * Runs GCM registration results and incoming push messages on a background worker service, keeping
 * a partial wake lock held from the moment runIntentInService hands it an intent until
 * onHandleIntent finishes. A new or removed registration stores the token and reports it to the
 * push management server through RPushWrapper. A SERVICE_NOT_AVAILABLE error schedules a
 * ".RECONNECT" alarm whose delay doubles each time, up to 20 minutes. A received message becomes a
 * notification only when a site with the same address has push enabled and PushDataInfo accepts
 * it. The back-off delay, wake lock and notification manager are static, so every instance of the
 * service shares them.
 */
package com.zennenor.android.rasmobile.push;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.zennenor.android.rasmobile.MainApp;
import com.zennenor.android.rasmobile.activity.PushMessageActivity;
import com.zennenor.android.rasmobile.data.PushDataInfo;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfo;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.redx.RPushWrapper;
import com.zennenor.android.rasmobile.util.EventStringUtil;
import com.s1.android.s1mobile.R;

import java.util.List;

/**
 * Handles GCM registration and push message intents.
 */
public class PushIntentService extends IntentService {

  private static final String TAG = PushIntentService.class.getSimpleName();

  private static final boolean DEBUG_LOG = false;

  private final static int NOTIF_CONNECTED = 0;

  public PushIntentService() {
    super(PushIntentService.class.getSimpleName());
  }

  /**
   * Guards creation and release of s_wakeLock, which happen both on the caller's thread and on the
   * worker thread.
   */
  private final static Object LOCK = PushIntentService.class;

  private static NotificationManager s_notificationManager = null;

  private ConnectivityManager _connectivityManager = null;

  private static final long DEFAULT_BACK_OFF_TIME_MS = 1 * 1000L; // 1sec

  private static final long MAX_BACK_OFF_TIME_MS = 20 * 60 * 1000L; //20 min

  /**
   * Static, so the doubling carries over between service instances; it goes back to 1 s whenever a
   * registration or unregistration result arrives.
   */
  private static long _backoffTimeMs = DEFAULT_BACK_OFF_TIME_MS;

  private static PowerManager.WakeLock s_wakeLock = null;

  /**
   * The lock is acquired before startService so the device stays awake until the worker thread has
   * handled the intent.
   */
  public static void runIntentInService(Context context, Intent intent) {
    synchronized (LOCK) {
      if (s_wakeLock == null) {
        // This is the wake lock
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        s_wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
      }
    }
    // onHandleIntent releases this lock once per intent and clears the field when it is no longer
    // held, so the next call after that creates a fresh lock.
    s_wakeLock.acquire();

    // Retargets the given intent explicitly at this service, whatever component it was first
    // addressed to.
    intent.setClassName(context, PushIntentService.class.getName());
    context.startService(intent);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    if (false == MainApp.isLibraryLoaded()) {
      MainApp.InitializeCores();
    }

    // handleMessage matches pushes against this site list, so an empty repository is loaded from
    // storage first.
    if (SiteInfoRepository.get().size() == 0) {
      Context context = null;
      // context is always null here, so this picks the application context and falls back to the
      // service itself when that is null.
      context = context != null ? context : MainApp.getAppContext();
      context = context != null ? context : this;
      SiteInfoRepository.get().load(context);
    }

    if (s_notificationManager == null) {
      s_notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    _connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  /****************************************************************
   * Handles the reconnect request scheduled by waitAndRetry().
   ***************************************************************/

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);

    // Reconnect intents come from the alarm set in waitAndRetry; registration is retried only with
    // a connected network, otherwise another attempt is scheduled with the next, longer delay.
    if (intent != null && intent.getAction() != null
        && intent.getAction().equals(".RECONNECT")) {
      if (isNetworkAvailable()) {
        final GCM gcm = GCM.getInstance();
        gcm.register(this);
      } else {
        waitAndRetry();
      }
    }
  }

  /****************************************************************
   * In this function, you should know which broadcasting is occurred. The
   * broadcasting could be sent from GCM.
   ***************************************************************/
  @Override
  public final void onHandleIntent(Intent intent) {
    try {

      // Any exception, including a null action or a non-numeric event type, is printed and
      // swallowed, so the finally block always runs.
      final String action = intent.getAction();
      if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
        handleRegistration(GCM.REGISTRATION.parse(intent));
      } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
        handleMessage(GCM.RECEIVE.parse(intent));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      synchronized (LOCK) {
        // A release that throws, for example on a lock that is not held, is ignored.
        if (s_wakeLock != null) {
          try {
            s_wakeLock.release();
            if (!s_wakeLock.isHeld()) {
              s_wakeLock = null;
            }
          } catch (Exception ex) {}
        }
      }
    }
  }

  /****************************************************************
   * From GCM register callback, we can save or update token and register the
   * token to the server.
   ***************************************************************/
  private void handleRegistration(GCM.REGISTRATION rgst) {
    // updateToken stores the new id, and its returned string is sent along as the third argument
    // of the server registration.
    if (rgst.registration_id != null) {
      _backoffTimeMs = DEFAULT_BACK_OFF_TIME_MS;
      String otoken = GCM.getInstance().updateToken(this, rgst.registration_id);
      RPushWrapper.getInstance().setPushManageServer(GCM
          .getInstance().oem().serverAddress(), GCM.getInstance().oem()
          .serverRegisterPort());
      RPushWrapper.getInstance().registerDeviceToken(GCM
          .getInstance().deviceId(), rgst.registration_id, otoken,
          GCM.getInstance().oem().appId());
    }

    // On unregistration an empty token is stored and the unregistered value is reported in place
    // of a registration id.
    if (rgst.unregistered != null) {
      _backoffTimeMs = DEFAULT_BACK_OFF_TIME_MS;
      String otoken = GCM.getInstance().updateToken(this, "");

      RPushWrapper.getInstance().setPushManageServer(GCM
          .getInstance().oem().serverAddress(), GCM.getInstance().oem()
          .serverRegisterPort());
      RPushWrapper.getInstance().registerDeviceToken(GCM
          .getInstance().deviceId(), rgst.unregistered, otoken,
          GCM.getInstance().oem().appId());
    }

    // Only SERVICE_NOT_AVAILABLE is retried; any other error is just logged.
    if (rgst.error != null) {
      // Google C2DM servers could be temporarily unavailable.
      if ("SERVICE_NOT_AVAILABLE".equals(rgst.error)) {
        waitAndRetry();
      } else {
        Log.i(TAG, "Received error: " + rgst.error);
      }
    }
  }

  /****************************************************************
   * When you send data and message to be pushed, this method is called.
   ***************************************************************/


  private void handleMessage(GCM.RECEIVE rcv) {
    boolean usePush = false;
    // Any site whose address equals the message address and has push enabled is enough; if no site
    // matches, the message is dropped silently.
    final List<SiteInfo> siteInfoList = SiteInfoRepository.get().getSortedList(
        0, true);
    for (SiteInfo siteInfo : siteInfoList) {
      if (siteInfo.address().equals(rcv.address)) {
        if (siteInfo.usePush() == true) {
          usePush = true;
          break;
        }
      }
    }

    if (usePush == false) {
      return;
    }

    if (PushDataInfo.getInstance().add(rcv) == true) {
      showNotification(EventStringUtil.getString(
          Integer.parseInt(rcv.eventType)), rcv.address + " - " + rcv.label);
    }
  }

  /****************************************************************
   * this method is for when a push received, title and message are displayed.
   *
   * @param title, msgTxt
   */
  @SuppressWarnings("deprecation")
  private void showNotification(String title, String msgTxt) {
    String msg = msgTxt;
    Notification notification = new Notification();
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    // Starts from all defaults and clears vibration and sound bits as the settings require; the
    // lights default stays on.
    notification.defaults = Notification.DEFAULT_ALL;
    notification.icon = R.drawable.icon;
    notification.when = System.currentTimeMillis();

    if (Settings.get().getIsUsePushVibrate() == false) {
      notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
    }
    if (Settings.get().getIsUsePushSound() == false) {
      notification.defaults = notification.defaults & ~Notification.DEFAULT_SOUND;
    }
    final Intent clickIntent = new Intent(this, PushMessageActivity.class);
    // Tapping the notification opens PushMessageActivity; it is auto-cancelled once tapped.
    final PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
        clickIntent, 0);
    notification
        .setLatestEventInfo(this, title/* title */, msg/* Text */,
            contentIntent);

    // Every push uses id 0, so each new notification replaces the one shown before.
    s_notificationManager.notify(NOTIF_CONNECTED, notification);
  }

  private boolean isNetworkAvailable() {
    NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
    // No active network at all counts as unavailable.
    return info != null ? info.isConnected() : false;
  }

  /****************************************************************
   * Schedules a reconnect attempt with exponential back-off.
   ***************************************************************/
  private void waitAndRetry() {
    // Delays run 1, 2, 4 … 1024 s, then 2048 s is capped to 1200 s and stays there until a
    // registration result resets it.
    long when = SystemClock.elapsedRealtime() + _backoffTimeMs;

    Intent retryIntent = new Intent(this, PushIntentService.class);
    retryIntent.setAction(".RECONNECT");
    // The same request code and intent are used each time, so a new alarm replaces any still
    // pending one instead of adding another.
    PendingIntent retryPIntent = PendingIntent.getService(this, 0, retryIntent,
        0);

    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, retryPIntent);

    _backoffTimeMs *= 2;
    if (_backoffTimeMs > MAX_BACK_OFF_TIME_MS) {
      _backoffTimeMs = MAX_BACK_OFF_TIME_MS;
    }
  }

  /**
   * Returns the manager cached by the most recent onCreate, or null if the service has never been
   * created.
   */
  public static NotificationManager getLastNotificationManager() {
    return s_notificationManager;

  }

}
