/*
 * Immutable bundle of the values for a legality check: device id, a random factor id, the two
 * EncryptFactors numbers, the two RsaKeys strings and the app version. When these are filled from
 * DesProxy, randFactorId is 0 to 255 and redundantBits is 0 to 7.
 */
package com.lanmevia.sdk.activity.protocol.request;

public class LegalityCheckRequest
{
  public final String imei;
  public final int randFactorId;
  public final int intKey;
  public final int redundantBits;
  public final String privateKey;
  public final String modulus;
  public final String appVersion;

  public LegalityCheckRequest(String imei, int randFactorId, int intKey, int redundantBits, String privateKey, String modulus, String appVersion) {
    this.imei = imei;
    this.randFactorId = randFactorId;
    this.intKey = intKey;
    this.redundantBits = redundantBits;
    this.privateKey = privateKey;
    this.modulus = modulus;
    this.appVersion = appVersion;
  }
}
