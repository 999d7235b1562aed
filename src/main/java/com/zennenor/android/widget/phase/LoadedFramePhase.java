/*
 * Handles the loaded-frame action by doing nothing: init, updateSetting and updateUI each return
 * false without touching the provider.
 */
package com.zennenor.android.widget.phase;

import android.content.Context;

import com.zennenor.android.widget.WidgetProvider;

public class LoadedFramePhase implements ReceivePhase {

	@Override
	public boolean init(WidgetProvider provider, Context context) {

		return false;
	}

	@Override
	public boolean updateSetting() {

		return false;
	}

	@Override
	public boolean updateUI() {

		return false;
	}

}
