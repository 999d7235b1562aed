/*
 * Stand-in (stubs/): the platform's push service (C2DM/GCM) and the part of Android that runs the
 * app's started services. REGISTER is answered with a REGISTRATION broadcast carrying a token;
 * deliver() broadcasts a RECEIVE for an event of a DVR. The app's own started IntentService
 * (PushIntentService) is run with the intent it was started with.
 */
package stubs;

import android.app.Application;
import android.content.Intent;

import com.zennenor.android.rasmobile.push.GCM;
import com.zennenor.android.rasmobile.push.PushIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

public class PushService {

    /** Runs what the app has started: REGISTER requests and its push service, until none is left. */
    public static void answer() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (GCM.REGISTER.ACTION.equals(started.getAction()) && GCM.REGISTER.SERVICE_PACKAGE.equals(started.getPackage())) {
                register(app, started);
            } else if (started.getComponent() != null
                    && PushIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(PushIntentService.class, started).create().get().onHandleIntent(started);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The token of an app and sender: the same pair always gets the same token. */
    public static String token(String packageName, String sender) {
        return "token-" + Integer.toHexString((packageName + "/" + sender).hashCode());
    }

    private static void register(Application app, Intent request) {
        String sender = request.getStringExtra(GCM.REGISTER.EXTRA.SENDER);
        if (sender == null || request.getParcelableExtra(GCM.REGISTER.EXTRA.APP) == null) {
            return;
        }
        Intent reply = new Intent(GCM.REGISTRATION.ACTION);
        reply.addCategory(app.getPackageName());
        reply.putExtra(GCM.REGISTRATION.EXTRA.REGISTRATION_ID, token(app.getPackageName(), sender));
        app.sendBroadcast(reply);
    }

    /**
     * Delivers a push for an event of the DVR at that address, as the platform's service does,
     * when the push manager holds that DVR's registration; returns whether it did.
     */
    public static boolean deliver(String address, int eventType, int camera, String label, long timeSeconds) {
        org.json.JSONObject dvr = SimulatedDvrs.find(address);
        boolean registered = false;
        for (java.util.Set<String> macs : ShadowRPush.registrations.values()) {
            registered |= dvr != null && macs.contains(dvr.optString("mac"));
        }
        if (!registered) {
            return false;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(GCM.RECEIVE.ACTION);
        push.addCategory(app.getPackageName());
        push.putExtra(GCM.RECEIVE.EXTRA.EVENT_TYPE, Integer.toString(eventType));
        push.putExtra(GCM.RECEIVE.EXTRA.DEVICE_ADDRESS, address);
        push.putExtra(GCM.RECEIVE.EXTRA.EVENT_LABEL, label);
        push.putExtra(GCM.RECEIVE.EXTRA.TIME, Long.toString(timeSeconds));
        push.putExtra(GCM.RECEIVE.EXTRA.EVENT_CHANNEL, Integer.toString(camera));
        app.sendBroadcast(push);
        answer();
        return true;
    }
}
