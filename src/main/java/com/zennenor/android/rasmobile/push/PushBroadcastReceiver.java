/*
 * Hands each received push broadcast to PushIntentService and then reports RESULT_OK to the
 * sender. The class lock serializes overlapping onReceive calls.
 */
package com.zennenor.android.rasmobile.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushBroadcastReceiver extends BroadcastReceiver {

    static final String TAG = PushBroadcastReceiver.class.getSimpleName();
    static final boolean DEBUG_LOG = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized(PushBroadcastReceiver.class) {
            PushIntentService.runIntentInService(context, intent);
            setResult(Activity.RESULT_OK, null, null);
        }
    }

}
