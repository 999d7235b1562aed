/*
 * Lays out NumberPicker columns side by side. Each column has a boolean array in mShown at the
 * same index that marks which items may be chosen. User scrolls go through each column's value
 * listener, which steps past hidden items. Both scrolls and setPosition report to the one listener
 * with the column index and position.
 */
package com.zennenor.android.rasmobile.activity.view.drumpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scrolling columns of items side by side, in the order they are added. An item can be hidden,
 * and a hidden item cannot be chosen.
 */
public class BaseDrumPicker extends LinearLayout {

    public static interface OnPositionChangedListener {
        void onPositionChanged(int itemPos, int pos);
    }

    /**
     * mRows and mShown are parallel: entry i of each describes column i.
     */
    private final List<NumberPicker> mRows = new ArrayList<NumberPicker>();
    private final List<boolean[]> mShown = new ArrayList<boolean[]>();
    private OnPositionChangedListener mListener = null;

    public BaseDrumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnPostionChangedListener(OnPositionChangedListener listener) {
        mListener = listener;
    }

    public void addRow(String[] items, int widthDip, int heightDip) {
        // The new column's index is captured before it is added, so its listener knows which
        // column it serves.
        final int itemPos = mRows.size();
        NumberPicker row = new NumberPicker(getContext());
        row.setMinValue(0);
        // items must not be empty, since a maximum of -1 is rejected by NumberPicker.
        row.setMaxValue(items.length - 1);
        row.setDisplayedValues(items);
        // Without wrapping, the hidden-item search below stops at the column's ends instead of
        // going round.
        row.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        row.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        row.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A scroll onto a hidden item goes on to the next shown one, or back to where it was.
                int pos = nextShown(itemPos, newVal, newVal >= oldVal ? 1 : -1);
                // With items 3 and 4 hidden, scrolling from 2 to 3 lands on 5; with 22 and 23
                // hidden, scrolling from 21 to 22 finds nothing and returns to 21.
                setPosition(itemPos, pos < 0 ? oldVal : pos);
            }
        });

        boolean[] shown = new boolean[items.length];
        Arrays.fill(shown, true);
        mRows.add(row);
        mShown.add(shown);

        float scale = Util.getDisplayScale(getContext());
        // Sizes are in dip: a 60 dip column at density 2.0 is 120 pixels wide.
        addView(row, new LayoutParams((int) (widthDip * scale), (int) (heightDip * scale)));
    }

    /** Selects an item and tells the listener at once; a position out of range or hidden is ignored. */
    public void setPosition(int itemPos, int pos) {
        if (itemPos < 0 || itemPos >= mRows.size()) {
            return;
        }
        boolean[] shown = mShown.get(itemPos);
        if (pos < 0 || pos >= shown.length || !shown[pos]) {
            return;
        }

        // NumberPicker.setValue does not call the value listener, so the listener is told here and
        // no recursion occurs.
        mRows.get(itemPos).setValue(pos);
        if (mListener != null) {
            mListener.onPositionChanged(itemPos, pos);
        }
    }

    protected int getPosition(int itemPos) {
        return mRows.get(itemPos).getValue();
    }

    public void showScrollItem(int itemPos, int index, boolean show) {
        // Changes only what later scrolls and setPosition accept; the column's current value stays
        // where it is.
        mShown.get(itemPos)[index] = show;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (NumberPicker row : mRows) {
            row.setEnabled(enabled);
        }
    }

    private int nextShown(int itemPos, int from, int step) {
        boolean[] shown = mShown.get(itemPos);
        // Walks from the given position in the given direction and stops at either end of the
        // column.
        for (int pos = from; pos >= 0 && pos < shown.length; pos += step) {
            if (shown[pos]) {
                return pos;
            }
        }
        return -1;
    }
}
