/*
 * Horizontally scrolling PTZ toolbar that wraps a private ToolbarBaseView subclass. The outer view
 * forwards listener, enable and click calls to it. The inner view holds nine buttons. Zoom in/out,
 * focus in/out and iris close/open are hold-to-repeat: a long press maps the button to a command
 * from 0x0A to 0x0F and sends REPEAT true to the toolbar listener, cast to UiControlDelegate. The
 * following ACTION_UP or ACTION_CANCEL sends REPEAT false. For this reason the listener passed to
 * setOnToolbarSelectedListener must also implement UiControlDelegate.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.zennenor.android.rasmobile.activity.view.ToolbarButton;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class WatchToolbarPtzView extends HorizontalScrollView {
	private WatchToolbarPtzProxyView _proxy = null;

	public WatchToolbarPtzView(Context context) {
		super(context);

		_proxy = new WatchToolbarPtzProxyView(context);

		addView(_proxy);
		
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setOnToolbarSelectedListener(ToolbarBaseView.OnToolbarSelectedListener listener) {
		_proxy.setOnToolbarSelectedListener(listener);
	}

	public void enableButtonDirection(boolean enable) {
		_proxy.enableButtonDirection(enable);
	}
	public void enableButtonPreset(boolean enable) {
		_proxy.enableButtonPreset(enable);
	}
	public void enableButtonZoom(boolean enable) {
		_proxy.enableButtonZoom(enable);
	}
	public void enableButtonFocus(boolean enable) {
		_proxy.enableButtonFocus(enable);
	}
	public void enableButtonIris(boolean enable) {
		_proxy.enableButtonIris(enable);
	}
	public void enableButtonAutoFocus(boolean enable) {
		_proxy.enableButtonAutoFocus(enable);
	}
	public void clickWithoutUI(int id) {
		_proxy.clickWithoutUI(id);
	}

	public ToolbarButton getDirectionButton() {
		int id = 11213310;
		ToolbarButton btn = _proxy.findButton(id);
		return btn;
	}
	public ToolbarButton getPresetButton() {
		int id = 11213330;
		ToolbarButton btn = _proxy.findButton(id);
		return btn;
	}

	public OnClickListener getOnClickListener() {
		return _proxy.getOnClickListener();
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		
		// Hiding the toolbar also drops any selected button, so it does not reappear with a stale
		// selection.
		if (visibility != View.VISIBLE) {
			_proxy.deselectIfSelected(false);
		}
	}
	
	private static class WatchToolbarPtzProxyView extends ToolbarBaseView implements OnTouchListener, OnLongClickListener {
		private static final String TAG = WatchToolbarPtzProxyView.class.getSimpleName();
		/**
		 * Set in onLongClick only after REPEAT true has been sent, and cleared by the matching
		 * release in onTouch.
		 */
		boolean _touchEnabled = false;
		private static final boolean DEBUG_LOG = false;
		/**
		 * If this were false, every cmd would stay 0, both handlers would send nothing, and
		 * onLongClick would return false.
		 */
		private static final boolean ENABLE_LONG = true;

		public WatchToolbarPtzProxyView(Context context) {
			super(context);

			int id;

			id = 11213310;
			addButton(id, R.drawable.mint_p_ptz_8arrow, true,0);

			id = 11213330;
			addButton(id, R.drawable.mint_p_ptz_preset, false,1);

			id = 11213331;
			addButton(id, R.drawable.mint_p_ptz_zoom_in, false,2);

			id = 11213332;
			addButton(id, R.drawable.mint_p_ptz_zoom_out, false,2);

			id = 11213333;
			addButton(id, R.drawable.mint_p_ptz_focus_in, false,3);

			id = 11213334;
			addButton(id, R.drawable.mint_p_ptz_focus_out, false,3);

			id = 11213335;
			addButton(id, R.drawable.mint_p_ptz_iris_close, false,4);

			id = 11213336;
			addButton(id, R.drawable.mint_p_ptz_iris_open, false,4);

			id = 11213337;
			addButton(id, R.drawable.mint_p_ptz_autofocus, false,5);

			Resources r = getResources();
			DisplayMetrics m = r.getDisplayMetrics();
			// Nine buttons laid across the display width with 10 dp side margins; the override
			// below keeps each button at least 64 dp wide.
			int width = calculateButtonWidth(MetricUtil.getDisplayWidthPixel(), getBtnList().size(), (int)(m.density * 10));
			applyToolbar(width, (int)(m.density * 48), (int)(m.density * 10));
			setBackgroundResource(R.drawable.live_p_submenubback);

			for (ToolbarButton btn : getBtnList()) {
				id = btn.getId();

				// Direction, preset and autofocus are skipped here and keep the base toolbar's
				// click handling.
				if (id != 11213310 && id != 11213330 && id != 11213337) {	// buttons that repeat while held
					// If a view can take focus in touch mode, Android gives it focus on the first
					// tap instead of a click. Turning that off keeps a tap acting as a click.
					btn.setFocusableInTouchMode(false);
					btn.setFocusable(true);
					btn.setLongClickable(true);
					btn.setOnTouchListener(this);
					btn.setOnLongClickListener(this);
				}
			}
		}

		@Override
		protected int calculateButtonWidth(int toolbarWidth, int buttonCount, int sideMargin) {

			Resources r = getResources();
			DisplayMetrics m = r.getDisplayMetrics();

			int buttonWidth = (int)(m.density * 64);
			int totalIfButtonIntervalApplied = (buttonWidth * buttonCount) + (sideMargin * 2);

			if (toolbarWidth > totalIfButtonIntervalApplied) {
				buttonWidth = super.calculateButtonWidth(toolbarWidth, buttonCount, sideMargin);
			}

			return buttonWidth;
		}
		
		public void enableButtonDirection(boolean enable) {
			int id = 11213310;
			enableButton(id, enable);
			showButton(id, enable ? View.VISIBLE : View.GONE);
		}
		public void enableButtonPreset(boolean enable) {
			int id = 11213330;
			enableButton(id, enable);
			showButton(id, enable ? View.VISIBLE : View.GONE);
		}
		public void enableButtonZoom(boolean enable) {
			int id1 = 11213331;
			int id2 = 11213332;
			enableButton(id1, enable);
			enableButton(id2, enable);
			showButton(id1, enable ? View.VISIBLE : View.GONE);
			showButton(id2, enable ? View.VISIBLE : View.GONE);
		}
		public void enableButtonFocus(boolean enable) {
			int id1 = 11213333;
			int id2 = 11213334;
			enableButton(id1, enable);
			enableButton(id2, enable);
			showButton(id1, enable ? View.VISIBLE : View.GONE);
			showButton(id2, enable ? View.VISIBLE : View.GONE);
		}
		public void enableButtonIris(boolean enable) {
			int id1 = 11213336;
			int id2 = 11213335;
			enableButton(id1, enable);
			enableButton(id2, enable);
			showButton(id1, enable ? View.VISIBLE : View.GONE);
			showButton(id2, enable ? View.VISIBLE : View.GONE);
		}
		public void enableButtonAutoFocus(boolean enable) {
			int id = 11213337;
			enableButton(id, enable);
			showButton(id, enable ? View.VISIBLE : View.GONE);
		}
		
		/**
		 * Uses the same id-to-command mapping as onLongClick. Other ids leave cmd at 0 and fail
		 * the range check, so nothing is sent for them.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (_touchEnabled) {
				int id = v.getId();
				int cmd = 0;
				switch(id) {
				case 11213331:		// zoom in
					if (ENABLE_LONG) {
						cmd = 0x0B;
					}
					break;
				case 11213332:		// zoom out
					if (ENABLE_LONG) {
						cmd = 0x0A;
					}
					break;
				case 11213333:		// focus in
					if (ENABLE_LONG) {
						cmd = 0x0C;
					}
					break;
				case 11213334:		// focus out
					if (ENABLE_LONG) {
						cmd = 0x0D;
					}
					break;
				case 11213335:		// iris close
					if (ENABLE_LONG) {
						cmd = 0x0E;
					}
					break;
				case 11213336:		// iris open
					if (ENABLE_LONG) {
						cmd = 0x0F;
					}
					break;
				}

				if (cmd >= 0x0A && cmd <= 0x13) {		// PTZ command
					if (getOnToolbarSelectedListener() != null) {
						UiControlDelegate d = (UiControlDelegate)getOnToolbarSelectedListener();
						if (d != null) {
							if (event.getAction() == MotionEvent.ACTION_UP 
									|| event.getAction() == MotionEvent.ACTION_CANCEL) {
								// Cleared before the call, so a later ACTION_CANCEL after
								// ACTION_UP sends no second release.
								_touchEnabled = false;
								Bundle bundle = new Bundle();
								bundle.putBoolean("REPEAT",false);
								d.onControl(id, bundle);
							}
						}
					}
				}
			}
			// Returns false so the button still detects the long press and receives ACTION_UP
			// itself.
			return false;
		}

		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			boolean hasConsumed = false;
			int cmd = 0;
			switch(id) {
			case 11213331:		// zoom in
				if (ENABLE_LONG) {
					cmd = 0x0B;
				}
				break;
			case 11213332:		// zoom out
				if (ENABLE_LONG) {
					cmd = 0x0A;
				}
				break;
			case 11213333:		// focus in
				if (ENABLE_LONG) {
					cmd = 0x0C;
				}
				break;
			case 11213334:		// focus out
				if (ENABLE_LONG) {
					cmd = 0x0D;
				}
				break;
			case 11213335:		// iris close
				if (ENABLE_LONG) {
					cmd = 0x0E;
				}
				break;
			case 11213336:		// iris open
				if (ENABLE_LONG) {
					cmd = 0x0F;
				}
				break;
			}

			if (cmd >= 0x0A && cmd <= 0x13) {		// PTZ command
				if (getOnToolbarSelectedListener() != null) {
					UiControlDelegate d = (UiControlDelegate)getOnToolbarSelectedListener();
					if (d != null) {
						// Only armed when a delegate exists; without a listener no REPEAT false
						// follows.
						_touchEnabled = true;
						Bundle bundle = new Bundle();
						bundle.putBoolean("REPEAT",true);
						d.onControl(id, bundle);
					}
				}
				// The long press counts as handled whenever a command was mapped, even with no
				// listener, so no click fires on release.
				hasConsumed = true;
			}
			return hasConsumed;
		}
	}
}
