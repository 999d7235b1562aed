package com.zennenor.android.redx;

/**
 * Capability codes numbered from 0. The number in each comment equals the constant's value, so
 * keep both unchanged.
 */
public class RemoteSupportType {
	// 0. Push Notification
	public static final int SUPPORT_PUSH_NOTIFICATION = 0;
	
	// 1. Event Search
	public static final int SUPPORT_EVENT_SEARCH = 1;
			
	// 2. Audio
	public static final int SUPPORT_AUDIO = 2;
	
	// 3. Audio Sync
	public static final int SUPPORT_AUDIO_SYNC = 3;
	
	// 4. Alarm Out
	public static final int SUPPORT_ALARMOUT = 4;
	
	// 5. Alarm Out Beep
	public static final int SUPPORT_ALARMOUT_BEEP = 5;
}
