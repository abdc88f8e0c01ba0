/*
 * Immutable pair of ints. The constructor is package-private, so only package code such as
 * DesProxy.getFactors builds one.
 */
package com.lanmevia.sdk.activity.utils;

public class EncryptFactors
{
  private final int intKey;
  private final int redundantBits;

  EncryptFactors(int intKey, int redundantBits) {
    this.intKey = intKey;
    this.redundantBits = redundantBits;
  }

  public int getIntKey() {
    return intKey;
  }

  public int getRedundantBits() {
    return redundantBits;
  }
}
