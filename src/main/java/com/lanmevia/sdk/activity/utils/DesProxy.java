/*
 * Gathers the random and cipher helpers of the payment flow around one SecureRandom, which
 * KeyGenerator also draws from. getKeys pairs two fresh hex strings from KeyGenerator. encrypt and
 * decrypt both take their cipher from one private method, so the same key and modulus strings on
 * both sides give matching results.
 */
package com.lanmevia.sdk.activity.utils;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// DES加解密：密钥取key和modulus的MD5的前8字节，密文为十六进制；失败时返回空串
public class DesProxy
{
  /**
   * Package-visible so that KeyGenerator shares this generator.
   */
  static final SecureRandom random = new SecureRandom();

  public static int getRandFactorId() {
    // Range 0 to 255.
    return random.nextInt(256);
  }

  public static EncryptFactors getFactors() {
    // intKey can be any int, and redundantBits is 0 to 7.
    return new EncryptFactors(random.nextInt(), random.nextInt(8));
  }

  public static RsaKeys getKeys() {
    // The first generated string becomes the private key and the second the modulus, and both are
    // 16-digit random hex strings.
    return new RsaKeys(KeyGenerator.generate(), KeyGenerator.generate());
  }

  public static String encrypt(String data, String key, String modulus) {
    try {
      // Example: a 5-byte UTF-8 input pads to one 8-byte block, giving 16 hex characters. An
      // 8-byte input pads to two blocks, giving 32 characters. A null input also ends in the empty
      // string.
      return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE, key, modulus).doFinal(data.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      return "";
    }
  }

  public static String decrypt(String data, String key, String modulus) {
    try {
      // Odd-length or non-hex input, bad padding from a wrong key, and null data all reach the
      // catch and give the empty string.
      return new String(cipher(Cipher.DECRYPT_MODE, key, modulus).doFinal(Hex.decodeHex(data)), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }

  public static String digest(String data) {
    // Hex MD5 of the string's UTF-8 bytes.
    return DigestUtils.md5Hex(data);
  }

  private static Cipher cipher(int mode, String key, String modulus) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
    // The key comes before the modulus, so swapping the two arguments gives a different cipher
    // key.
    cipher.init(mode, new SecretKeySpec(Arrays.copyOf(DigestUtils.md5(key + modulus), 8), "DES"));
    return cipher;
  }
}
