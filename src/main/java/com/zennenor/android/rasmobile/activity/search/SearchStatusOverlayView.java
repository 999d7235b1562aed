/*
 * A transparent overlay that briefly shows a playback-speed icon in a centered 96x52dp box. show
 * sets the icon for the given control, makes the overlay visible and starts a Timer that hides it
 * again after DWELL_TIME. The Timer thread does not touch the view itself; instead it posts the
 * hide onto the supplied Handler.
 */
package com.zennenor.android.rasmobile.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

import java.util.Timer;
import java.util.TimerTask;

public class SearchStatusOverlayView extends RelativeLayout{
	
	@SuppressWarnings("unused")
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = SearchStatusOverlayView.class.getSimpleName();
	
	private static final long DWELL_TIME = 1000;
	private Timer _timer = null;
	private FrameLayout _statusView = null;

	public SearchStatusOverlayView(Context context) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams rparams = new LayoutParams(MetricUtil.getPixelsFromDIP(96), MetricUtil.getPixelsFromDIP(52));
		rparams.addRule(CENTER_IN_PARENT);
		_statusView = new FrameLayout(context);
		_statusView.setBackgroundColor(Color.TRANSPARENT);
		_statusView.setLayoutParams(rparams);
		this.addView(_statusView);
		
		// Hidden until show is called.
		this.setVisibility(View.GONE);
	}
	
	public void show(SearchControl.Control searchControl, final Handler handler) {
		// Cancelling the previous timer restarts the one-second countdown, so rapid calls keep the
		// overlay up until one second after the last one.
		if (_timer != null) {
			_timer.cancel();
			_timer.purge();
		}
		int resource = toBackgroundResource(searchControl);
		_statusView.setBackgroundResource(resource);
		this.setVisibility(View.VISIBLE);
		
		_timer = new Timer();
		_timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						SearchStatusOverlayView.this.setVisibility(View.GONE);
					}
				});
			}
		}, DWELL_TIME);
	}
	
	/**
	 * Controls without a case keep 0, which setBackgroundResource treats as no background.
	 */
	private static int toBackgroundResource(SearchControl.Control searchControl) {
		int resource = 0;
		switch (searchControl) {
		case REWIND_X16: {
			resource = R.drawable.play_p_rw_x8;
		}
			break;
		case REWIND_X4: {
			resource = R.drawable.play_p_rw_x4;
		}
			break;
		case REWIND: {
			resource = R.drawable.play_p_rw_x2;
		}
			break;
		case FASTFORWARD: {
			resource = R.drawable.play_p_ff_x2;
		}
			break;
		case FASTFORWARD_X4: {
			resource = R.drawable.play_p_ff_x4;
		}
			break;
		case FASTFORWARD_X16: {
			resource = R.drawable.play_p_ff_x8;
		}
			break;
		}
		return resource;
	}
}
