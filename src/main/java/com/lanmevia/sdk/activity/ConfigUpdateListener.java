/*
 * Extends the config-query handling so that the payment parameters are submitted once the new
 * config is stored.
 */
package com.lanmevia.sdk.activity;

import org.json.JSONObject;

// 配置更新后提交支付参数
class ConfigUpdateListener extends ConfigQueryListener
{
  private final FastPay pay;

  ConfigUpdateListener(FastPay pay) {
    this.pay = pay;
  }

  @Override
  public void onSuccess(JSONObject response) {
    // The super call stores the config before submission starts.
    super.onSuccess(response);
    pay.submitParams(pay.paramUrl);
  }
}
