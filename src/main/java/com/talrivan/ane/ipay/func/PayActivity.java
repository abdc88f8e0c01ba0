/*
 * Activity that runs one payment. It initialises the SDK, parses the trades JSON from its intent,
 * builds signed parameters with PayRequest and the app key, then starts the payment. The result
 * callback maps SDK code 1001 to status 1 with the token, 1003 to status 2 and every other code to
 * status 3, sends the status through the static freCtx, then finishes. Any exception during setup
 * also sends status 3 and finishes.
 */
package com.talrivan.ane.ipay.func;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.talrivan.ane.ipay.Constant;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;

import org.json.JSONObject;

public class PayActivity extends Activity {
	/**
	 * Shared with Pay. When it is null, results are silently dropped.
	 */
	public static FREContext freCtx;
	private String TAG = "Pay";
	/**
	 * Echoed back in the success event so the AS3 side can match the payment.
	 */
	private String token  = "";
	
	private IPayResultCallback mHandler = new IPayResultCallback() {
		@Override
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			if (1001 == resultCode) {
				// 支付成功，显示购买成功
				if(freCtx != null){
					// JSONObject.quote escapes the token into a JSON string literal; for example,
					// abc becomes "abc".
					freCtx.dispatchStatusEventAsync(TAG, "{\"status\":1, \"content\":" + JSONObject.quote(token) + "}");
				}
			} else if (1003 == resultCode) {
				// 支付取消，显示取消支付
				if(freCtx != null){
					freCtx.dispatchStatusEventAsync(TAG, "{\"status\":2}");
				}
			} else {
				// 支付失败，显示支付失败
				if(freCtx != null){
					freCtx.dispatchStatusEventAsync(TAG, "{\"status\":3}");
				}
			}
			
			//返回上一画面
			PayActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}
	
	/**
	 * init Sdk and pay
	 */
	private void init() {
		try {
			// 初始化支付sdk
			SDKApi.init(this, 1, Constant.APP_ID);
			Log.i(Constant.LOG_TAG, "init sdk complete!");

			Intent intent = this.getIntent();
			Bundle bundle = intent.getExtras();
			String tradesData = bundle.getString("trades");
			this.token  = bundle.getString("token");
			
			// A malformed JSON string or a missing key throws JSONException, which leads to status
			// 3 and finish.
			JSONObject jobj = new JSONObject(tradesData);
			String waresid = jobj.getString("waresid");
			String exorderno = jobj.getString("exorderno");
			String cpprivateinfo = jobj.getString("cpprivateinfo");
			String notifyurl = jobj.getString("notifyurl");
			String quantity = jobj.getString("quantity");
			String price = jobj.getString("price");
			
			// 用PayRequest生成签名后的支付参数
			PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl", notifyurl);
			payRequest.addParam("appid", Constant.APP_ID);
			payRequest.addParam("waresid", waresid);
			payRequest.addParam("exorderno", exorderno);
			payRequest.addParam("price", price);
			payRequest.addParam("quantity", quantity);
			payRequest.addParam("cpprivateinfo", cpprivateinfo);
	
			String paramUrl = payRequest.genSignedUrlParamString(Constant.APP_KEY);
			
			// 发起支付
			SDKApi.startPay(this, paramUrl, mHandler);
			Log.i(Constant.LOG_TAG, "startPay end");
		} catch (Exception e) {
			Log.e(Constant.LOG_TAG, e.toString(), e);
			if(freCtx != null){
				freCtx.dispatchStatusEventAsync(TAG, "{\"status\":3}");
			}
			finish();
		}
	}
}
