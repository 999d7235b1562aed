/*
 * Turns touch gestures on a view into PTZ commands sent to a UiControlDelegate: one-finger drags
 * map to one of eight pan/tilt directions, and two-finger pinches map to zoom in or out.
 * enableMotionListener must be called with enable true before any gesture takes effect; it also
 * decides whether pan/tilt and zoom are allowed. The state of the current one- and two-finger
 * gesture lives in two small holder objects, and starting one kind of gesture stops the other.
 * Each command is sent through onControl as a resource ID.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.View;

import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.data.Settings;
import com.s1.android.s1mobile.R;

public class WatchControlPTZMotionListener implements View.OnTouchListener {

	private static final String TAG = WatchControlPTZMotionListener.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	/**
	 * Direction codes for the eight compass points; getDirection returns them and the switch in
	 * onTouch maps each to a PTZ control ID.
	 */
	private static final int DRAGGING_DIRECTION_N = 0;
	private static final int DRAGGING_DIRECTION_NE = 1;
	private static final int DRAGGING_DIRECTION_E = 2;
	private static final int DRAGGING_DIRECTION_SE = 3;
	private static final int DRAGGING_DIRECTION_S = 4;
	private static final int DRAGGING_DIRECTION_SW = 5;
	private static final int DRAGGING_DIRECTION_W = 6;
	private static final int DRAGGING_DIRECTION_NW = 7;
	private static final int DRAGGING_DIRECTION_UNKNOWN = -1;
	private static final int DRAGGING_DIRECTION_NOT_MOVED = -1;

	/**
	 * The raw pixel distance a drag or pinch must exceed before a command is sent; it is not
	 * scaled by display density.
	 */
	private static final int DRAGGING_DISTANCE_THRESHOLD = 45;

	/**
	 * Gesture states for both holders; only STARTED lets MOVE events produce commands.
	 */
	private static final int DRAGGING_STATUS_STARTED = 0;
	private static final int DRAGGING_STATUS_STOPPED = 1;

	private boolean _isPanTiltable = false;
	private boolean _isZoomable = false;

	/**
	 * Per-gesture state, replaced with fresh holders when the listener is disabled.
	 */
	private SingleDraggingInfo _draggingSingle = new SingleDraggingInfo();
	private MultiDraggingInfo _draggingDouble = new MultiDraggingInfo();
	
	// The delegate to execute PTZ.
	private UiControlDelegate _owner = null;
	
	// Enable.
	private boolean _enable = false;

	public WatchControlPTZMotionListener(UiControlDelegate owner) {
		_owner = owner;
	}
	
	/**
	 * The two flags gate pan/tilt drags and pinch zoom separately. Disabling also drops any
	 * gesture in progress, so after re-enabling a drag needs a new touch-down.
	 */
	public void enableMotionListener(boolean enable, boolean isPanTiltable, boolean isZoomable) {
		_enable = enable;
		_isPanTiltable = isPanTiltable;
		_isZoomable = isZoomable;

		if (!enable) {
			// Reset the dragging info.
			_draggingSingle = new SingleDraggingInfo();
			_draggingDouble = new MultiDraggingInfo();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Make sure the motion event is enabled for now.
		if (!_enable) {
			// Every path returns false and leaves the event unconsumed, so the view's own touch
			// handling still runs.
			return false;
		}

		/* Single Point Gesture(s) */

		int pointer = event.getPointerCount();
		// With one pointer the action index is 0, so getAction matches the plain action codes
		// compared below.
		int action = event.getAction();

		if (pointer == 1 && _isPanTiltable) {
			if (action == MotionEvent.ACTION_DOWN) {
				// Single Point Down
				_draggingDouble.status = DRAGGING_STATUS_STOPPED;
				// A touch-down stops any pinch and records the drag origin, which stays fixed for
				// the whole drag.
				_draggingSingle.status = DRAGGING_STATUS_STARTED;
				_draggingSingle.start.x = event.getX();
				_draggingSingle.start.y = event.getY();
			} else if (action == MotionEvent.ACTION_UP) {
				// Single Point Up
				// Stop drag/zoom.
				_draggingSingle.status = DRAGGING_STATUS_STOPPED;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Single Point Move
				if (_draggingSingle.status == DRAGGING_STATUS_STARTED) {
					// Drag may be started from this point.
					float draggingEndX = event.getX();
					float draggingEndY = event.getY();

					// See if we need a PTZ command.
					int direction = getDirection(_draggingSingle.start.x, _draggingSingle.start.y, draggingEndX, draggingEndY);
					// Each MOVE is measured from the original touch-down point, so once the finger
					// is past the threshold every further MOVE event sends the command again.
					if (direction != DRAGGING_DIRECTION_UNKNOWN) {
						int id = 0;
						
						switch (direction) {
						case DRAGGING_DIRECTION_N:	id = R.id.ptz_up;		break;
						case DRAGGING_DIRECTION_NE:	id = R.id.ptz_rightup;	break;
						case DRAGGING_DIRECTION_E:	id = R.id.ptz_right;	break;
						case DRAGGING_DIRECTION_SE:	id = R.id.ptz_rightdown;break;
						case DRAGGING_DIRECTION_S:	id = R.id.ptz_down;		break;
						case DRAGGING_DIRECTION_SW:	id = R.id.ptz_leftdown;	break;
						case DRAGGING_DIRECTION_W:	id = R.id.ptz_left;		break;
						case DRAGGING_DIRECTION_NW:	id = R.id.ptz_leftup;	break;
						}

						// All eight directions have a case, so id is never left at 0 when the
						// command is sent.
						_owner.onControl(id, null);
					}
				}

				// Do not update start-position here.
				// Make users to take their finger off before starting drag again.
			}
		} else if (pointer == 2 && _isZoomable) {
			// Pinch/ Two-Points Gesture(s)

			/**
			 * event.getActionIndex(); => Returns the index within the MotionEvent's pointer arrays of the pointer that changed.
			 * event.getActionMasked(); => Returns the masked action being performed without the pointer index.
			 */
			event.getActionIndex();
			int action_masked = event.getActionMasked();

			// A second finger landing stops the single drag and records the distance between
			// pointers 0 and 1 as the zoom baseline.
			if (action_masked == MotionEvent.ACTION_POINTER_DOWN) {
				_draggingSingle.status = DRAGGING_STATUS_STOPPED;
				_draggingDouble.status = DRAGGING_STATUS_STARTED;
				
				// Initialize the distance between the pointers.
        		PointerCoords firstPoint = new PointerCoords();
        		event.getPointerCoords(0, firstPoint);
        		
        		PointerCoords secondPoint = new PointerCoords();
        		event.getPointerCoords(1, secondPoint);
        		
        		float x_diff = secondPoint.x - firstPoint.x;
        		float y_diff = secondPoint.y - firstPoint.y;
        		_draggingDouble.difference = Math.sqrt(x_diff * x_diff + y_diff * y_diff);
			} else if (action_masked == MotionEvent.ACTION_POINTER_UP) {
				// Once a finger lifts, the remaining finger's MOVE events do nothing: the single
				// drag was stopped at POINTER_DOWN and only a new ACTION_DOWN restarts it.
				_draggingDouble.status = DRAGGING_STATUS_STOPPED;
			} else if (action_masked == MotionEvent.ACTION_MOVE) {
				// Drag/Zoom started.
				if (_draggingDouble.status == DRAGGING_STATUS_STARTED) {
					// Calculate the new value of distance.
            		PointerCoords firstPoint = new PointerCoords();
            		event.getPointerCoords(0, firstPoint);
            		
            		PointerCoords secondPoint = new PointerCoords();
            		event.getPointerCoords(1, secondPoint);
            		
            		float x_diff = secondPoint.x - firstPoint.x;
            		float y_diff = secondPoint.y - firstPoint.y;
            		double difference = Math.sqrt(x_diff * x_diff + y_diff * y_diff);
            		
            		// Zoom-In (+)
					if(	(difference - _draggingDouble.difference) > DRAGGING_DISTANCE_THRESHOLD) {
						_owner.onControl(R.id.ptz_zoom_in, null);
					}
					// Zoom-Out (-)
					else if( (difference - _draggingDouble.difference) < (-1*DRAGGING_DISTANCE_THRESHOLD)) {
						_owner.onControl(R.id.ptz_zoom_out, null);
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Positive x (finger moved right) gives W and positive y (finger moved down, since screen y
	 * grows downward) gives N, so the result points opposite to the finger's movement. For
	 * example, start (100,100) and end (160,110) give dx 60 and dy 10, hence W and ptz_left. A
	 * straight move needs the other axis under 45 px and a diagonal needs both axes over 45, so dx
	 * 50 with dy 45 matches nothing and returns UNKNOWN.
	 */
	private int getDirection(float startX, float startY, float endX, float endY) {
		int ret_direction = DRAGGING_DIRECTION_UNKNOWN;

		// Find if the movement is greater than the threshold
		double distanceX = endX - startX;
		double distanceY = endY - startY;
		if (distanceX > DRAGGING_DISTANCE_THRESHOLD && Math.abs(distanceY) < DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_W;
		} else if (distanceX < (-1 * DRAGGING_DISTANCE_THRESHOLD) && Math.abs(distanceY) < DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_E;
		} else if (distanceY > DRAGGING_DISTANCE_THRESHOLD && Math.abs(distanceX) < DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_N;
		} else if (distanceY < (-1 * DRAGGING_DISTANCE_THRESHOLD) && Math.abs(distanceX) < DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_S;
		} else if (distanceX > DRAGGING_DISTANCE_THRESHOLD && distanceY > DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_NW;
		} else if (distanceX > DRAGGING_DISTANCE_THRESHOLD && distanceY < (-1 * DRAGGING_DISTANCE_THRESHOLD)) {
			ret_direction = DRAGGING_DIRECTION_SW;
		} else if (distanceX < (-1 * DRAGGING_DISTANCE_THRESHOLD) && distanceY > DRAGGING_DISTANCE_THRESHOLD) {
			ret_direction = DRAGGING_DIRECTION_NE;
		} else if (distanceX < (-1 * DRAGGING_DISTANCE_THRESHOLD) && distanceY < (-1 * DRAGGING_DISTANCE_THRESHOLD)) {
			ret_direction = DRAGGING_DIRECTION_SE;
		}

		// Reverse the direction if it's enabled.
		boolean reverse = Settings.get().getPanTiltReverseGesture();
		if(reverse) {
			ret_direction = getReverse(ret_direction);
		}

		return ret_direction;
	}
	
	/**
	 * Maps each direction to the opposite compass point; any other value, including UNKNOWN, gives
	 * UNKNOWN.
	 */
	private int getReverse(int direction) {
		int reversed = DRAGGING_DIRECTION_UNKNOWN;
		
		switch (direction) {
		case DRAGGING_DIRECTION_N: reversed = DRAGGING_DIRECTION_S; break;
		case DRAGGING_DIRECTION_E: reversed = DRAGGING_DIRECTION_W; break;
		case DRAGGING_DIRECTION_S: reversed = DRAGGING_DIRECTION_N; break;
		case DRAGGING_DIRECTION_W: reversed = DRAGGING_DIRECTION_E; break;
		case DRAGGING_DIRECTION_NE: reversed = DRAGGING_DIRECTION_SW; break;
		case DRAGGING_DIRECTION_NW: reversed = DRAGGING_DIRECTION_SE; break;
		case DRAGGING_DIRECTION_SE: reversed = DRAGGING_DIRECTION_NW; break;
		case DRAGGING_DIRECTION_SW: reversed = DRAGGING_DIRECTION_NE; break;
		default: reversed = DRAGGING_DIRECTION_UNKNOWN; break;
		}
		
		return reversed;
	}

	/**
	 * One-finger drag state: whether a drag is active and the fixed touch-down position, of which
	 * only x and y are used.
	 */
	private class SingleDraggingInfo 
	{
		public int status = DRAGGING_STATUS_STOPPED;
		public PointerCoords start = new PointerCoords();
	}

	/**
	 * Pinch state: whether a pinch is active and the pointer distance in pixels measured when the
	 * second finger landed.
	 */
	private class MultiDraggingInfo {
		public int status = DRAGGING_STATUS_STOPPED;
		public double difference = 0;
	}
}
