/*
 * Decodes standard Base64 text and reads the resulting bytes as UTF-8, all in one call.
 */
package com.lanmevia.sdk.activity;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Decoder
{
  // 非法的Base64输入会抛出IllegalArgumentException
  public static String decode(String data) {
    return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
  }
}
