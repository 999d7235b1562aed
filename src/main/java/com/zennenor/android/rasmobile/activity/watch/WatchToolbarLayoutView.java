/*
 * Four-button toolbar for the 1x1, 2x2, 3x3 and 4x4 grid layouts. Which buttons are enabled
 * depends on the last camera count given, compared with CameraGridUtil.capacityPerPageIn for grid
 * sizes 1 to 3. getEnabledLayout reads the result back in the same order.
 */
package com.zennenor.android.rasmobile.activity.watch;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.zennenor.android.rasmobile.activity.screen.CameraGridUtil;
import com.zennenor.android.rasmobile.activity.view.ToolbarBaseView;
import com.s1.android.s1mobile.R;

public class WatchToolbarLayoutView extends ToolbarBaseView {

	private static final String TAG = WatchToolbarLayoutView.class
			.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	private int _cameraCount = 0;

	public WatchToolbarLayoutView(Context context) {
		super(context);

		int id;
		id = 11213210;
		addButton(id, R.drawable.mint_p_layout_1x1, false);
		id = 11213211;
		addButton(id, R.drawable.mint_p_layout_2x2, false);
		id = 11213212;
		addButton(id, R.drawable.mint_p_layout_3x3, false);
		id = 11213213;
		addButton(id, R.drawable.mint_p_layout_4x4, false);

		Resources r = getResources();
		DisplayMetrics m = r.getDisplayMetrics();
		// Sizes are in dp converted by screen density. At density 2.0 the height is 96 px and the
		// last argument is 36 px.
		applyToolbar(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (m.density * 48), (int) (m.density * 18));
		setBackgroundResource(R.drawable.live_p_submenubback);
	}

	/**
	 * Checks from the largest layout down. A layout is enabled only when the count is larger than
	 * what the next smaller grid holds. A count equal to capacityPerPageIn(1) enables 1x1 only,
	 * and any other count falls through to disabling all four.
	 */
	private void enableLayoutByCameraCount(int cameraCount) {

		if (CameraGridUtil.capacityPerPageIn(3) < cameraCount) { // 16VIEW
			enableButton(11213210, true);
			enableButton(11213211, true);
			enableButton(11213212, true);
			enableButton(11213213, true);
		} else if (CameraGridUtil.capacityPerPageIn(2) < cameraCount) { // 9VIEW
			enableButton(11213210, true);
			enableButton(11213211, true);
			enableButton(11213212, true);
			enableButton(11213213, false);
		} else if (CameraGridUtil.capacityPerPageIn(1) < cameraCount) { // FOURVIEW
			enableButton(11213210, true);
			enableButton(11213211, true);
			enableButton(11213212, false);
			enableButton(11213213, false);
		} else if (CameraGridUtil.capacityPerPageIn(1) == cameraCount) { // ONEVIEW
			enableButton(11213210, true);
			enableButton(11213211, false);
			enableButton(11213212, false);
			enableButton(11213213, false);
		} else { // NO VIEW
			enableButton(11213210, false);
			enableButton(11213211, false);
			enableButton(11213212, false);
			enableButton(11213213, false);
		}
	}

	/**
	 * Passing false disables by evaluating a count of 0 while keeping _cameraCount, so a later
	 * enableLayout(true) brings back the earlier state.
	 */
	public void enableLayout(boolean enable) {
		if (enable) {
			enableLayoutByCameraCount(_cameraCount);
		} else {
			enableLayoutByCameraCount(0);
		}
	}

	public void enableLayout(int cameraCount) {
		_cameraCount = cameraCount;
		enableLayoutByCameraCount(_cameraCount);
	}

	/**
	 * Index 0 to 3 matches ids 11213210 to 11213213, which are the 1x1 to 4x4 buttons.
	 */
	public boolean[] getEnabledLayout() {
		boolean[] layouts = new boolean[4];
		layouts[0] = findButton(11213210).isEnabled();
		layouts[1] = findButton(11213211).isEnabled();
		layouts[2] = findButton(11213212).isEnabled();
		layouts[3] = findButton(11213213).isEnabled();

		return layouts;
	}
}
