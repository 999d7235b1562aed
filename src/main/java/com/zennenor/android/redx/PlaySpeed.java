/*
 * Playback speed codes in tenths of normal speed: 5 is half speed, 10 is normal and 160 is sixteen
 * times.
 */
package com.zennenor.android.redx;

public class	PlaySpeed {
	public final static int PLAY_SPEED_HALF	= 5;
	public final static int PLAY_SPEED_X1	= 10;
	public final static int PLAY_SPEED_X2	= 20;
	public final static int PLAY_SPEED_X4	= 40;
	public final static int PLAY_SPEED_X8	= 80;
	public final static int PLAY_SPEED_X10	= 100;
	public final static int PLAY_SPEED_X16	= 160;
}
