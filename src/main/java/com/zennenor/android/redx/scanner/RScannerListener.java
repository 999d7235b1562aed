/*
 * Receives RScanner's results: each device found, the progress percent and the end of a scan, each
 * tagged with the scanner type, plus authentication outcomes.
 */
package com.zennenor.android.redx.scanner;

import com.zennenor.android.redx.RDeviceInfo;

/**
 * Callbacks of RScanner, called on the SDK's threads.
 */
public interface RScannerListener {
	public void onDeviceScanned(int scannerType, RDeviceInfo device);
	public void onScanProgress(int scannerType, int percent);
	public void onScanFinished(int scannerType, int reason);
	public void onDeviceAuthenticated(boolean auth, RDeviceInfo device);
}
