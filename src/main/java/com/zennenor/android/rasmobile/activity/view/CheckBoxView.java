/*
 * Removes the check box's button image in the constructor, so the background drawable must show
 * both the checked and unchecked states.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.widget.CheckBox;

/**
 * A check box whose state the background drawable shows (no separate button image).
 */
public class CheckBoxView extends CheckBox {

    public CheckBoxView(Context context) {
        super(context);
        setButtonDrawable(null);
    }
}
