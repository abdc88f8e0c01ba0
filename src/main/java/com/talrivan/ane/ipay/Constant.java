/*
 * Holds the payment app id and key placeholders that PayActivity passes to the SDK, plus the
 * extension version, log tag and the name under which the pay function is exposed to the AIR side.
 */
package com.talrivan.ane.ipay;

public class Constant {
	/************************************************************************************/
	/******************************** 支付应用相关 ********************************/
	/************************************************************************************/
	public final static String APP_ID = "YOUR_APP_ID";
	public final static String APP_KEY = "YOUR_APP_KEY";

	/************************************************************************************/
	/******************************** FRE相关 ********************************/
	/************************************************************************************/
	public final static String VERSION = "0.0.2";
	public final static String LOG_TAG = "ane_ipay";
	/**
	 * Key in IpayFREContext's function map; the AS3 caller must use exactly this name.
	 */
	public final static String FUNC_PAY = "func_pay";
	
}
