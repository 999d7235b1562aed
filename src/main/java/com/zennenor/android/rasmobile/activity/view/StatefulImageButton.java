/*
 * An ImageButton that remembers a normal and a disabled drawable and switches between them in
 * setEnabled. It darkens itself with a colour filter while pressed, and keeps an offset that it
 * applies as a left margin. Both setImageDrawable forms record the normal drawable, so a later
 * setEnabled(true) can restore it.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class StatefulImageButton extends ImageButton {

    /**
     * Shown when the button is enabled. It is recorded by both setImageDrawable forms.
     */
    private Drawable mNormalImage;

    private Drawable mDisabledImage;

    private float mXOffset = 0;

    private float mYOffset = 0;

    public StatefulImageButton(Context context) {
        super(context);
    }

    /**
     * A null drawable for the target state leaves the current image. The image is set before the
     * enabled state itself changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (mNormalImage != null) {
                super.setImageDrawable(mNormalImage);
            }
        } else {
            if (mDisabledImage != null) {
                super.setImageDrawable(mDisabledImage);
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * Records the drawable as the normal image and shows it even while the button is disabled.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        mNormalImage = drawable;
        super.setImageDrawable(drawable);
    }

    /**
     * Shows whichever drawable matches the current enabled state.
     */
    public void setImageDrawable(Drawable normalImage, Drawable disabledImage) {
        mNormalImage = normalImage;
        mDisabledImage = disabledImage;
        if (isEnabled()) {
            super.setImageDrawable(normalImage);
        } else {
            super.setImageDrawable(disabledImage);
        }
    }

    /**
     * Only X is applied, as a left margin in pixels, truncated (12.7 becomes 12). Y is only
     * stored. If no layout params are set yet, the values are still stored but nothing is applied.
     */
    public void setOffset(float endX, float endY) {
        mXOffset = endX;
        mYOffset = endY;

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParam != null) {
            layoutParam.setMargins((int) mXOffset, 0, 0, 0);
            setLayoutParams(layoutParam);
        }
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
    
    /**
     * The filter is applied only when the button is enabled and SDK_INT is FROYO or later. The
     * method reports true whatever super returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (Build.VERSION_CODES.FROYO <= Build.VERSION.SDK_INT)
        {
            if (isEnabled())
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    setColorFilter(PushableView.FILTER_DARKER);
                } 
                else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction())
                {
                    setColorFilter(PushableView.FILTER_NORMAL);
                }
            }
        }

        super.dispatchTouchEvent(event);
        return true;
      }
}
