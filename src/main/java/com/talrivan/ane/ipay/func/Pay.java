/*
 * AIR-callable function that starts a payment. It takes an array argument, reads element 0 as the
 * trades JSON and element 2 as the token, stores the context for PayActivity and launches it. Any
 * failure is logged and reported as a status-3 event.
 */
package com.talrivan.ane.ipay.func;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talrivan.ane.ipay.Constant;

/**
 * 发起支付
 */
public class Pay implements FREFunction {
	public Pay() {
	}

	@Override
	public FREObject call(FREContext freCtx, FREObject[] args) {

		FREArray param = (FREArray) args[0];
		
		try {
			String tradesData = param.getObjectAt(0).getAsString();
			String token = param.getObjectAt(2).getAsString();
			
			// Must be set before the activity starts, so that PayActivity's result callback can
			// dispatch events back to AS3.
			PayActivity.freCtx = freCtx;
			Intent intent = new Intent(freCtx.getActivity(), PayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("trades", tradesData);
			bundle.putString("token", token);
			intent.putExtras(bundle);

			freCtx.getActivity().startActivity(intent);
			Log.i(Constant.LOG_TAG, "call end");
		} catch (Exception e) {
			Log.e(Constant.LOG_TAG, e.toString(), e);
			// A cast error or a short array ends here, and the caller still gets a failure status.
			freCtx.dispatchStatusEventAsync("Pay", "{\"status\":3}");
		}
		return null;
	}
}
