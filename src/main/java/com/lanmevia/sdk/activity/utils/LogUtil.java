/*
 * Writes debug-level log lines under one fixed tag.
 */
package com.lanmevia.sdk.activity.utils;

import android.util.Log;

public class LogUtil
{
  public static void log(String msg) {
    Log.d("FastPay", msg);
  }
}
