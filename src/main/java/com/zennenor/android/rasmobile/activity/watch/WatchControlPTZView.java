/*
 * Wraps a PtzControlButtonStack and switches its touch handling between on-screen arrow buttons
 * and gestures handled by WatchControlPTZMotionListener. A tap on any stack button sends
 * onControl(id, null). A long press on one of the eight listed button ids with a command in
 * 0x00–0x07 sends REPEAT true and arms _touchEnabled, and the button touch listener then sends
 * REPEAT false on ACTION_UP or ACTION_CANCEL. Nothing is shown until enableControls(true) has set
 * _enabled, and the pan-tilt and zoom flags must be set before the mode is applied.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.view.PtzControlButton;
import com.zennenor.android.rasmobile.activity.view.PtzControlButtonStack;

public class WatchControlPTZView {

	private static final String TAG = WatchControlPTZView.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private UiControlDelegate _owner = null;

	private PtzControlButtonStack _ptzControl = null;
	/**
	 * Armed by a long press and cleared by the matching release, so exactly one REPEAT false
	 * follows each REPEAT true that was sent.
	 */
	private boolean _touchEnabled = false;

	private View.OnClickListener _onClickListener = null;
	private View.OnLongClickListener _onLongClickListener = null;
	private View.OnTouchListener _onTouchListener = null;
	private WatchControlPTZMotionListener _onTouchMotionListener = null;

	/**
	 * Starts true, so the first enableControls(true) comes up in gesture mode.
	 */
	private boolean _isMotionEnabled = true;
	/**
	 * The two showControlsAs methods do nothing while this is false.
	 */
	private boolean _enabled = false;
	private boolean _isPanTiltable = false;
	private boolean _isZoomable = false;

	public WatchControlPTZView(Context context, UiControlDelegate owner) {

		_owner = owner;

		_onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_owner.onControl(v.getId(), null);
			}
		};
		_onLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				boolean hasConsumed = false;
				int id = v.getId();
				switch (id) {
				case 11213311:
				case 11213312:
				case 11213313:
				case 11213314:
				case 11213315:
				case 11213316:
				case 11213317:
				case 11213318:
					// The cast relies on the views with these ids being PtzControlButtons.
					PtzControlButton pcB = (PtzControlButton)v;

					if (pcB != null) {
						_touchEnabled = true;
						int cmd = pcB.getPtzCommand();
						if (cmd >= 0x00 && cmd <= 0x07) {		// PTZ key event
							Bundle bundle = new Bundle();
							bundle.putBoolean("REPEAT",true);

							_owner.onControl(id, bundle);
							// Returning true tells Android the long press was handled, so no
							// ordinary click (onControl with null) fires when the finger lifts.
							hasConsumed = true;
						}
					}
					break;
				// Other ids return false, so Android still delivers their normal click on release.
				default :
					hasConsumed = false;
					break;
				}
				return hasConsumed;
			}
		};
		_onTouchListener = new View.OnTouchListener() {
			// for long-click and up
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (_touchEnabled) {
					int id = v.getId();
					switch(id) {
					case 11213311:
					case 11213312:
					case 11213313:
					case 11213314:
					case 11213315:
					case 11213316:
					case 11213317:
					case 11213318:
						if (event.getAction() == MotionEvent.ACTION_UP 
								|| event.getAction() == MotionEvent.ACTION_CANCEL) {
							_touchEnabled = false;

							Bundle bundle = new Bundle();
							bundle.putBoolean("REPEAT",false);
							_owner.onControl(id, bundle);
						}
						break;
					}
				}
				// Returns false so Android's own click and long-click detection still sees every
				// event.
				return false;
			}
		};
		// Starts with all three options on; showControlsAsGesture later narrows this to the
		// current pan-tilt and zoom flags.
		_onTouchMotionListener = new WatchControlPTZMotionListener(owner);
		_onTouchMotionListener.enableMotionListener(true, true, true);

		_ptzControl = new PtzControlButtonStack(context);
		_ptzControl.hideButtons();
		_ptzControl.setVisibility(View.INVISIBLE);
		// No touch listener is set here; the show methods choose between the button listener and
		// the motion listener.
		_ptzControl.setOnClickListener(_onClickListener);
		_ptzControl.setOnLongClickListener(_onLongClickListener);

	}

	public void setVisibility(int visibility) {
		_ptzControl.setVisibility(visibility);
	}
	
	public boolean isArrowOn() {
		return !_isMotionEnabled;
	}

	/**
	 * show Control Buttons
	 */
	public void showControlsAsButton(boolean withAnimation) {
		if (_enabled) {
			_isMotionEnabled = false;
			_ptzControl.setOnTouchListener(_onTouchListener);
			_ptzControl.showButtons(withAnimation);
		}
	}

	/**
	 * hide Control Buttons
	 */
	public void showControlsAsGesture(boolean withAnimation) {
		if (_enabled) {
			_isMotionEnabled = true;
			// The flags are read now, so a later setPanTiltable or setZoomable takes effect only
			// on the next call to this or enableControls(true).
			_onTouchMotionListener.enableMotionListener(
					true, _isPanTiltable, _isZoomable);
			_ptzControl.setOnTouchListener(_onTouchMotionListener);
			_ptzControl.hideButtons(withAnimation);
		}
	}

	/**
	 * Re-applies the current mode without animation. Disabling removes only the touch listener;
	 * the click and long-click listeners and the visibility stay as they are.
	 */
	public void enableControls(boolean enable) {
		_enabled = enable;
		if (_enabled) {
			if (isMotionEnabled()) {
				showControlsAsGesture(false);
			} else {
				showControlsAsButton(false);
			}
		} else {				// disable button
			_ptzControl.setOnTouchListener(null);
		}
	}
	
	public View getPtzControlView() {
		return _ptzControl;
	}
	
	public boolean isMotionEnabled() {
		return _isMotionEnabled;
	}
	
	public boolean isPanTiltable() {
		return _isPanTiltable;
	}

	public boolean isZoomEnabled() {
		return _isZoomable;
	}
	
	public void setPanTiltable(boolean enable) {
		_isPanTiltable = enable;
	}
	
	public void setZoomable(boolean enable) {
		_isZoomable = enable;
	}
}
