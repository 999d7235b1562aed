/*
 * Shows the end-user license agreement. onCreate places a full-size WebView in a vertical layout
 * under the custom title, and onResume loads the bundled eula.html into it, so the page reloads
 * each time the screen returns to the foreground. Phones are held in portrait, and the title text
 * comes from RS_EULA.
 */
package com.zennenor.android.rasmobile.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zennenor.android.rasmobile.activity.view.TitleView;
import com.zennenor.android.rasmobile.util.SysInfoManager;
import com.s1.android.s1mobile.R;

/**
 * Displays the EULA loaded from the app assets.
 */
public class EndUserLicenseAgreementActivity extends BaseActivity {
	private static final boolean DEBUG_LOG = false;
	private static final String TAG = EndUserLicenseAgreementActivity.class.getSimpleName();
	
	private static final int LINEARLAYOUT_ID = 780;
	private static final int ITEM_WEB_VIEW_ID = 790;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Screen Orientation
		if (!SysInfoManager.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		LinearLayout ll_main = new LinearLayout(this);
		ll_main.setId(LINEARLAYOUT_ID);
		ll_main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ll_main.setOrientation(LinearLayout.VERTICAL);
		setContentView(ll_main);

		WebView web_view_item = new WebView(this);
		web_view_item.setId(ITEM_WEB_VIEW_ID);
		web_view_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ll_main.addView(web_view_item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view is found by the id given to it in onCreate; the asset URL points inside the app
		// package, so loading it needs no network.
		WebView wv = (WebView) findViewById(ITEM_WEB_VIEW_ID);
		wv.loadUrl("file:///android_asset/eula.html");
	}

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		TitleView title = new TitleView(this);
		title.setId(11210100);
		title.setText(getString(R.string.RS_EULA));
		return title;
	}
}
