/*
 * Shows the app's bundled open source license page in a full-screen web view built in code.
 * onCreate creates a vertical LinearLayout holding a WebView, both with fixed ids, and locks
 * phones to portrait; onResume looks the WebView up by id and loads the HTML asset, and the two
 * title hooks supply the custom title view and its background.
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

public class OpenSourceLicensesActivity extends BaseActivity
{
    private final static String TAG     = OpenSourceLicensesActivity.class.getSimpleName();

    private static final boolean DEBUG_LOG = false;

    /**
     * Ids are set by hand because the views are built in code; onResume finds the WebView through
     * ITEM_WEB_VIEW_ID.
     */
    private static final int LINEARLAYOUT_ID = 780;
    private static final int ITEM_WEB_VIEW_ID = 790;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Tablets keep free rotation; only non-tablets are locked to portrait.
        if (SysInfoManager.isTablet() == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // for Main Container
        LinearLayout ll_main = new LinearLayout(this);
        ll_main.setId(LINEARLAYOUT_ID);
        ll_main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll_main.setOrientation(LinearLayout.VERTICAL);
        setContentView(ll_main);

        WebView web_view_item = new WebView(this);
        web_view_item.setId(ITEM_WEB_VIEW_ID);
        web_view_item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll_main.addView(web_view_item);

        setTitle(getString(R.string.RS_OPEN_SOURCE_LICENSES));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The page is reloaded on every resume, which relies on onCreate having added the view
        // with ITEM_WEB_VIEW_ID to the content.
        WebView web_view_item = (WebView)findViewById(ITEM_WEB_VIEW_ID);
        web_view_item.loadUrl("file:///android_asset/open_source_licenses.html");
    }

    @Override
    protected int onPrepareCustomTitleBackgroundResource()
    {
        return R.drawable.common_title_addedit;
    }

    @Override
    protected ViewGroup onPrepareCustomTitleCreate()
    {
        TitleView title = new TitleView(this);
        title.setId(11210100);
        title.setText(getString(R.string.RS_OPEN_SOURCE_LICENSES));

        return title;
    }
}
