/*
 * Handles the legality-check reply. It decrypts the returned token with the RsaKeys given at
 * construction, stores the result in LegalityUtil, then runs startLegalityCheck again with the
 * pending callback. On failure it shows the message.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.net.RequestManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.LegalityUtil;
import com.lanmevia.sdk.activity.utils.RsaKeys;

import org.json.JSONObject;

// 合法性校验通过后保存令牌，再次校验并发起下单
class LegalityCheckListener implements RequestManager.Listener
{
  private final FastPay pay;
  private final RsaKeys keys;

  LegalityCheckListener(FastPay pay, RsaKeys keys) {
    this.pay = pay;
    this.keys = keys;
  }

  @Override
  public void onSuccess(JSONObject response) {
    // DesProxy.decrypt gives an empty string on any failure, and an empty token leaves
    // LegalityUtil.isLegal false.
    LegalityUtil.setToken(DesProxy.decrypt(response.optString("token"), keys.getPrivateKey(), keys.getModulus()));
    // Runs the check again, now that a token is stored.
    FastPay.startLegalityCheck(pay, FastPay.pendingCallback);
  }

  @Override
  public void onFailure(String message) {
    FastPay.showMessage(message);
  }
}
