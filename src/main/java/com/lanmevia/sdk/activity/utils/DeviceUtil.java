/*
 * Reads device facts through Android system services: the IMEI, with failures turned into an empty
 * string, and whether an active network is connected.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class DeviceUtil
{
  // 无权限读取IMEI时返回空串
  public static String getImei(Context context) {
    try {
      // Only SecurityException is caught, and any other exception propagates.
      String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      // A null id from the platform is also mapped to an empty string.
      return imei == null ? "" : imei;
    } catch (SecurityException e) {
      return "";
    }
  }

  public static boolean isNetworkAvailable(Context context) {
    // With no active network, getActiveNetworkInfo gives null, which counts as unavailable.
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
