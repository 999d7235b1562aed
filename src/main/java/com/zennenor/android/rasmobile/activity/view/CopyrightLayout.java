package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennenor.android.rasmobile.AppInfo;
import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.util.MetricUtil;

/**
 * The copyright dialog's content: the OEM logo, the app name, its version and the copyright text.
 */
public class CopyrightLayout extends LinearLayout {

    public CopyrightLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = MetricUtil.getPixelsFromDIP(10);
        setPadding(padding, padding, padding, padding);

        ImageView logo = new ImageView(context);
        logo.setImageResource(OemManager.Themes.getCopyRightLogoResourceId());
        addView(logo);

        // Each string gets its own TextView in the array's order, so reordering the array reorders
        // the lines.
        for (String text : new String[] { AppInfo.getAppName(), AppInfo.getVersionInfo(), AppInfo.getCopyright() }) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(text);
            addView(view);
        }
    }
}
