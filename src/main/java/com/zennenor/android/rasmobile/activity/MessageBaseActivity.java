/*
 * Runs a process-wide message bus between live activities, keyed by integer message ids. Each
 * instance adds itself to a static registry by hashCode in onCreate, then calls initializePostMap,
 * where a subclass can subscribe to ids with registerPostMessageId. postMessage finds the
 * subscribers of an id that are still registered and queues onPostMessage on each one's own
 * Handler. onDestroy calls finalizePostMap before the instance leaves the registry, so
 * subscriptions can still be undone there. All registry access locks the MessageBaseActivity class
 * monitor.
 */
package com.zennenor.android.rasmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import com.zennenor.android.rasmobile.activity.delegate.MessageBaseInterface;

import java.util.HashSet;
import java.util.Set;

public abstract class MessageBaseActivity extends BaseActivity implements MessageBaseInterface {
	@SuppressWarnings("unused")
	protected static final String TAG = MessageBaseActivity.class.getSimpleName();
	@SuppressWarnings("unused")
	protected static final boolean DEBUG_LOG = false;
	
	private static class MessagePostRegistry {
		/**
		 * Maps an activity's hashCode to the activity, for instances between onCreate and
		 * onDestroy.
		 */
		public static SparseArray<MessageBaseInterface> s_delegates = new SparseArray<MessageBaseInterface>();
		/**
		 * Maps a message id to the hashCodes subscribed to it.
		 */
		public static SparseArray<Set<Integer>> s_hashcodes = new SparseArray<Set<Integer>>();
	}
	
	private Handler _handler;

	public MessageBaseActivity() {
		super();
		// A Handler made with no Looper binds to the constructing thread's Looper, so callbacks
		// run on that thread.
		_handler = new Handler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (MessageBaseActivity.class) {
			MessagePostRegistry.s_delegates.put(hashCode(), this);
		}
		initializePostMap();
	}
	
	@Override
	public abstract void initializePostMap();
	
	@Override
	protected void onDestroy() {
		finalizePostMap();
		synchronized (MessageBaseActivity.class) {
			MessagePostRegistry.s_delegates.remove(hashCode());
		}
		super.onDestroy();
	}

	protected abstract void finalizePostMap();

	@Override
	public abstract void onPostMessage(int id, Bundle params);
	
	@Override
	public final Handler getMessageHandler() {
		return _handler;
	}
	
	/**
	 * Static synchronized takes the same class monitor as the blocks below. Delivery is
	 * asynchronous, and every receiver gets the same Bundle instance.
	 */
	public static synchronized void postMessage(final int id, final Bundle params) {
		Set<Integer> hashcodes = MessagePostRegistry.s_hashcodes.get(id);
		if (hashcodes != null) {
			for (Integer hashcode : hashcodes) {
				MessageBaseInterface delegate = MessagePostRegistry.s_delegates.get(hashcode);
				// Subscribers whose activity is already destroyed are skipped.
				if (delegate != null) {
					Handler handler = delegate.getMessageHandler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							delegate.onPostMessage(id, params);
						}
					});
				}
			}
		}
	}
	
	public void registerPostMessageId(int id) {
		synchronized (MessageBaseActivity.class) {
			Set<Integer> hashcodes = MessagePostRegistry.s_hashcodes.get(id);
			if (hashcodes == null) {
				hashcodes = new HashSet<Integer>();
			}
			hashcodes.add(hashCode());
			// The put is needed when the set was just created; adding an id twice still stores one
			// entry.
			MessagePostRegistry.s_hashcodes.put(id, hashcodes);
		}
	}
	
	public void unregisterPostMessageId(int id) {
		synchronized (MessageBaseActivity.class) {
			Set<Integer> hashcodes = MessagePostRegistry.s_hashcodes.get(id);
			if (hashcodes != null) {
				hashcodes.remove(hashCode());
				// Removing the empty set lets postMessage find null and skip the id.
				if (hashcodes.isEmpty()) {
					MessagePostRegistry.s_hashcodes.delete(id);
				}
			}
		}
	}
}
