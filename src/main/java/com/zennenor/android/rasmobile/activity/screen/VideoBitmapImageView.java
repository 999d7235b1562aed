/*
 * Redraws a reused frame drawable: ImageView skips work when handed the drawable it already has,
 * so that case is turned into an invalidate.
 */
package com.zennenor.android.rasmobile.activity.screen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView for video frames: each camera reuses one drawable for every frame, so setting the
 * same drawable again redraws it.
 */
public class VideoBitmapImageView extends ImageView {

    public VideoBitmapImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Null never counts as the same drawable, so clearing the image still goes through
        // ImageView.
        if (drawable != null && drawable == getDrawable()) {
            invalidate();
        } else {
            super.setImageDrawable(drawable);
        }
    }
}
