/*
 * Shows received data as a right-aligned white label that refreshes once a second while updating
 * is on. startUpdate and stopUpdate post to a main-thread Handler, so mUpdating and the repeating
 * mUpdate runnable are touched only on the main thread. A start and a stop made from another
 * thread therefore take effect in the order they were called.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.s1.android.s1mobile.R;

/**
 * A strip that shows the data received on the current connection, polled from a delegate.
 */
public class DataUsageView extends TextView {

    public interface DataUsageUpdateDelegate {
        long getDataUsage();
    }

    private static final long UPDATE_INTERVAL_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataUsageUpdateDelegate mDelegate;
    private boolean mUpdating = false;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            // A run already queued when a stop arrives ends here, breaking the chain.
            if (!mUpdating) {
                return;
            }
            // Without a delegate the text keeps its last value, but polling continues.
            if (mDelegate != null) {
                setText(String.format(getContext().getString(R.string.RS_RECEIVED_DATA), formatBytes(mDelegate.getDataUsage())));
            }
            // Each run schedules the next, so the chain goes on until stopUpdate clears the flag.
            mHandler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public DataUsageView(Context context) {
        super(context);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
    }

    public void setDataUsageUpdateDelegate(DataUsageUpdateDelegate delegate) {
        mDelegate = delegate;
    }

    /** May be called from any thread. */
    public void startUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag keeps a second start from launching a second chain that would refresh
                // twice a second.
                if (!mUpdating) {
                    mUpdating = true;
                    mUpdate.run();
                }
            }
        });
    }

    public void stopUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpdating = false;
                mHandler.removeCallbacks(mUpdate);
            }
        });
    }

    private String formatBytes(long bytes) {
        final int[] units = { R.string.BYTE, R.string.KILO_BYTE, R.string.MEGA_BYTE, R.string.GIGA_BYTE };
        double value = bytes;
        int unit = 0;
        // Divides by 1024 while a larger unit exists: 1536 gives "1.5" kilobytes and 500 gives
        // "500" bytes, and anything past gigabytes stays in gigabytes.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Whole bytes are shown without decimals; %.1f follows the default locale, so the
        // separator may be a comma.
        String number = (unit == 0) ? Long.toString(bytes) : String.format("%.1f", value);
        return number + " " + getContext().getString(units[unit]);
    }
}
