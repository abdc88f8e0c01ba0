// Stand-in for the payment SDK's result callback (a billing service, not here).
package com.fentenix.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
