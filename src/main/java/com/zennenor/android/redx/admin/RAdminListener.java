package com.zennenor.android.redx.admin;

/**
 * RAdmin request methods return before the outcome is known; connect results, configuration and
 * modify responses arrive through these callbacks.
 */
public interface RAdminListener {
	/**
	 * called when result of try to connect admin server
	 * @param result		connect result
	 * @param error			error code if connect failed (INVALID_ID, INVALID_PASSWORD)
	 * @param maxWidth		max width of live image
	 * @param maxHeight		max height of live image
	 * @see REDXConstants
	 */
	void onConnected(int result, int error, int maxWidth, int maxHeight);
	/**
	 * called when server disconnect is requested or admin server is disconnected
	 * @param reason disconnect reason
	 * @see REDXConstants
	 */
	void onDisconnected(int reason);
	/**
	 * called when result of remote configuration
	 * @param resolution width * height 
	 * @param quality (100, 75, 50, 25)
	 * @param scheduleOn
	 * @param SMSOn
	 */
	void onReceiveRemoteConfiguration(int resolution, int quality, boolean scheduleOn, boolean SMSOn);
	/**
	 * called when result of remote configuration modify request
	 * @param result
	 * @param error
	 * @see REDXConstants
	 */
	void onReceiveConfigurationResponse(int result, int error);
}
