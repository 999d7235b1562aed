/*
 * Builds a RelativeLayout with a main toolbar pinned to the bottom and layout and PTZ toolbars
 * stacked above it. It also places a status image, a PTZ control panel and a landscape button
 * strip into a caller-supplied auxiliary layout. Toolbar selections arrive through onSelected and
 * onDeselected, which update the audio and PTZ flags that gate the layout button, animate the
 * sub-toolbars in and out, and forward ids to onControl. onControl shows status feedback for move
 * and lens ids, then passes every id to the owner delegate. In portrait this view is shown; in
 * landscape it is hidden and LandscapeButtons drives the same toolbar buttons through their click
 * listeners, so selection state lives in the toolbars.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.delegate.UiControlDelegate;
import com.zennenor.android.rasmobile.activity.view.PtzControlButtonStack;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.zennenor.android.rasmobile.activity.view.ToolbarButton;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

/**
 * The constructor needs an owner and an auxiliary layout, so there is no inflater-style
 * constructor; lint's ViewConstructor check is silenced, and the view can only be built in code.
 */
@SuppressLint("ViewConstructor")
public class WatchControlView extends RelativeLayout implements
		ToolbarBaseView.OnToolbarSelectedListener, UiControlDelegate {

	private static final String LOG_CAT = WatchControlView.class
			.getSimpleName();

	private static final boolean DEBUG_LOG = false;

	public static int getFixedHeight() {
		return 52;
	}

	// UiControlDelegate
	private UiControlDelegate _owner = null;

	// Toolbar control
	private WatchToolbarMainView _toolbarMain = null;
	private WatchToolbarPtzView _toolbarPtz = null;
	private WatchToolbarLayoutView _toolbarLayout = null;

	// Panel control
	private WatchControlPTZView _ptzView = null;

	// Control status feedback view
	private ControlStatusView _statusView = null;

	// Control Status
	private boolean _audioOn = false;
	/**
	 * Together with _audioOn this feeds howButtonLayoutIs: the layout button is enabled only while
	 * both flags are false.
	 */
	private boolean _ptzOn = false;

	// Disabled Button Layout
	private boolean _disableButtonLayoutPermanantly;

	/**
	 * Treats any display no wider than 4:3 as the portrait case. Example: 1080x1920 gives 3240 <=
	 * 7680, so it returns 1080*3/4 = 810; 1920x1080 gives 5760 > 4320 and returns 1080; 1024x768
	 * ties at 3072 and returns 768*... no, width 1024 fitted gives 768.
	 */
	private static int getScreenHeight() {
		int width = MetricUtil.getDisplayWidthPixel();
		int height = MetricUtil.getDisplayHeightPixel();
		boolean isPortrait = width * 3 <= height * 4;
		int fitTo = isPortrait ? width : height;
		// portrait: 4:3 area fitted to the width; landscape: full height
		return isPortrait ? fitTo * 3 / 4 : fitTo;
	}

	/**
	 * Order matters here: the toolbars must exist before LandscapeButtons is built, because hiding
	 * the strip in its constructor writes selection state back into _toolbarMain and _toolbarPtz.
	 */
	public WatchControlView(Context context, UiControlDelegate owner,
			RelativeLayout auxiliary) {
		super(context);

		_disableButtonLayoutPermanantly = false;

		_owner = owner;
		setBackgroundColor(Color.TRANSPARENT);

		// id of the main toolbar
		final int BUTTON_MAIN_ID = 11213100;

		RelativeLayout.LayoutParams params;
		if (true) {
			int id = 11213200;
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The ABOVE rule points at the main toolbar's id, which is only assigned further down;
			// RelativeLayout resolves the rule at layout time, so the order of addView calls does
			// not matter.
			params.addRule(RelativeLayout.ABOVE, BUTTON_MAIN_ID);
			_toolbarLayout = new WatchToolbarLayoutView(context);
			_toolbarLayout.setId(id);
			_toolbarLayout.setOnToolbarSelectedListener(this);
			_toolbarLayout.setVisibility(View.INVISIBLE); // for toolbar anim
			addView(_toolbarLayout, params);
		}

		if (true) {
			int id = 11213300;
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ABOVE, BUTTON_MAIN_ID);
			_toolbarPtz = new WatchToolbarPtzView(context);
			_toolbarPtz.setOnToolbarSelectedListener(this);
			_toolbarPtz.setId(id);
			_toolbarPtz.setVisibility(View.INVISIBLE); // for toolbar anim
			addView(_toolbarPtz, params);
		}

		// The main toolbar sits at the bottom and both sub-toolbars are anchored above it, so they
		// overlap each other in the same slot.
		if (true) {
			int id = BUTTON_MAIN_ID;
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			_toolbarMain = new WatchToolbarMainView(context);
			_toolbarMain.setId(id);
			_toolbarMain.setOnToolbarSelectedListener(this);
			id = _toolbarMain.getId();
			addView(_toolbarMain, params);
		}

		//

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		_statusView = new ControlStatusView(context);
		_statusView.setClickable(false);
		_statusView.setFocusable(false);
		_statusView.setFocusableInTouchMode(false);
		// The status image goes into the auxiliary layout, not this view, and takes no clicks or
		// focus, so it does not capture input over what lies beneath it.
		auxiliary.addView(_statusView, params);

		//

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getScreenHeight());
		// The panel height comes from getScreenHeight, so in the portrait case it matches the 4:3
		// area fitted to the width.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		_ptzView = new WatchControlPTZView(context, this);
		// The panel starts disabled; enableButtonPTZSubControlDirection or
		// enableButtonPTZSubControlZoom turn it on.
		_ptzView.enableControls(false);
		auxiliary.addView(_ptzView.getPtzControlView(), params);
		//
		_landscapeButtons = new LandscapeButtons(context);
		_landscapeButtons.setVisibility(GONE);
		auxiliary.addView(_landscapeButtons);
		//

		enableToolbarMain(false);
		enableButtonLayout(false);
		enableButtonCamera(false);
		enableButtonSound(false);
		enableButtonPTZ(false, false);
		enableButtonAlarmOut(false);

		// In landscape, hide() would show the strip only if the PTZ button were enabled, which it
		// is not at this point.
		if (MetricUtil.isScreenPortrait())
			show();
		else
			hide();
	}

	/**
	 * Other orientation values, such as undefined, change nothing. Indicator sizes are dp values
	 * scaled by density; at density 2.0, 272 x 184 becomes 544 x 368 pixels.
	 */
	public void configurationChanged(int orient) {

		Resources resources = this.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		// Portrait passes getScreenHeight() as the third argument, while both landscape branches
		// pass -1.
		if (orient == Configuration.ORIENTATION_PORTRAIT) {
			show();

			int landscapeIndicatorSizeX = (int) (272 * metrics.density);
			int landscapeIndicatorSizeY = (int) (184 * metrics.density);

			((PtzControlButtonStack) _ptzView.getPtzControlView()).changeOrientation(
					true, -1, getScreenHeight(), landscapeIndicatorSizeX,
					landscapeIndicatorSizeY);

		} else if (orient == Configuration.ORIENTATION_LANDSCAPE) {
			hide();

			// The two themes checked here keep the rectangular indicator with the first flag true;
			// all other themes get a square of 210 dp with the flag false.
			if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {

				int landscapeIndicatorSizeX = (int) (272 * metrics.density);
				int landscapeIndicatorSizeY = (int) (184 * metrics.density);

				((PtzControlButtonStack) _ptzView.getPtzControlView()).changeOrientation(
						true, -1, -1, landscapeIndicatorSizeX, landscapeIndicatorSizeY);

			} else {
				// square indicator
				int bitmapIndicatorSize;
				bitmapIndicatorSize	= (int) (210 * metrics.density);

				((PtzControlButtonStack) _ptzView.getPtzControlView()).changeOrientation(
						false, -1, -1, bitmapIndicatorSize, bitmapIndicatorSize);
			}
		}
	}

	// ToolbarBaseView.OnToolbarSelectedListener

	@Override
	public void onSelected(int id) {
		// Any exception is logged at verbose level with the id and swallowed, so a failing action
		// never propagates back into the toolbar.
		try {
			switch (id) {
			case 11213110: // layout toolbar
				// Visibility is set before the animation starts so the slide and fade are seen
				// from their first frame.
				_toolbarLayout.setVisibility(View.VISIBLE);
				startAnimationSetForPortraitToolbar(_toolbarLayout, true);
				break;
			case 11213111:
				onControl(id, null);
				break;
			case 11213112: // sound
				// The flag is set before howButtonLayoutIs is read, so the layout button turns off
				// while audio is on; enableButtonLayout(false) also closes an open layout toolbar.
				_audioOn = true;
				enableButtonLayout(howButtonLayoutIs());
				onControl(id, null);
				break;
			case 11213113: // PTZ
				// PTZ follows the same order as sound, then reveals the PTZ toolbar and the
				// control panel before forwarding the id.
				_ptzOn = true;
				enableButtonLayout(howButtonLayoutIs());
				_toolbarPtz.setVisibility(View.VISIBLE);
				startAnimationSetForPortraitToolbar(_toolbarPtz, true);
				_ptzView.setVisibility(View.VISIBLE);
				onControl(id, null);
				break;
			case 11213114:
				// Ids 11213111 and 11213114 are forwarded without any local state change; ids
				// absent from this switch are neither handled nor forwarded.
				onControl(id, null);
				break;
			// layout buttons
			case 11213210:
			case 11213211:
			case 11213212:
			case 11213213:
				//
				onControl(id, null);
				//
				if (_toolbarLayout.getVisibility() == View.VISIBLE) {
					_toolbarLayout.setVisibility(View.INVISIBLE);
					startAnimationSetForPortraitToolbar(_toolbarLayout, false);
				} else {
					_toolbarLayout.clearAnimation();
				}
				_toolbarMain.deselectIfSelected(false);
				break;
			// PTZ direction
			case 11213310:
				// Selecting the direction button switches the panel to button controls;
				// deselecting it in onDeselected switches back to gesture controls.
				_ptzView.showControlsAsButton(true);
				break;
			case 11213330:
				onControl(id, null);
				break;
			// zoom, focus, iris and autofocus
			case 11213331:
			case 11213332:
			case 11213333:
			case 11213334:
			case 11213335:
			case 11213336:
			case 11213337:
				onControl(id, null);
				break;
			}
			
		} catch (Exception e) {
			Log.v("Exception selected", e.toString() + " : " + id);
		}
	}

	@Override
	public void onDeselected(int id) {
		// Mirrors onSelected; deselecting the layout toolbar only hides it and forwards nothing to
		// the owner.
		try {
			switch (id) {
			case 11213110: // layout toolbar
				_toolbarLayout.setVisibility(View.INVISIBLE);
				startAnimationSetForPortraitToolbar(_toolbarLayout, false);
				break;
			case 11213112: // sound
				_audioOn = false;
				enableButtonLayout(howButtonLayoutIs());
				onControl(id, null);
				break;
			case 11213113: // PTZ
				// The panel is hidden and gestures are turned off before _ptzOn is cleared, and
				// howButtonLayoutIs is read only after clearing, so the layout button can come
				// back on.
				_ptzView.setVisibility(View.GONE);
				_ptzView.showControlsAsGesture(false);
				_toolbarPtz.setVisibility(View.INVISIBLE);
				startAnimationSetForPortraitToolbar(_toolbarPtz, false);
				_ptzOn = false;
				enableButtonLayout(howButtonLayoutIs());
				onControl(id, null);
				break;
			// PTZ direction
			case 11213310:
				_ptzView.showControlsAsGesture(true);
				break;
			}
			
		} catch (Exception e) {
			Log.v("Exception deselected", e.toString() + " : " + id);
		}
	}

	// owner stuff
	@Override
	public void onControl(int id, Bundle bundle) {

		// For move ids the status image is shown only while the panel reports motion enabled. A
		// null bundle shows the icon and fades it at once; REPEAT true keeps it up; a bundle
		// without REPEAT hides it. A run of REPEAT calls therefore holds the icon until a final
		// call without it.
		switch (id) {
		// PTZ moves
		case 11213311:
		case 11213312:
		case 11213313:
		case 11213314:
		case 11213315:
		case 11213316:
		case 11213317:
		case 11213318:
			if (_ptzView.isMotionEnabled()) {
				if (bundle != null) {
					if (bundle.getBoolean("REPEAT", false)) {
						_statusView.show(id, false);
					} else {
						_statusView.hide();
					}
				} else {
					_statusView.show(id, true);
				}
			}
			break;
		// zoom, focus, iris and autofocus
		case 11213331:
		case 11213332:
		case 11213333:
		case 11213334:
		case 11213335:
		case 11213336:
		case 11213337:
			//
			if (bundle != null) {
				if (bundle.getBoolean("REPEAT", false)) {
					_statusView.show(id, false);
				} else {
					_statusView.hide();
				}
			} else {
				_statusView.show(id, true);
			}
			break;
		}

		//
		if (_owner != null)
			_owner.onControl(id, bundle);
	}

	//
	public void clickWithoutUi(int id) {
		// Routes the id to the toolbar that owns the button. For PTZ and direction in landscape,
		// the strip's listeners run instead, because the portrait toolbars are hidden then. Ids
		// not listed are ignored.
		switch (id) {
		case 11213110:
		case 11213112:
			_toolbarMain.clickWithoutUI(id);
			break;
		case 11213113:
			if (MetricUtil.isScreenPortrait()) {
				_toolbarMain.clickWithoutUI(id);
			} else {
				_landscapeButtons.clickPTZ();
			}
			break;
		case 11213310:
			if (MetricUtil.isScreenPortrait()) {
				_toolbarPtz.clickWithoutUI(id);
			} else {
				_landscapeButtons.clickArrow();
			}
			break;
		// layout buttons
		case 11213210:
		case 11213211:
		case 11213212:
		case 11213213:
			_toolbarLayout.clickWithoutUI(id);
			break;
		}
	}

	// Enabling toolbar
	public void enableToolbarMain(boolean enable) {
		_toolbarMain.setEnabled(enable);
	}

	public void enableButtonLayout(boolean enable) {
		// After disableButtonLayoutPermanantly has run, this is a no-op.
		if (_disableButtonLayoutPermanantly)
			return;
		
		_toolbarMain.enableButtonLayout(enable);
		// Disabling closes an open layout toolbar with GONE and clears its animation, so it
		// vanishes without the hide animation.
		if (enable == false) {
			if (_toolbarLayout.getVisibility() == View.VISIBLE) {
				_toolbarLayout.setVisibility(View.GONE);
				_toolbarLayout.clearAnimation();
			}
		}
		_toolbarLayout.enableLayout(enable);
	}
	
	public void disableButtonLayoutPermanantly() {
		// Sets the flag first, so the calls below are the last layout enable changes
		// enableButtonLayout will ever make.
		_disableButtonLayoutPermanantly = true;
		_toolbarMain.enableButtonLayout(false);
		_toolbarLayout.enableLayout(false);
	}

	public void enableToolbarLayoutButtonsByCameraCount(int count) {
		_toolbarLayout.enableLayout(count);
	}

	public void enableButtonCamera(boolean enable) {
		_toolbarMain.enableButtonCamera(enable);
	}

	public void enableButtonSound(boolean enable) {
		_toolbarMain.enableButtonSound(enable);
	}

	/**
	 * The strip is shown only when both flags are true and the screen is landscape. For example,
	 * enable true with enableLandscape false in landscape leaves it GONE.
	 */
	public void enableButtonPTZ(boolean enable, boolean enableLandscape) {
		_toolbarMain.enableButtonPTZ(enable);

		if (enable && enableLandscape && !MetricUtil.isScreenPortrait()) {
			_landscapeButtons.setVisibility(VISIBLE);
		} else {
			_landscapeButtons.setVisibility(GONE);
		}
	}

	public void enableButtonAlarmOut(boolean enable) {
		_toolbarMain.enableButtonAlarmOut(enable);
	}

	public void enableButtonPTZSubControlDirection(boolean enable) {
		_ptzView.setPanTiltable(enable);
		// The panel stays enabled while either pan/tilt or zoom remains available. Example:
		// turning direction off while zoom is on still calls enableControls(true).
		_ptzView.enableControls(enable ? true : _ptzView.isZoomEnabled());
		_toolbarPtz.enableButtonDirection(enable);
	}

	public void enableButtonPTZSubControlPreset(boolean enable) {
		_toolbarPtz.enableButtonPreset(enable);
	}

	public void enableButtonPTZSubControlZoom(boolean enable) {
		_ptzView.setZoomable(enable);
		// Same rule as direction: disabling zoom keeps the panel enabled only if pan/tilt is still
		// allowed.
		_ptzView.enableControls(enable ? true : _ptzView.isPanTiltable());
		_toolbarPtz.enableButtonZoom(enable);
	}

	public void enableButtonPTZSubControlFocus(boolean enable) {
		_toolbarPtz.enableButtonFocus(enable);
	}

	public void enableButtonPTZSubControlIris(boolean enable) {
		_toolbarPtz.enableButtonIris(enable);
	}

	public void enableButtonPTZSubControlAutoFocus(boolean enable) {
		_toolbarPtz.enableButtonAutoFocus(enable);
	}

	//

	public void show() {
		// Pending sub-toolbar animations are cleared before the visibility change so a running
		// slide does not finish on a view that was just switched.
		_toolbarLayout.clearAnimation();
		_toolbarPtz.clearAnimation();
		setVisibility(View.VISIBLE);

		_landscapeButtons.setVisibility(GONE);
	}

	public void hide() {
		_toolbarLayout.clearAnimation();
		_toolbarPtz.clearAnimation();
		setVisibility(View.GONE);

		// The landscape strip appears only when the main PTZ button is enabled, so it stays hidden
		// for views without PTZ support.
		if (_toolbarMain.getPtzButton().isEnabled()) {
			_landscapeButtons.setVisibility(VISIBLE);
		} else {
			_landscapeButtons.setVisibility(GONE);
		}
	}

	/**
	 * Unwinds one level per call in a fixed priority: direction arrow, then PTZ, then audio, then
	 * an open layout toolbar. Example: with PTZ and the arrow on, the first call turns the arrow
	 * off and the second turns PTZ off.
	 */
	public void stepBack() {
		if (_ptzOn) {
			if (_ptzView.isArrowOn()) {
				clickWithoutUi(11213310);
			} else {
				clickWithoutUi(11213113);
			}
		} else if (_audioOn) {
			clickWithoutUi(11213112);
		} else if (_toolbarLayout.getVisibility() == View.VISIBLE) {
			clickWithoutUi(11213110);
		}
	}

	public boolean isStepBackable() {
		// True exactly when stepBack has something to undo, matching its three branches.
		return (_toolbarLayout.getVisibility() == View.VISIBLE || _ptzOn || _audioOn) ? true
				: false;
	}

	public boolean isAudioEnabled() {
		return _toolbarMain.isAudioEnabled();
	}

	public boolean isAudioOn() {
		return _audioOn;
	}

	public boolean howButtonLayoutIs() {
		// The layout button may be enabled only while neither audio nor PTZ is active.
		return !_audioOn && !_ptzOn;
	}

	public boolean[] getEnabledLayout() {
		return _toolbarLayout.getEnabledLayout();
	}

	// helper methods
	public void startAnimationSetForPortraitToolbar(View view, boolean _showing) {
		// Offsets are fractions of the view's own size: showing slides up from one height below
		// while fading in, and hiding reverses that. For the two checked themes Y is zeroed, so
		// only the fade remains.
		float fromX, toX, fromY, toY, fromAlpha, toAlpha;

		fromX = toX = 0.0f;
		fromY = _showing ? 1.0f : 0.0f;
		toY = _showing ? 0.0f : 1.0f;
		fromAlpha = _showing ? 0.0f : 1.0f;
		toAlpha = _showing ? 1.0f : 0.0f;


		if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {
			fromY = toY = 0.0f;
		}
		
		startAnimationSet(view, fromAlpha, toAlpha, fromX, toX, fromY, toY);
	}
	
	public void startAnimationSetForLandscapeToolbarHorizontally(View view,
			boolean _showing, int howLeft) {
		float fromX, toX, fromY, toY, fromAlpha, toAlpha;
		fromY = toY = 0.0f;
		// Offsets are in the view's own widths. Showing slides in from howLeft widths to the right
		// while fading in; hiding fades out while moving from 0 to howLeft.
		fromX = howLeft * 1.0f;
		fromAlpha = 0;
		toAlpha = 1.0f;
		//
		if (_showing) {
			toX = 0.0f;
			startAnimationSet(view, fromAlpha, toAlpha, fromX, toX, fromY, toY);
		} else {
			toX = howLeft * 1.0f;
			startAnimationSet(view, toAlpha, fromAlpha, 0.0f, toX, fromY, toY);
		}
	}
	
	public void startAnimationSetForLandscapeToolbarVertically(View view,
			boolean _showing, int howDown) {

		float fromX, toX, fromY, toY, fromAlpha, toAlpha;
		// Showing drops in from howDown heights above (negative Y) to rest; hiding fades out while
		// rising back to -howDown.
		float down = 1.0f * howDown;
		
		fromX = toX = 0.0f;
		fromY = 0.0f;
		fromAlpha = 0;
		toAlpha = 1.0f;
		
		if (_showing) {
			toY = 0.0f;
			startAnimationSet(view, fromAlpha, toAlpha, fromX, toX, -down, toY);
		} else {
			toY = -down;
			startAnimationSet(view, toAlpha, fromAlpha, fromX, toX, fromY, toY);
		}
	}
	
	protected void startAnimationSet(View view, float fromAlpha,
			float toAlpha, float fromX, float toX, float fromY, float toY) {
		// AnimationSet(false) lets each child keep its own interpolator, while setDuration(500)
		// applies the 500 ms to both children. No fill-after is set, so the view ends at its
		// layout position and callers decide final visibility.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		animationSet.addAnimation(new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY));
		animationSet.setDuration(500);
		view.startAnimation(animationSet);
	}

	// landscape stuff
	private LandscapeButtons _landscapeButtons = null;

	/**
	 * Strip of PTZ, direction and preset image buttons for landscape. Its clicks invoke the
	 * toolbars' own listeners with the toolbars' buttons, so selection state stays in the toolbars
	 * and this strip only mirrors it.
	 */
	class LandscapeButtons extends LinearLayout {

		private ImageButton _landscapePTZ = null;
		private ImageButton _landscapeArrow = null;
		private ImageButton _landscapePreset = null;

		private OnClickListener _ptzOnClick = null;
		private OnClickListener _arrowOnClick = null;

		public LandscapeButtons(Context context) {
			super(context);

			_landscapeArrow = new ImageButton(context) {
				@Override
				public void setVisibility(int visibility) {
					// Forces GONE while the toolbar's direction button is disabled, so callers
					// asking for VISIBLE cannot show an unavailable control.
					if (!_toolbarPtz.getDirectionButton().isEnabled())
						visibility = GONE;
					super.setVisibility(visibility);
				}
			};
			_landscapeArrow.setImageResource(R.drawable.mint_l_ptz_8arrow);
			_landscapeArrow.setBackgroundColor(Color.TRANSPARENT);
			_landscapeArrow.setClickable(true);
			_landscapeArrow.setFocusable(true);
			_landscapeArrow.setSelected(false);
			_landscapeArrow.setPadding(0, 0, 0, 0);
			_arrowOnClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToolbarButton button;
					button = _toolbarPtz.getDirectionButton();

					// The toolbar listener runs with the toolbar's button, then the resulting
					// selected state is copied onto this image button.
					_toolbarPtz.getOnClickListener().onClick(button);
					view.setSelected(button.isSelected());

				}
			};
			_landscapeArrow.setOnClickListener(_arrowOnClick);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			_landscapeArrow.setLayoutParams(params);

			_landscapePreset = new ImageButton(context) {
				@Override
				public void setVisibility(int visibility) {
					// Hidden whenever the toolbar's preset button is disabled; preset clicks
					// mirror no selection state back.
					if (!_toolbarPtz.getPresetButton().isEnabled())
						visibility = GONE;
					super.setVisibility(visibility);
				}
			};
			_landscapePreset.setBackgroundColor(Color.TRANSPARENT);
			_landscapePreset.setImageResource(R.drawable.mint_l_ptz_preset);
			_landscapePreset.setClickable(true);
			_landscapePreset.setFocusable(true);
			_landscapePreset.setSelected(false);
			_landscapePreset.setPadding(0, 0, 0, 0);
			_landscapePreset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToolbarButton button;
					button = _toolbarPtz.getPresetButton();

					_toolbarPtz.getOnClickListener().onClick(button);
				}
			});
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			_landscapePreset.setLayoutParams(params);

			_landscapePTZ = new ImageButton(context) {

				@Override
				public void setVisibility(int visibility) {
					// The PTZ button is hidden only when neither direction nor preset is
					// available.
					if (!_toolbarPtz.getDirectionButton().isEnabled()
							&& !_toolbarPtz.getPresetButton().isEnabled())
						visibility = GONE;
					super.setVisibility(visibility);
				}
			};
			_landscapePTZ.setAdjustViewBounds(false);
			_landscapePTZ.setBackgroundColor(Color.TRANSPARENT);
			_landscapePTZ.setImageResource(R.drawable.mint_l_menu_ptz);
			_landscapePTZ.setClickable(true);
			_landscapePTZ.setFocusable(true);
			_landscapePTZ.setSelected(false);
			_landscapePTZ.setPadding(0, 0, 0, 0);
			_ptzOnClick = new OnClickListener() {
				@Override
				public void onClick(View view) {
					ToolbarButton button;
					button = _toolbarMain.getPtzButton();
					// The target state is read as the inverse of the main PTZ button before the
					// click is forwarded; it drives both sub-buttons and their animations.
					boolean selected = !button.isSelected();

					view.setSelected(selected);

					_toolbarMain.getOnClickListener().onClick(button);
					
					if (selected) {
						_landscapePreset.setVisibility(VISIBLE);
						_landscapeArrow.setVisibility(VISIBLE);
					} else {
						// INVISIBLE keeps the layout slots, and the parent still draws a child
						// with a running animation, so the hide animation can play out.
						_landscapePreset.setVisibility(INVISIBLE);
						_landscapeArrow.setVisibility(INVISIBLE);
					}

					
					// Distances follow child order so each sub-button slides from the PTZ button.
					// Vertically, the arrow sits next to PTZ and moves 1 step and preset moves 2;
					// horizontally, preset is adjacent and moves 1 while the arrow moves 2.
					if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {
						startAnimationSetForLandscapeToolbarVertically(
								_landscapeArrow, selected, 1);

						startAnimationSetForLandscapeToolbarVertically(
								_landscapePreset, selected, 2);
					} else {
						startAnimationSetForLandscapeToolbarHorizontally(
								_landscapePreset, selected, 1);

						startAnimationSetForLandscapeToolbarHorizontally(
								_landscapeArrow, selected, 2);
					}

					if (!selected) {
						// Closing PTZ also clears the arrow's selected look, so reopening starts
						// unselected.
						_landscapeArrow.setSelected(false);
					}

				}
			};
			_landscapePTZ.setOnClickListener(_ptzOnClick);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			_landscapePTZ.setLayoutParams(params);

			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Pinned to the top-right of the auxiliary layout, with 28 dp margins for the two
			// checked themes.
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {
				int margin = MetricUtil.getPixelsFromDIP(28.0f);
				rlParams.setMargins(0, margin, margin, 0);
			}
			
			setLayoutParams(rlParams);
			setBackgroundColor(Color.TRANSPARENT);

			if (OemManager.Themes.isBlank() || OemManager.Themes.isHDPRO()) {
				int padding = MetricUtil.getPixelsFromDIP(4.0f);
				_landscapeArrow.setPadding(0, padding, 0, 0);
				_landscapePreset.setPadding(0, padding, 0, 0);
				setOrientation(LinearLayout.VERTICAL);
				addView(_landscapePTZ);
				addView(_landscapeArrow);
				addView(_landscapePreset);
			} else {
				int padding = MetricUtil.getPixelsFromDIP(4.0f);
				_landscapeArrow.setPadding(0, 0, padding, 0);
				_landscapePreset.setPadding(0, 0, padding, 0);
				setOrientation(LinearLayout.HORIZONTAL);
				addView(_landscapeArrow);
				addView(_landscapePreset);
				addView(_landscapePTZ);
			}
			// Hiding here runs the override's hide branch, which copies this strip's unselected
			// state onto the toolbar PTZ and direction buttons.
			setVisibility(GONE);

		}

		@Override
		public void setVisibility(int visibility) {
			// Acts only on a real change. Showing copies selection from the toolbar buttons into
			// the strip; hiding copies it back, so state carries across orientation switches.
			if (visibility != getVisibility()) {
				super.setVisibility(visibility);

				// Leftover slide animations are cleared so they do not replay when the buttons
				// reappear.
				_landscapePreset.clearAnimation();
				_landscapeArrow.clearAnimation();

				if (visibility == VISIBLE) {
					boolean ptzSelected = _toolbarMain.getPtzButton()
							.isSelected();
					boolean arrowSelected = _toolbarPtz.getDirectionButton()
							.isSelected();

					_landscapePTZ.setSelected(ptzSelected);
					_landscapeArrow.setSelected(arrowSelected);

					_landscapePTZ.setVisibility(VISIBLE);
					// Sub-buttons are shown only while PTZ is selected; their own overrides may
					// still force GONE if the matching toolbar button is disabled.
					if (ptzSelected) {
						_landscapePreset.setVisibility(VISIBLE);
						_landscapeArrow.setVisibility(VISIBLE);
					} else {
						_landscapeArrow.setVisibility(GONE);
						_landscapePreset.setVisibility(GONE);
					}
				} else {
					_landscapePTZ.setVisibility(GONE);
					_landscapePreset.setVisibility(GONE);
					_landscapeArrow.setVisibility(GONE);

					boolean ptzSelected = _landscapePTZ.isSelected();
					boolean arrowSelected = _landscapeArrow.isSelected();

					_toolbarMain.getPtzButton().setSelected(ptzSelected);
					_toolbarPtz.getDirectionButton().setSelected(arrowSelected);
				}
			}
		}

		public void clickArrow() {
			// Runs the same listener a tap would, with the strip's button as the view, so
			// selection mirroring and animations match a real click.
			_arrowOnClick.onClick(_landscapeArrow);
		}

		public void clickPTZ() {
			// Used by clickWithoutUi in landscape to toggle PTZ exactly as a tap on the strip
			// would.
			_ptzOnClick.onClick(_landscapePTZ);
		}

	}

	//
	private class ControlStatusView extends ImageView {

		private static final boolean DEBUG_LOG = false;
		/**
		 * Fade-out length, in milliseconds, used by hide().
		 */
		private static final int ANIMATION_DURATION = 300;

		/**
		 * show() posts its work to this handler, so image and visibility changes run later on the
		 * handler's looper rather than inside the caller.
		 */
		private final Handler _handler = new Handler();

		public ControlStatusView(Context context) {
			super(context);
			setVisibility(View.INVISIBLE);
		}

		public void hide() {
			// Visibility becomes INVISIBLE right away; the running fade still draws, so the icon
			// fades instead of vanishing.
			AnimationSet animationSet = new AnimationSet(true);
			Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
			fadeOut.setDuration(ANIMATION_DURATION);
			animationSet.addAnimation(fadeOut);
			this.startAnimation(fadeOut);

			setVisibility(View.INVISIBLE);
		}

		public void show(final int id, final boolean goAhead) {
			// Unknown ids keep the previous image. When goAhead is true the icon is made visible
			// and the fade-out starts at once, giving a brief flash; when false it stays until
			// hide() is called.
			_handler.post(new Runnable() {
				@Override
				public void run() {
					switch (id) {
					case 11213311:
						setImageResource(R.drawable.live_p_ptz_arrow_upc);
						break;
					case 11213312:
						setImageResource(R.drawable.live_p_ptz_arrow_upr);
						break;
					case 11213313:
						setImageResource(R.drawable.live_p_ptz_arrow_cr);
						break;
					case 11213314:
						setImageResource(R.drawable.live_p_ptz_arrow_downr);
						break;
					case 11213315:
						setImageResource(R.drawable.live_p_ptz_arrow_downc);
						break;
					case 11213316:
						setImageResource(R.drawable.live_p_ptz_arrow_downl);
						break;
					case 11213317:
						setImageResource(R.drawable.live_p_ptz_arrow_cl);
						break;
					case 11213318:
						setImageResource(R.drawable.live_p_ptz_arrow_upl);
						break;
					case 11213331:
						setImageResource(R.drawable.live_p_ptz_screen_zoom_in);
						break;
					case 11213332:
						setImageResource(R.drawable.live_p_ptz_screen_zoom_out);
						break;
					case 11213333:
						setImageResource(R.drawable.live_p_ptz_screen_focus_in);
						break;
					case 11213334:
						setImageResource(R.drawable.live_p_ptz_screen_focus_out);
						break;
					case 11213335:
						setImageResource(R.drawable.live_p_ptz_screen_iris_out);
						break;
					case 11213336:
						setImageResource(R.drawable.live_p_ptz_screen_iris_in);
						break;
					case 11213337:
						setImageResource(R.drawable.live_p_ptz_screen_autofocus);
						break;
					}

					// Visibility is set after the image so the new icon, not the previous one, is
					// what appears.
					setVisibility(View.VISIBLE);

					// hide() here runs inside the posted runnable, after the image and visibility
					// were set, so the fade applies to the new icon.
					if (goAhead) {
						hide();
					}
				}
			});
		}

	}

}
