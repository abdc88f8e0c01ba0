// Stand-in for the payment SDK (a billing service, not here): no payment is made. startPay answers
// unpaid (1002), unless a test's own call to answerNext set the next answer: 1001 paid, 1003 cancelled.
package com.fentenix.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	private static int nextResult = 1002;

	public static void answerNext(int resultCode) {
		nextResult = resultCode;
	}

	public static void init(Activity activity, int orientation, String appId) {
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		int resultCode = nextResult;
		nextResult = 1002;
		callback.onPayResult(resultCode, resultCode == 1001 ? paramUrl : null, "stand-in result " + resultCode);
	}
}
