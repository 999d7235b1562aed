/*
 * Keeps a single line of text within its width by stepping the size down one pixel at a time from
 * the set size toward the minimum, on every layout and after every text change.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text, down to a minimum size, until it fits its width.
 */
public class AutoResizeTextView extends TextView {

    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        mMaxTextSize = getTextSize();
        // Until setMinTextSize is called, the minimum equals the maximum, so nothing shrinks.
        mMinTextSize = mMaxTextSize;
    }

    /** size in sp */
    public void setMinTextSize(float size) {
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // An explicit size becomes the new upper bound that fitText starts from.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width for text is the view's width less padding and compound drawables.
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A text change only asks for layout; the fitting happens in onLayout.
        requestLayout();
    }

    private void fitText(int width) {
        if (width <= 0) {
            return;
        }
        String text = getText().toString();
        float size = mMaxTextSize;
        float currentSize = super.getTextSize();
        getPaint().setTextSize(size);
        // With a maximum of 30 px and a minimum of 20 px, sizes 30, 29, 28 and so on are tried
        // until the text fits, stopping at 20 even if it still overflows.
        while (size > mMinTextSize && getPaint().measureText(text) > width) {
            size = Math.max(mMinTextSize, size - 1);
            getPaint().setTextSize(size);
        }
        // Applying only a changed size keeps the layout that the new size requests from looping
        // forever.
        if (size != currentSize) {
            // The paint is put back first so TextView sees a change, and super is called so the
            // override does not turn the fitted size into the maximum.
            getPaint().setTextSize(currentSize);
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
