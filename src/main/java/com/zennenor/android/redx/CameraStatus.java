package com.zennenor.android.redx;

/**
 * 카메라 상태 값
 *
 */
public class CameraStatus {
	/**
	 * 비활성화
	 */
	static public final int	CS_INACTIVE = 0;
	/**
	 * 활성화
	 */
	static public final int	CS_ACTIVE = 1;
	/**
	 * video out 없음
	 */
	static public final int	CS_NO_VIDEO = 2;
	/**
	 * 레벨1 커버트모드
	 */
	static public final int	CS_COVERT_LV_1 = 3;
	/**
	 * 레벨2 커버트모드
	 */
	static public final int	CS_COVERT_LV_2 = 4;
}
