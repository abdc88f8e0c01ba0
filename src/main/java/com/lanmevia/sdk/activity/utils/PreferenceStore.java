/*
 * Thin wrapper over the private fastpay preferences file, which every instance shares, so a value
 * written through one instance is read by all.
 */
package com.lanmevia.sdk.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
  private final SharedPreferences prefs;

  public PreferenceStore(Context context) {
    prefs = context.getSharedPreferences("fastpay", Context.MODE_PRIVATE);
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public void putString(String key, String value) {
    // commit writes to disk before returning, so the stored value outlives the process.
    prefs.edit().putString(key, value).commit();
  }
}
