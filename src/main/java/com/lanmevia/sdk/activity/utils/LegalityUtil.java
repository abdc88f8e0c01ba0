/*
 * Keeps one process-wide token. isLegal is true once a non-empty token is set, and setting an
 * empty token or null makes it false again.
 */
package com.lanmevia.sdk.activity.utils;

import android.text.TextUtils;

// 合法性校验通过后保存服务器令牌
public class LegalityUtil
{
  private static String token = "";

  public static boolean isLegal() {
    return !TextUtils.isEmpty(token);
  }

  public static void setToken(String value) {
    token = value;
  }
}
