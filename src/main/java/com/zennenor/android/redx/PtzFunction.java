/*
 * Capability flags, each a distinct single bit, so one mask can combine several: 0x0001|0x0002
 * gives 0x0003.
 */
package com.zennenor.android.redx;

public class PtzFunction {
	public static final int	PTZ_FUNC_PAN_TILT		= 0x0001;
	public static final int	PTZ_FUNC_ZOOM			= 0x0002;
	public static final int	PTZ_FUNC_FOCUS			= 0x0004;
	public static final int	PTZ_FUNC_IRIS			= 0x0008;
	public static final int	PTZ_FUNC_PRESET_MOVE	= 0x0020;
	public static final int	PTZ_FUNC_FOCUS_ONEPUSH	= 0x0100;
}
