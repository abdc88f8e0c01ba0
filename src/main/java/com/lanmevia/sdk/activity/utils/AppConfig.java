/*
 * One shared instance that copies P and D from the fastpay preferences into memory when init runs.
 * The getters return empty strings until then.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;

// 从配置中读取公钥P和D
public class AppConfig
{
  private static final AppConfig instance = new AppConfig();
  private String publicKeyP = "";
  private String publicKeyD = "";

  public static AppConfig getInstance() {
    return instance;
  }

  /**
   * Later writes, such as those by ConfigQueryListener, are seen only when init runs again.
   */
  public void init(Context context) {
    PreferenceStore store = new PreferenceStore(context);
    publicKeyP = store.getString("P", "");
    publicKeyD = store.getString("D", "");
  }

  public String getPublicKeyP() {
    return publicKeyP;
  }

  public String getPublicKeyD() {
    return publicKeyD;
  }
}
