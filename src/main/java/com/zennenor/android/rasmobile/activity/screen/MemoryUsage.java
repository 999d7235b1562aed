/*
 * Polls memory figures on a background thread about every 100 ms and passes them to a listener. It
 * reports the memory class, in megabytes, plus the runtime's max, total, free and used (total
 * minus free) bytes. start stores the listener and launches the thread only while it is still NEW.
 * quit sets a flag that the loop checks before each pass. After quit, start does nothing, because
 * the flag is never cleared.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.app.ActivityManager;
import android.content.Context;

import com.zennenor.android.rasmobile.MainApp;

import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryUsage {
	private static final String TAG = MemoryUsage.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private AtomicBoolean _quitRequested = new AtomicBoolean(false);

	private Thread _memoryUsageThread = new Thread() {
		@Override
		public void run() {
			super.run();

			ActivityManager mgr = (ActivityManager) MainApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
			while (_quitRequested.get() == false) {
				try {
					int limit = mgr.getMemoryClass();

					long max = Runtime.getRuntime().maxMemory();
					long mtotal = Runtime.getRuntime().totalMemory();
					long mfree = Runtime.getRuntime().freeMemory();
					// For example, 64 MB total with 20 MB free reports 44 MB used.
					long mused = mtotal - mfree;

					if (_listener != null) {
						_listener.onMemoryUsageUpdated(limit, max, mtotal, mfree, mused);
					}

					Thread.yield();

					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public interface OnMemoryUsageListener {
		void onMemoryUsageUpdated(int limit, long max, long total, long free, long used);
	}

	private OnMemoryUsageListener _listener = null;

	public void quit() {
		_quitRequested.set(true);
	}

	public void start(OnMemoryUsageListener listener) {
		if (_quitRequested.get() == false) {
			_listener = listener;
			_quitRequested.set(false);
			if (_memoryUsageThread.getState() == Thread.State.NEW) {
				_memoryUsageThread.start();
			}
		}
	}
}
