package com.zennenor.android.redx;

/**
 * 업체 ID
 */
public class OEMID {
	/**
	 * 공백
	 */
	public final static int OEMID_BLANK = 1000;
	/**
	 * ADT
	 */
	public final static int OEMID_ADT = 1001;
	/**
	 * PACOM
	 */
	public final static int OEMID_PACOM = 1002;
	/**
	 * REVO
	 */
	public final static int OEMID_REVO = 1003;
	/**
	 * SPECO
	 */
	public final static int OEMID_SPECO = 1004;
	/**
	 * SIEMENS
	 */
	public final static int OEMID_SIEMENS = 1005;
	/**
	 * KT
	 */
	public final static int OEMID_KT = 1006;
	/**
	 * TIS
	 */
	public final static int OEMID_TIS = 1007;
	/**
	 * S1
	 */
	public final static int OEMID_S1 = 1008;
	/**
	 * HDPRO
	 */
	public final static int OEMID_HDPRO = 1009;
	/**
	 * IDIS_GLOBAL
	 */
	public final static int OEMID_IDIS_GLOBAL = 1010;
	/**
	 * SECURIX
	 */
	public final static int OEMID_SECURIX = 1011;
	/**
	 * SYSCOM
	 */
	public final static int OEMID_SYSCOM = 1012;
	/**
	 * ATV
	 */
	public final static int OEMID_ATV = 1013;	
}
