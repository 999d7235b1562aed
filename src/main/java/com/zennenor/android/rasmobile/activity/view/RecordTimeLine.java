/*
 * Holds only a callback for reporting a selected hour.
 */
package com.zennenor.android.rasmobile.activity.view;

public class RecordTimeLine {
    public interface OnRecodedTimeSelectListener {
        void OnRecodedTimeSelect(int hour);
    }
}
