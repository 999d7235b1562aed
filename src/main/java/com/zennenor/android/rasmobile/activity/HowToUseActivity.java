/*
 * Shows a help page bundled with the app in a WebView that fills the screen, under a custom title
 * bar. onCreate builds the whole layout in code: a vertical LinearLayout holding the WebView. Two
 * overridden title hooks return the title's background drawable and a TitleView labelled "How to
 * use". On devices that are not tablets the screen is locked to portrait first.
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

public class HowToUseActivity extends BaseActivity {
	private static final String TAG = HowToUseActivity.class.getSimpleName();
	private static final boolean DEBUG_LOG = false;

	// ========================================================================
	// ID
	// ========================================================================
	private static final int LINEARLAYOUT_ID = 780;
	/**
	 * Views are created in code with no XML layout, so their ids are set by hand from these
	 * constants.
	 */
	private static final int ITEM_WEB_VIEW_ID = 790;

	// ========================================================================
	// Activity 생명주기 함수
	// ========================================================================
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets keep free rotation; only phones are forced to portrait.
		if (!SysInfoManager.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		final LinearLayout ll_main = new LinearLayout(this); {
			ll_main.setId(LINEARLAYOUT_ID);
			ll_main.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			ll_main.setOrientation(LinearLayout.VERTICAL);
		}

		final WebView web_view_item = new WebView(this); {
			web_view_item.setId(ITEM_WEB_VIEW_ID);
			web_view_item.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT));

			web_view_item.loadUrl("file:///android_asset/HowToUse.htm");
			ll_main.addView(web_view_item);
		}
		// The root view is passed as an object because there is no layout resource to inflate.
		setContentView(ll_main);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected int onPrepareCustomTitleBackgroundResource() {
		return R.drawable.common_title_addedit;
	}

	@Override
	protected ViewGroup onPrepareCustomTitleCreate() {
		TitleView title = new TitleView(this);
		// Fixed literal id for the title view, set the same way as the ids above.
		title.setId(11210100);
		title.setText("How to use");
		return title;
	}
}
