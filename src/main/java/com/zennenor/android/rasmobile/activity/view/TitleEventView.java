/*
 * A title bar built on TitleView with a left (cancel) and a right (filter) control whose clicks
 * are sent to an optional listener as onPrev and onNext. OemManager.Themes decides, separately for
 * each side, whether that control is a text Button or an image-only PushableView. Sizes in dp
 * become pixels by multiplying by metrics.density and truncating. The listener can be set at any
 * time; clicks that come before it is set are ignored.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zennenor.android.rasmobile.OemManager;
import com.zennenor.android.rasmobile.activity.resource.MintDrawable;
import com.zennenor.android.rasmobile.activity.resource.MintFont;
import com.zennenor.android.rasmobile.activity.view.PushableView.PushableViewParams;
import com.zennenor.android.rasmobile.util.MetricUtil;
import com.s1.android.s1mobile.R;

public class TitleEventView extends TitleView
{
    /**
     * Null until setOnTitleEventListener is called. Each click handler checks for null.
     */
    private OnTitleEventListener _listener = null;
    
	public interface OnTitleEventListener 
	{
		public void onPrev();
		public void onNext();
	}

	public TitleEventView(Context context)
	{
		super(context);
		
		final Resources resources = getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();

		// The left control's id. The right control is given a second fixed id further down.
		int id = 11210311;
		
		if (true == OemManager.Themes.isTitleBarButtonIncludingText())
		{
			Button ibtn = new Button(context, null, android.R.attr.textAppearanceButton);
            ibtn.setId(id);
            ibtn.setBackgroundColor(0);
            ibtn.setClickable(true);
            // A colour state list, so the text colour follows the button's state.
            ibtn.setTextColor(resources.getColorStateList(R.color.mint_title_btn_text));
            ibtn.setText(context.getString(R.string.RS_CANCEL));
            ibtn.setGravity(Gravity.CENTER);
            ibtn.setTypeface(MintFont.getFont(1));
            // This background resource replaces the colour 0 set above.
            ibtn.setBackgroundResource(R.drawable.common_title_btn);
            
            ibtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onPrev();
                    }
                }
            });
            
            // 48 dp in pixels: at density 3.0 this is 144 px.
            ibtn.setMinWidth((int) (metrics.density * 48));
            // 4 dp of padding on both sides, converted by MetricUtil.getPixelsFromDIP.
            ibtn.setPadding(MetricUtil.getPixelsFromDIP(4), 0, MetricUtil.getPixelsFromDIP(4), 0);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 8 dp margins on the left, top and bottom, none on the right.
            rparams.setMargins((int) (metrics.density * 8), (int) (metrics.density * 8), 0, (int) (metrics.density * 8));
            rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(ibtn, rparams);
		}
		else
		{
			// pushable view. add image only.
			PushableView btn = new PushableView(context);
            PushableViewParams pparams = new PushableViewParams();
            // A press puts filterFocused, FILTER_DARKER by default, over the one bitmap, so no
            // pressed bitmap is needed.
            pparams.imageStyle = PushableViewParams.IMAGE_STYLE_FROM_BITMAP_ALPHA_ADJUSTED;
            // The blank theme gets the gray arrow.
            pparams.bitmapNormal = MintDrawable.getBitmap(OemManager.Themes.isBlank() ? R.drawable.common_prearrow_gray : R.drawable.common_prearrow);
            btn.setPushableViewParams(pparams);
            
            btn.setId(id);
            btn.setBackgroundColor(0);
            btn.setClickable(true);
            btn.setPadding(0, 0, 0, 0);
            // PushableView's touch listener returns false, so this click listener still fires.
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onPrev();
                    }
                }
            });
            int widthDp, heightDp;
            // Example: at density 2.0, the blank or HDPRO themes give 64×80 px; the other themes
            // give 48×48 px.
            if (true == OemManager.Themes.isBlank() || true == OemManager.Themes.isHDPRO())
            {
                widthDp = 32;
                heightDp = 40;
                
            }
            else
            {
                widthDp = 24;
                heightDp = 24;                
            }
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) (metrics.density * widthDp), (int) (metrics.density * heightDp));
            // 14.5 dp left margin: 29 px at density 2.0, and 43.5 truncated to 43 px at density
            // 3.0.
            rparams.setMargins((int) (metrics.density * 14.5), 0, 0, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(btn, rparams);
		}

		id = 11210312;
		
		if (true == OemManager.Themes.isTitleBarButtonIncludingText())
		{
			Button ibtn = new Button(context, null, android.R.attr.textAppearanceButton);
			ibtn.setId(id);
            ibtn.setBackgroundColor(0);
            ibtn.setClickable(true);
            ibtn.setTextColor(resources.getColorStateList(R.color.mint_title_btn_text));
            // In text mode the right control is labelled as a filter, yet it shows the search
            // image in image mode.
            ibtn.setText(context.getString(R.string.RS_FILTER));
            ibtn.setGravity(Gravity.CENTER);
            ibtn.setTypeface(MintFont.getFont(1));
            ibtn.setBackgroundResource(R.drawable.common_title_btn);
            ibtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onNext();
                    }
                }
            });

            ibtn.setMinWidth((int) (metrics.density * 48));
            ibtn.setPadding(MetricUtil.getPixelsFromDIP(4), 0, MetricUtil.getPixelsFromDIP(4), 0);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, (int) (metrics.density * 8), (int) (metrics.density * 8), (int) (metrics.density * 8));
            // Aligned to the right edge, with margins that mirror the left button's.
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(ibtn, rparams);
		}
		else
		{
			// pushable view. add image only.
			PushableView btn = new PushableView(context);
            PushableViewParams pparams = new PushableViewParams();
            pparams.imageStyle = PushableViewParams.IMAGE_STYLE_FROM_BITMAP_ALPHA_ADJUSTED;
            // A single search bitmap, with no variant per theme.
            pparams.bitmapNormal = MintDrawable.getBitmap(R.drawable.common_search);
            btn.setPushableViewParams(pparams);
            
            btn.setId(id);
            btn.setBackgroundColor(0);
            btn.setClickable(true);
            btn.setPadding(0, 0, 0, 0);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_listener != null) {
                        _listener.onNext();
                    }
                }
            });
            // A fixed 36×40 dp on every theme, unlike the left arrow.
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) (metrics.density * 36), (int) (metrics.density * 40));
            rparams.setMargins(0, 0, (int) (metrics.density * 14.5), 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(btn, rparams);
		}
	}

	/**
	 * Replaces any earlier listener. Passing null makes both controls ignore clicks.
	 */
	public void setOnTitleEventListener(OnTitleEventListener listener)
	{
		_listener = listener;
	}
}
