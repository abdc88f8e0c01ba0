/*
 * On a successful parameter submission, this handler stores the returned sign and bindinfo in
 * FastPay's statics, clears the pending callback and finishes with bindInfo. A failure shows the
 * message.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.net.RequestManager;

import org.json.JSONObject;

// 支付成功后返回签名值和绑卡信息
class ParamSubmitListener implements RequestManager.Listener
{
  ParamSubmitListener(FastPay pay) {
  }

  @Override
  public void onSuccess(JSONObject response) {
    // Both statics are set before the pending callback is cleared and the activity finishes.
    FastPay.signValue = response.optString("sign");
    FastPay.bindInfo = response.optString("bindinfo");
    FastPay.clearPendingCallback();
    FastPay.finishWithResult(FastPay.bindInfo);
  }

  @Override
  public void onFailure(String message) {
    FastPay.showMessage(message);
  }
}
