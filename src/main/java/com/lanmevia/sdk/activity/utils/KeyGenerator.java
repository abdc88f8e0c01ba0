/*
 * The %016x format zero-pads, so a small or negative long still gives exactly 16 digits, for
 * example 255 gives 00000000000000ff.
 */
package com.lanmevia.sdk.activity.utils;

public class KeyGenerator
{
  // 16位十六进制随机密钥
  public static String generate() {
    return String.format("%016x", DesProxy.random.nextLong());
  }
}
