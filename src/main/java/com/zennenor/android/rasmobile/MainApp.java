/*
 * Application entry point that prepares process-wide state before any screen runs. onCreate stores
 * the base context in a static field that other classes read through getAppContext(). On the main
 * thread it then sets up resources, optional push registration, settings and saved sites. It hands
 * native library loading and core setup to a background thread, which later starts the widget
 * service. onConfigurationChanged tells the widget provider about orientation changes.
 */
package com.zennenor.android.rasmobile;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.zennenor.android.rasmobile.activity.resource.MintResource;
import com.zennenor.android.rasmobile.data.DeviceId;
import com.zennenor.android.rasmobile.data.PushDataInfo;
import com.zennenor.android.rasmobile.data.Settings;
import com.zennenor.android.rasmobile.data.SiteInfoRepository;
import com.zennenor.android.rasmobile.push.GCM;
import com.zennenor.android.rasmobile.redx.RPushWrapper;
import com.zennenor.android.rasmobile.redx.RScannerWrapper;
import com.zennenor.android.rasmobile.redx.RSearcherWrapper;
import com.zennenor.android.rasmobile.redx.RWatcherWrapper;
import com.zennenor.android.rasmobile.util.LibraryManager;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.zennenor.android.redx.core.RCore;
import com.zennenor.android.widget.Const;
import com.zennenor.android.widget.WidgetProvider;
import com.zennenor.android.widget.ipc.server.WidgetIpcServerService;

import java.util.Locale;

public class MainApp extends Application {

    private static final String TAG = MainApp.class.getSimpleName();
    private static final boolean DEBUG_LOG = false;

    public static int MAX_CAMERA_COUNT = 32;
    public static int SEARCH_MAX_CAMERA_COUNT = 32;

    private static Context mAppBaseContext = null;
    /**
     * Set true at the end of InitializeCores even when its try block caught an exception, so it
     * marks that the attempt finished rather than that every step succeeded.
     */
    private static boolean mIsLibraryLoaded = false;
    /**
     * A compile-time false, so canUseGL() always returns false.
     */
    private static final boolean mCanUseGL = false;

    public static boolean canUseGL() {
        return mCanUseGL;
    }

    public static Context getAppContext() {
        return mAppBaseContext;
    }

    public static boolean isLibraryLoaded() {
        return mIsLibraryLoaded;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Loading AsyncTask here runs its static initialization on the main thread, so its
            // internal handler is tied to the main looper rather than to whichever thread touches
            // it first.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Must come before the steps below, since AppInfo, Settings and the repositories may reach
        // the context through getAppContext().
        mAppBaseContext = this.getBaseContext();

        Log.i(TAG, "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" +
                   "\n\tresource dip description = " + SysInfoManager.getDIPDescription() +
                   "\n\tresource isTablet = " + SysInfoManager.getTablet() +
                   "\n\tisTablet = " + SysInfoManager.getTablet() +
                   "\n++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++"
        );

        FunctionalDescription.logAll();

        MintResource mintResource = MintResource.get();
        mintResource.setAssetManager(this.getAssets());
        mintResource.setResources(this.getResources());

        // AppInfo.oem() below may be the first use of AppInfo, whose static initializer now finds
        // the context already set.
        if (OemManager.Configs.supportsPush()) {
            PushDataInfo pushDataInfo = PushDataInfo.getInstance();
            pushDataInfo.initialize(this);
            GCM gcm =  GCM.getInstance();
            gcm.startup(this, AppInfo.oem());
        }

        // Settings load on the main thread before the background thread starts, so InitializeCores
        // reads the stored low-network flag rather than an unloaded default.
        Settings settings = Settings.get();
        settings.load(mAppBaseContext);

        SiteInfoRepository.get().load(mAppBaseContext);

        Locale.getDefault();

        // The widget service is started only after InitializeCores returns on this thread, so by
        // then mIsLibraryLoaded is already true.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainApp.InitializeCores();
                if (OemManager.Configs.supportsWidget()) {
                    Intent i = new Intent();
                    i.setClassName(MainApp.this, WidgetIpcServerService.class.getName());
                    MainApp.this.startService(i);
                }
            }
        }).start();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(OemManager.Configs.supportsWidget()) {
            Intent intent = new Intent(this, WidgetProvider.class);
            intent.setAction(Const.ACTION_WIDGET_ORIENTATION_CHANGED);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending broadcast and
            // replaces its extras; send() delivers it at once and throws CanceledException if it
            // was cancelled.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                sender.send(this,  0, intent);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * synchronized static, so concurrent callers run it one after another; nothing here skips work
     * on a second call, and each call repeats every step.
     */
    public synchronized static void InitializeCores() {

        Locale.getDefault();

        LibraryManager.loadLibraries();

        try {
            // An empty or null id is logged as an error but still passed on to RCore.
            String deviceId = DeviceId.get(getAppContext());
            if (deviceId != null && !deviceId.isEmpty()) {
                Log.i(TAG, "client device id : " + deviceId);
            } else {
                Log.e(TAG, "Invalid deviceId");
            }
            RCore.getInstance().setClientDeviceId(deviceId);
            // The getInstance() results are discarded; the calls are made only for their effect,
            // after the libraries are loaded.
            RWatcherWrapper.getInstance();
            RSearcherWrapper.getInstance();
            RScannerWrapper.getInstance();
            RPushWrapper.getInstance();

            // oem id

            RCore.getInstance().setOEM(AppInfo.oem().toREDOEMID());

            // low network

            Settings settings = Settings.get();
            boolean useLowNetwork = settings.getUseLowNetwork();
            RCore.getInstance().setLowNetwork(useLowNetwork);

        } catch (Exception e) {
            // Any exception skips the remaining steps; for example if a wrapper throws, neither
            // the OEM id nor the low-network flag reaches RCore.
            e.printStackTrace();
        }

        mIsLibraryLoaded = true;
    }

}
