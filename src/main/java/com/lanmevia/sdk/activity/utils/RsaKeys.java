/*
 * Immutable pair of strings built by DesProxy.getKeys. LegalityCheckListener passes the pair to
 * DesProxy.decrypt as key and modulus.
 */
package com.lanmevia.sdk.activity.utils;

public class RsaKeys
{
  private final String privateKey;
  private final String modulus;

  RsaKeys(String privateKey, String modulus) {
    this.privateKey = privateKey;
    this.modulus = modulus;
  }

  public String getPrivateKey() {
    return privateKey;
  }

  public String getModulus() {
    return modulus;
  }
}
