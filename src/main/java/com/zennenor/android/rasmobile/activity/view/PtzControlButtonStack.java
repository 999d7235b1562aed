/*
 * Builds a directional pan/tilt/zoom pad: a RelativeLayout whose only direct child is an inner
 * RelativeLayout holding eight arrow buttons, one per compass direction, pinned to its edges and
 * corners. The constructor runs bootstrap, which picks portrait or landscape arrow images from
 * MetricUtil.isScreenPortrait and gives each button its ID, direction code and placement rules, so
 * every later method can rely on all eight buttons and the inner layout being non-null.
 * changeOrientation later swaps the images and resizes both layouts. The listener overrides hand
 * one listener to every button. The show and hide methods toggle the inner layout's visibility,
 * with an optional fade.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class PtzControlButtonStack extends RelativeLayout {

	private static final String TAG = PtzControlButtonStack.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;
	/**
	 * Length of the fades in showButtons and hideButtons; showButton uses its own fixed 500 ms
	 * instead.
	 */
	private static final int ANIMATION_DURATION = 250; // in msec

	/**
	 * Read only to derive INNER_LAYOUT_ID, which works out as 2754 - 5 = 2749.
	 */
	private static final int ID_BASE_VALUE = 2754;

	/**
	 * Each value is given to one button through setId, so a shared click or touch listener can
	 * tell the arrows apart by view.getId().
	 */
	public static final int BUTTON_MOVE_N_ID  = 11213311;
	public static final int BUTTON_MOVE_NE_ID = 11213312;
	public static final int BUTTON_MOVE_E_ID  = 11213313;
	public static final int BUTTON_MOVE_SE_ID = 11213314;
	public static final int BUTTON_MOVE_S_ID  = 11213315;
	public static final int BUTTON_MOVE_SW_ID = 11213316;
	public static final int BUTTON_MOVE_W_ID  = 11213317;
	public static final int BUTTON_MOVE_NW_ID = 11213318;
	
	/**
	 * ID of the inner container, set in bootstrap; it stays clear of the button IDs above.
	 */
	public static final int INNER_LAYOUT_ID = (ID_BASE_VALUE - 5);

	/**
	 * Arrow images for portrait; the suffix of each name matches the direction constant of the
	 * same name.
	 */
	private static final int DR_BUTTON_MOVE_N_P  = R.drawable.live_p_ptz_arrow_upc;
	private static final int DR_BUTTON_MOVE_NE_P = R.drawable.live_p_ptz_arrow_upr;
	private static final int DR_BUTTON_MOVE_E_P  = R.drawable.live_p_ptz_arrow_cr;
	private static final int DR_BUTTON_MOVE_SE_P = R.drawable.live_p_ptz_arrow_downr;
	private static final int DR_BUTTON_MOVE_S_P  = R.drawable.live_p_ptz_arrow_downc;
	private static final int DR_BUTTON_MOVE_SW_P = R.drawable.live_p_ptz_arrow_downl;
	private static final int DR_BUTTON_MOVE_W_P  = R.drawable.live_p_ptz_arrow_cl;
	private static final int DR_BUTTON_MOVE_NW_P = R.drawable.live_p_ptz_arrow_upl;
	
	/**
	 * Arrow images for landscape; both bootstrap and changeOrientation choose between these and
	 * the portrait set with the same ternaries.
	 */
	private static final int DR_BUTTON_MOVE_N_L  = R.drawable.live_l_ptz_arrow_upc;
	private static final int DR_BUTTON_MOVE_NE_L = R.drawable.live_l_ptz_arrow_upr;
	private static final int DR_BUTTON_MOVE_E_L  = R.drawable.live_l_ptz_arrow_cr;
	private static final int DR_BUTTON_MOVE_SE_L = R.drawable.live_l_ptz_arrow_downr;
	private static final int DR_BUTTON_MOVE_S_L  = R.drawable.live_l_ptz_arrow_downc;
	private static final int DR_BUTTON_MOVE_SW_L = R.drawable.live_l_ptz_arrow_downl;
	private static final int DR_BUTTON_MOVE_W_L  = R.drawable.live_l_ptz_arrow_cl;
	private static final int DR_BUTTON_MOVE_NW_L = R.drawable.live_l_ptz_arrow_upl;

	/**
	 * Parent of all eight buttons; its visibility, not the buttons', is what the visibility
	 * queries report and what showButtons and hideButtons switch.
	 */
	private RelativeLayout mInnerLayout = null;

	private PtzControlButton mButton_MOVE_N  = null;
	private PtzControlButton mButton_MOVE_NE = null;
	private PtzControlButton mButton_MOVE_E  = null;
	private PtzControlButton mButton_MOVE_SE = null;
	private PtzControlButton mButton_MOVE_S  = null;
	private PtzControlButton mButton_MOVE_SW = null;
	private PtzControlButton mButton_MOVE_W  = null;
	private PtzControlButton mButton_MOVE_NW = null;

	/**
	 * Direction codes run clockwise from north, 0 through 7. They are passed to setPtzCommand on
	 * the matching button and accepted by showButton; DIRECTION_NUM equals the count of codes.
	 */
	public static final int DIRECTION_NUM = 8;
	public static final int DIRECTION_N  = 0;
	public static final int DIRECTION_NE = 1;
	public static final int DIRECTION_E  = 2;
	public static final int DIRECTION_SE = 3;
	public static final int DIRECTION_S  = 4;
	public static final int DIRECTION_SW = 5;
	public static final int DIRECTION_W  = 6;
	public static final int DIRECTION_NW = 7;

	/**
	 * Builds all children at once, so the listener setters and changeOrientation can be called
	 * right after construction.
	 */
	public PtzControlButtonStack(Context context) {
		super(context);
		bootstrap(context);
	}

	private void bootstrap(Context context) {
		final boolean isPortrait;
		final int DR_BUTTON_MOVE_N, DR_BUTTON_MOVE_NE, DR_BUTTON_MOVE_E, DR_BUTTON_MOVE_SE, DR_BUTTON_MOVE_S, DR_BUTTON_MOVE_SW, DR_BUTTON_MOVE_W, DR_BUTTON_MOVE_NW;

		// Orientation is read once, here; later rotations must be pushed in through
		// changeOrientation, or the images stay as chosen now.
		isPortrait = MetricUtil.isScreenPortrait();

		DR_BUTTON_MOVE_N  = (isPortrait) ? DR_BUTTON_MOVE_N_P  : DR_BUTTON_MOVE_N_L;
		DR_BUTTON_MOVE_NE = (isPortrait) ? DR_BUTTON_MOVE_NE_P : DR_BUTTON_MOVE_NE_L;
		DR_BUTTON_MOVE_E  = (isPortrait) ? DR_BUTTON_MOVE_E_P  : DR_BUTTON_MOVE_E_L;
		DR_BUTTON_MOVE_SE = (isPortrait) ? DR_BUTTON_MOVE_SE_P : DR_BUTTON_MOVE_SE_L;
		DR_BUTTON_MOVE_S  = (isPortrait) ? DR_BUTTON_MOVE_S_P  : DR_BUTTON_MOVE_S_L;
		DR_BUTTON_MOVE_SW = (isPortrait) ? DR_BUTTON_MOVE_SW_P : DR_BUTTON_MOVE_SW_L;
		DR_BUTTON_MOVE_W  = (isPortrait) ? DR_BUTTON_MOVE_W_P  : DR_BUTTON_MOVE_W_L;
		DR_BUTTON_MOVE_NW = (isPortrait) ? DR_BUTTON_MOVE_NW_P : DR_BUTTON_MOVE_NW_L;

		
		// The inner layout is the single child of this view; hiding or fading it hides or fades
		// all the arrows together.
		this.mInnerLayout = new RelativeLayout(this.getContext());
		this.mInnerLayout.setId(INNER_LAYOUT_ID);

		LayoutParams mInnerLayout_param = null;
		// Fills this view until changeOrientation gives it a fixed size. The CENTER_IN_PARENT rule
		// added two lines later still applies because the same params object stays attached to the
		// view.
		mInnerLayout_param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.mInnerLayout.setLayoutParams(mInnerLayout_param);
		mInnerLayout_param.addRule(CENTER_IN_PARENT);

		this.addView(this.mInnerLayout);
		
		// Every button block follows one pattern: ID, direction code, placement rule, image for
		// the current orientation, then no focus, transparent background and zero padding, so only
		// the arrow image draws and it sits flush against the edge.
		this.mButton_MOVE_N = new PtzControlButton(context);
		this.mButton_MOVE_N.setId(BUTTON_MOVE_N_ID);
		this.mButton_MOVE_N.setPtzCommand(DIRECTION_N);
		RelativeLayout.LayoutParams mButton_MOVE_N_param = 
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// North sits at the top centre; the placements of all eight buttons together form a ring
		// around the inner layout's border.
		mButton_MOVE_N_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mButton_MOVE_N_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.mButton_MOVE_N.setLayoutParams(mButton_MOVE_N_param);
		Drawable dr_button_move_n = context.getResources().getDrawable(DR_BUTTON_MOVE_N);
		this.mButton_MOVE_N.setImageDrawable(dr_button_move_n);
		// Turning off focus keeps the arrows out of keyboard and trackball navigation, while
		// setClickable(true) keeps taps and long presses working.
		this.mButton_MOVE_N.setFocusable(false);
		this.mButton_MOVE_N.setFocusableInTouchMode(false);
		this.mButton_MOVE_N.setClickable(true);
		this.mButton_MOVE_N.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_N.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_N);

		this.mButton_MOVE_NE = new PtzControlButton(context);
		this.mButton_MOVE_NE.setId(BUTTON_MOVE_NE_ID);
		this.mButton_MOVE_NE.setPtzCommand(DIRECTION_NE);
		RelativeLayout.LayoutParams mButton_MOVE_NE_param = 
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// North-east takes the top-right corner.
		mButton_MOVE_NE_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mButton_MOVE_NE_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.mButton_MOVE_NE.setLayoutParams(mButton_MOVE_NE_param);
		Drawable dr_button_move_ne = context.getResources().getDrawable(DR_BUTTON_MOVE_NE);
		this.mButton_MOVE_NE.setImageDrawable(dr_button_move_ne);
		this.mButton_MOVE_NE.setFocusable(false);
		this.mButton_MOVE_NE.setFocusableInTouchMode(false);
		this.mButton_MOVE_NE.setClickable(true);
		this.mButton_MOVE_NE.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_NE.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_NE);

		this.mButton_MOVE_E = new PtzControlButton(context);
		this.mButton_MOVE_E.setId(BUTTON_MOVE_E_ID);
		this.mButton_MOVE_E.setPtzCommand(DIRECTION_E);
		RelativeLayout.LayoutParams mButton_MOVE_E_param = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// East is centred vertically on the right edge.
		mButton_MOVE_E_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mButton_MOVE_E_param.addRule(RelativeLayout.CENTER_VERTICAL);
		this.mButton_MOVE_E.setLayoutParams(mButton_MOVE_E_param);
		Drawable dr_button_move_e = context.getResources().getDrawable(DR_BUTTON_MOVE_E);
		this.mButton_MOVE_E.setImageDrawable(dr_button_move_e);
		this.mButton_MOVE_E.setFocusable(false);
		this.mButton_MOVE_E.setFocusableInTouchMode(false);
		this.mButton_MOVE_E.setClickable(true);
		this.mButton_MOVE_E.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_E.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_E);

		this.mButton_MOVE_SE = new PtzControlButton(context);
		this.mButton_MOVE_SE.setId(BUTTON_MOVE_SE_ID);
		this.mButton_MOVE_SE.setPtzCommand(DIRECTION_SE);
		RelativeLayout.LayoutParams mButton_MOVE_SE_param =
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// South-east takes the bottom-right corner.
		mButton_MOVE_SE_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mButton_MOVE_SE_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.mButton_MOVE_SE.setLayoutParams(mButton_MOVE_SE_param);
		Drawable dr_button_move_se = context.getResources().getDrawable(DR_BUTTON_MOVE_SE);
		this.mButton_MOVE_SE.setImageDrawable(dr_button_move_se);
		this.mButton_MOVE_SE.setFocusable(false);
		this.mButton_MOVE_SE.setFocusableInTouchMode(false);
		this.mButton_MOVE_SE.setClickable(true);
		this.mButton_MOVE_SE.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_SE.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_SE);

		this.mButton_MOVE_S = new PtzControlButton(context);
		this.mButton_MOVE_S.setId(BUTTON_MOVE_S_ID);
		this.mButton_MOVE_S.setPtzCommand(DIRECTION_S);
		RelativeLayout.LayoutParams mButton_MOVE_S_param = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// South is centred horizontally on the bottom edge.
		mButton_MOVE_S_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mButton_MOVE_S_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.mButton_MOVE_S.setLayoutParams(mButton_MOVE_S_param);
		Drawable dr_button_mose_s = context.getResources().getDrawable(DR_BUTTON_MOVE_S);
		this.mButton_MOVE_S.setImageDrawable(dr_button_mose_s);
		this.mButton_MOVE_S.setFocusable(false);
		this.mButton_MOVE_S.setFocusableInTouchMode(false);
		this.mButton_MOVE_S.setClickable(true);
		this.mButton_MOVE_S.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_S.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_S);

		this.mButton_MOVE_SW = new PtzControlButton(context);
		this.mButton_MOVE_SW.setId(BUTTON_MOVE_SW_ID);
		this.mButton_MOVE_SW.setPtzCommand(DIRECTION_SW);
		RelativeLayout.LayoutParams mButton_MOVE_SW_param =
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// South-west takes the bottom-left corner.
		mButton_MOVE_SW_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mButton_MOVE_SW_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.mButton_MOVE_SW.setLayoutParams(mButton_MOVE_SW_param);
		Drawable dr_button_move_sw = context.getResources().getDrawable(DR_BUTTON_MOVE_SW);
		this.mButton_MOVE_SW.setImageDrawable(dr_button_move_sw);
		this.mButton_MOVE_SW.setFocusable(false);
		this.mButton_MOVE_SW.setFocusableInTouchMode(false);
		this.mButton_MOVE_SW.setClickable(true);
		this.mButton_MOVE_SW.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_SW.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_SW);

		this.mButton_MOVE_W = new PtzControlButton(context);
		this.mButton_MOVE_W.setId(BUTTON_MOVE_W_ID);
		this.mButton_MOVE_W.setPtzCommand(DIRECTION_W);
		RelativeLayout.LayoutParams mButton_MOVE_W_param = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// West is centred vertically on the left edge.
		mButton_MOVE_W_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mButton_MOVE_W_param.addRule(RelativeLayout.CENTER_VERTICAL);
		this.mButton_MOVE_W.setLayoutParams(mButton_MOVE_W_param);
		Drawable dr_button_move_w = context.getResources().getDrawable(DR_BUTTON_MOVE_W);
		this.mButton_MOVE_W.setImageDrawable(dr_button_move_w);
		this.mButton_MOVE_W.setFocusable(false);
		this.mButton_MOVE_W.setFocusableInTouchMode(false);
		this.mButton_MOVE_W.setClickable(true);
		this.mButton_MOVE_W.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_W.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_W);

		this.mButton_MOVE_NW = new PtzControlButton(context);
		this.mButton_MOVE_NW.setId(BUTTON_MOVE_NW_ID);
		this.mButton_MOVE_NW.setPtzCommand(DIRECTION_NW);
		RelativeLayout.LayoutParams mButton_MOVE_NW_param = 
		new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// North-west takes the top-left corner, which closes the ring.
		mButton_MOVE_NW_param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mButton_MOVE_NW_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.mButton_MOVE_NW.setLayoutParams(mButton_MOVE_NW_param);
		Drawable dr_button_move_nw = context.getResources().getDrawable(DR_BUTTON_MOVE_NW);
		this.mButton_MOVE_NW.setImageDrawable(dr_button_move_nw);
		this.mButton_MOVE_NW.setFocusable(false);
		this.mButton_MOVE_NW.setFocusableInTouchMode(false);
		this.mButton_MOVE_NW.setClickable(true);
		this.mButton_MOVE_NW.setBackgroundColor(Color.TRANSPARENT);
		this.mButton_MOVE_NW.setPadding(0, 0, 0, 0);
		this.mInnerLayout.addView(this.mButton_MOVE_NW);
		
		return;
	}

	/**
	 * Swaps every arrow image for the given orientation, then resizes this view to width x height
	 * and the inner button area to buttonAreaWidth x buttonAreaHeight. This view must already be
	 * attached to a RelativeLayout parent: getLayoutParams is cast straight to
	 * RelativeLayout.LayoutParams, so a null result or another params type throws.
	 */
	public void changeOrientation(boolean isPortrait, int width, int height, int buttonAreaWidth, int buttonAreaHeight) {
		final int DR_BUTTON_MOVE_N, DR_BUTTON_MOVE_NE, DR_BUTTON_MOVE_E, DR_BUTTON_MOVE_SE, DR_BUTTON_MOVE_S, DR_BUTTON_MOVE_SW, DR_BUTTON_MOVE_W, DR_BUTTON_MOVE_NW;

		// Local copy of the same RelativeLayout constant that bootstrap uses unqualified.
		final int CENTER_IN_PARENT = RelativeLayout.CENTER_IN_PARENT;

		DR_BUTTON_MOVE_N  = (isPortrait) ? DR_BUTTON_MOVE_N_P  : DR_BUTTON_MOVE_N_L;
		DR_BUTTON_MOVE_NE = (isPortrait) ? DR_BUTTON_MOVE_NE_P : DR_BUTTON_MOVE_NE_L;
		DR_BUTTON_MOVE_E  = (isPortrait) ? DR_BUTTON_MOVE_E_P  : DR_BUTTON_MOVE_E_L;
		DR_BUTTON_MOVE_SE = (isPortrait) ? DR_BUTTON_MOVE_SE_P : DR_BUTTON_MOVE_SE_L;
		DR_BUTTON_MOVE_S  = (isPortrait) ? DR_BUTTON_MOVE_S_P  : DR_BUTTON_MOVE_S_L;
		DR_BUTTON_MOVE_SW = (isPortrait) ? DR_BUTTON_MOVE_SW_P : DR_BUTTON_MOVE_SW_L;
		DR_BUTTON_MOVE_W  = (isPortrait) ? DR_BUTTON_MOVE_W_P  : DR_BUTTON_MOVE_W_L;
		DR_BUTTON_MOVE_NW = (isPortrait) ? DR_BUTTON_MOVE_NW_P : DR_BUTTON_MOVE_NW_L;

		// Images are replaced on every call, even when the sizes below are unchanged.
		this.mButton_MOVE_N.setImageResource(DR_BUTTON_MOVE_N);
		this.mButton_MOVE_NE.setImageResource(DR_BUTTON_MOVE_NE);
		this.mButton_MOVE_E.setImageResource(DR_BUTTON_MOVE_E);
		this.mButton_MOVE_SE.setImageResource(DR_BUTTON_MOVE_SE);
		this.mButton_MOVE_S.setImageResource(DR_BUTTON_MOVE_S);
		this.mButton_MOVE_SW.setImageResource(DR_BUTTON_MOVE_SW);
		this.mButton_MOVE_W.setImageResource(DR_BUTTON_MOVE_W);
		this.mButton_MOVE_NW.setImageResource(DR_BUTTON_MOVE_NW);

		RelativeLayout.LayoutParams thisParams = (RelativeLayout.LayoutParams)this.getLayoutParams();
		RelativeLayout.LayoutParams innerParams = (RelativeLayout.LayoutParams) mInnerLayout.getLayoutParams();

		// New params and a relayout happen only if at least one of the four sizes differs. For
		// example, calling again with the same 480x480 view and 480x480 area updates the images
		// and skips the rest.
		if (thisParams.width != width || thisParams.height != height
			|| innerParams.width != buttonAreaWidth || innerParams.height != buttonAreaHeight) {
			// Fresh params replace any earlier rules and margins; this view is centred in its own
			// parent with no margins.
			RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width, height);
			newParams.setMargins(0, 0, 0, 0);
			newParams.addRule(CENTER_IN_PARENT);
			this.setLayoutParams(newParams);

			RelativeLayout.LayoutParams newParams1 = new RelativeLayout.LayoutParams(buttonAreaWidth, buttonAreaHeight);
			newParams1.setMargins(0, 0, 0, 0);
			// In portrait the button area is centred. In landscape it is pinned to the
			// bottom-right, so with width 800, height 480 and a 300x300 area, the arrows fill the
			// 300x300 square in the lower-right corner and the rest of the view is left empty.
			if (isPortrait) {
				newParams1.addRule(CENTER_IN_PARENT);
			} else {
				newParams1.addRule(ALIGN_PARENT_RIGHT);
				newParams1.addRule(ALIGN_PARENT_BOTTOM);
			}
			mInnerLayout.setLayoutParams(newParams1);
			
			// setLayoutParams already requests a layout; this call asks for one on this view once
			// more after both params are replaced.
			this.requestLayout();
		}
	}

	/**
	 * One listener serves this view and all eight arrows. Inside onClick the clicked view is the
	 * button itself, so the caller picks the direction by its ID. Passing a listener to the
	 * superclass also makes this view clickable, following Android's View behaviour.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(l);

		this.mButton_MOVE_N.setOnClickListener(l);
		this.mButton_MOVE_NE.setOnClickListener(l);
		this.mButton_MOVE_E.setOnClickListener(l);
		this.mButton_MOVE_SE.setOnClickListener(l);
		this.mButton_MOVE_S.setOnClickListener(l);
		this.mButton_MOVE_SW.setOnClickListener(l);
		this.mButton_MOVE_W.setOnClickListener(l);
		this.mButton_MOVE_NW.setOnClickListener(l);

		return;
	}

	/**
	 * Same fan-out for long presses; whatever each button's listener returns decides whether that
	 * long press is consumed.
	 */
	@Override
	public void setOnLongClickListener(View.OnLongClickListener ll) {
		super.setOnLongClickListener(ll);

		this.mButton_MOVE_N.setOnLongClickListener(ll);
		this.mButton_MOVE_NE.setOnLongClickListener(ll);
		this.mButton_MOVE_E.setOnLongClickListener(ll);
		this.mButton_MOVE_SE.setOnLongClickListener(ll);
		this.mButton_MOVE_S.setOnLongClickListener(ll);
		this.mButton_MOVE_SW.setOnLongClickListener(ll);
		this.mButton_MOVE_W.setOnLongClickListener(ll);
		this.mButton_MOVE_NW.setOnLongClickListener(ll);

		return;
	}

	/**
	 * The touch listener also goes on the inner layout, so touches in the empty space between
	 * arrows reach it too, with the inner layout as the view argument.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener tl) {
		super.setOnTouchListener(tl);

		this.mButton_MOVE_N.setOnTouchListener(tl);
		this.mButton_MOVE_NE.setOnTouchListener(tl);
		this.mButton_MOVE_E.setOnTouchListener(tl);
		this.mButton_MOVE_SE.setOnTouchListener(tl);
		this.mButton_MOVE_S.setOnTouchListener(tl);
		this.mButton_MOVE_SW.setOnTouchListener(tl);
		this.mButton_MOVE_W.setOnTouchListener(tl);
		this.mButton_MOVE_NW.setOnTouchListener(tl);

		this.mInnerLayout.setOnTouchListener(tl);

		return;
	}

	/**
	 * True only when the inner layout is VISIBLE. It says nothing about single buttons: after
	 * showButton hides seven arrows, this still returns true.
	 */
	public boolean isPtzControlButtonStackVisible() {

		boolean visibility = false;

		if (this.mInnerLayout.getVisibility()==View.VISIBLE)
            visibility = true;
		
		return visibility;
	}
	
	/**
	 * Reports exactly the same condition as isPtzControlButtonStackVisible.
	 */
	public boolean areButtonsVisible() {

		boolean visibility = false;

        if(this.mInnerLayout.getVisibility()==View.VISIBLE) {
			visibility = true;
		}
		
		return visibility;
	}

    /**
     * Shows only the arrow for the given direction code and makes the other seven INVISIBLE. A
     * code outside 0 to 7 matches no case and leaves all eight hidden. The inner layout's own
     * visibility is not touched, so the chosen arrow can only be seen if the inner layout is
     * already visible.
     */
    public void showButton(boolean withAnimation, int direction) {
    	this.mButton_MOVE_N.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_NE.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_E.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_SE.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_S.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_SW.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_W.setVisibility(View.INVISIBLE);
		this.mButton_MOVE_NW.setVisibility(View.INVISIBLE);

		PtzControlButton targetBtn = null;
    	switch(direction) {
    	case DIRECTION_N:
    		targetBtn = this.mButton_MOVE_N;
    		break;
    	case DIRECTION_NE:
    		targetBtn = this.mButton_MOVE_NE;
    		break;
    	case DIRECTION_E:
    		targetBtn = this.mButton_MOVE_E;
    		break;
    	case DIRECTION_SE:
    		targetBtn = this.mButton_MOVE_SE;
    		break;
    	case DIRECTION_S:
    		targetBtn = this.mButton_MOVE_S;
    		break;
    	case DIRECTION_SW:
    		targetBtn = this.mButton_MOVE_SW;
    		break;
    	case DIRECTION_W:
    		targetBtn = this.mButton_MOVE_W;
    		break;
    	case DIRECTION_NW:
    		targetBtn = this.mButton_MOVE_NW;
    		break;
    	default:
    		break;
    	}

        if (targetBtn != null) {
        	targetBtn.setVisibility(View.VISIBLE);
        }
    	
        // Alpha stays at 1.0 from start to end, so nothing fades over the 500 ms. Starting it
        // replaces any fade already running on the inner layout.
        Animation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(500);
        this.mInnerLayout.startAnimation(animation);

    }

    /**
     * Shows the arrows with no fade.
     */
    public void showButtons() {
    	this.showButtons(false);
    	return;
    }

    /**
     * If the inner layout is already VISIBLE, this only stops any running fade and returns.
     * Buttons hidden earlier by showButton then stay hidden, because the per-button loop below is
     * skipped.
     */
    public void showButtons(boolean withAnimation) {
    	if (this.mInnerLayout.getVisibility() == View.VISIBLE) {
    		this.mInnerLayout.clearAnimation();
    		return;
    	}
		// All eight arrows are reset to VISIBLE before their container is shown, so a single-arrow
		// state left by showButton is undone.
		this.mButton_MOVE_N.setVisibility(View.VISIBLE);
		this.mButton_MOVE_NE.setVisibility(View.VISIBLE);
		this.mButton_MOVE_E.setVisibility(View.VISIBLE);
		this.mButton_MOVE_SE.setVisibility(View.VISIBLE);
		this.mButton_MOVE_S.setVisibility(View.VISIBLE);
		this.mButton_MOVE_SW.setVisibility(View.VISIBLE);
		this.mButton_MOVE_W.setVisibility(View.VISIBLE);
		this.mButton_MOVE_NW.setVisibility(View.VISIBLE);
        if (withAnimation) {
            this.mInnerLayout.clearAnimation();
            // Fades in from fully transparent to opaque over ANIMATION_DURATION (250 ms). Clearing
            // the animation when it ends detaches it from the inner layout.
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(ANIMATION_DURATION);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mInnerLayout.clearAnimation();
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationStart(Animation animation) { }
            });
            this.mInnerLayout.startAnimation(animation);
        } else {
        	   // Without a fade, any animation still attached, such as a half-finished fade-out,
        	   // is stopped so the arrows appear at once at full opacity.
        	   this.mInnerLayout.clearAnimation();
        }
        // Visibility changes right away whether or not a fade is running; during the fade the
        // animation only controls how opaque the layout is drawn.
        this.mInnerLayout.setVisibility(View.VISIBLE);
    
        return;
    }

    /**
     * Hides the arrows with no fade.
     */
    public void hideButtons() {
    	this.hideButtons(false);
    	return;
    }

    /**
     * Returns early whenever the inner layout is not VISIBLE, which covers both INVISIBLE and
     * GONE, and only stops any running animation in that case.
     */
    public void hideButtons(boolean withAnimation) {
    	if (this.mInnerLayout.getVisibility() != View.VISIBLE) {
    		this.mInnerLayout.clearAnimation();
    		return;
    	}
	     if (withAnimation) {
	         // Fades out from opaque to transparent over ANIMATION_DURATION. The fade still plays
	         // after the visibility change below, because a ViewGroup keeps drawing a child that
	         // has a running animation.
	         Animation animation = new AlphaAnimation(1.0f, 0.0f);
	         animation.setDuration(ANIMATION_DURATION);
	         animation.setAnimationListener(new Animation.AnimationListener() {
	             @Override
	             public void onAnimationEnd(Animation animation) {
	                 mInnerLayout.clearAnimation();
	             }
	             @Override
	             public void onAnimationRepeat(Animation animation) { }
	             @Override
	             public void onAnimationStart(Animation animation) { }
	         });
	         this.mInnerLayout.startAnimation(animation);
	     } else {
	 	    // Without a fade, any running animation, such as a half-finished fade-in, is cleared
	 	    // so the arrows vanish at once.
	 	    this.mInnerLayout.clearAnimation();
	     }
	     // INVISIBLE, not GONE, so the inner layout keeps its place and size in the layout.
	     // showButtons(true) can then fade it back in without a relayout.
	     this.mInnerLayout.setVisibility(View.INVISIBLE);
      
	     return;
      
    }
    
}
