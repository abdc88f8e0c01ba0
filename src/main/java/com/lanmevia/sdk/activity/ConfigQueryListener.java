/*
 * Handles the reply to a config query. On success it writes the version and the P and D values
 * into the shared fastpay preferences, where AppConfig.init later reads P and D. On failure it
 * shows the message.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.net.RequestManager;
import com.lanmevia.sdk.activity.utils.PreferenceStore;

import org.json.JSONObject;

// 保存服务器返回的配置：版本号和公钥P、D
class ConfigQueryListener implements RequestManager.Listener
{
  @Override
  public void onSuccess(JSONObject response) {
    PreferenceStore store = new PreferenceStore(FastPay.activity);
    // optString gives an empty string for an absent key, so a missing field overwrites any stored
    // value with an empty one.
    store.putString("cfgversion", response.optString("version"));
    store.putString("P", response.optString("P"));
    store.putString("D", response.optString("D"));
  }

  @Override
  public void onFailure(String message) {
    FastPay.showMessage(message);
  }
}
