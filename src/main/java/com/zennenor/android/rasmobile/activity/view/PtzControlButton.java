/*
 * An ImageButton that stores an int command for click handlers to read; it holds -1 until
 * setPtzCommand is called.
 */
package com.zennenor.android.rasmobile.activity.view;

import android.content.Context;
import android.widget.ImageButton;

/**
 * An ImageButton that carries the PTZ direction it sends.
 */
public class PtzControlButton extends ImageButton {

    private int mPtzCommand = -1;

    public PtzControlButton(Context context) {
        super(context);
    }

    public void setPtzCommand(int ptzCommand) {
        mPtzCommand = ptzCommand;
    }

    public int getPtzCommand() {
        return mPtzCommand;
    }
}
