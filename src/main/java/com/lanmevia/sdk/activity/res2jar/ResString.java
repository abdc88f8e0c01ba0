/*
 * Looks up a string resource by name at run time through a context stored once by init.
 */
package com.lanmevia.sdk.activity.res2jar;

import android.content.Context;
import android.content.res.Resources;

// 按名称读取应用的字符串资源并格式化
public class ResString
{
  private static Context context;

  public static void init(Context ctx) {
    context = ctx;
  }

  public static String getString(String name, Object... args) {
    Resources res = context.getResources();
    // init must run first. An unknown name makes getIdentifier return 0, and getString then throws
    // Resources.NotFoundException.
    return res.getString(res.getIdentifier(name, "string", context.getPackageName()), args);
  }
}
