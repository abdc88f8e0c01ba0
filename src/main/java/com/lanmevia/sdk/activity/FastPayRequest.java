/*
 * Builds the signed query string for a payment. Parameters go into a sorted map, and
 * genSignedUrlParamString checks that cpid and amount are positive integers and that the required
 * fields are present. It then decodes the product key into a private key and a modulus. userid and
 * bindid are encrypted, a fixed-order concatenation of fields is digested and encrypted as the
 * sign, and the fields are appended as key=value pairs. The decoded keys and bindID are static and
 * are overwritten on every call. isLegalSign reuses the same key decoding to check a signed cp id.
 */
package com.lanmevia.sdk.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lanmevia.sdk.activity.utils.DesProxy;

import java.util.Map;
import java.util.TreeMap;

public class FastPayRequest
{
  private static String appPriKey;
  private static String appModKey;
  private static String bindID;
  private Map<String, String> mParamMap = new TreeMap<String, String>();
  public static final String AMOUNT = "amount";
  public static final String AND = "&";
  public static final String BINDID = "bindid";
  public static final String CPID = "cpid";
  public static final String CPORDERID = "cporderid";
  public static final String CPPRIVATE = "cpprivate";
  public static final String EQUAL = "=";
  public static final int FASTPAY_CALLBACK_FLAG = 1001;
  public static final String NOTIFYURL = "notifyurl";
  public static final String SIGN = "sign";
  public static final String USERID = "userid";
  public static final String WARESDESC = "waresdesc";

  // 解码商品密钥，拆分出私钥和模数
  private static void decodeProductKey(String productKey)
  {
    String decodedKey = "";
    try {
      decodedKey = Base64Decoder.decode(productKey);
    } catch (Exception e) {
      appPriKey = "";
      appModKey = "";
      return;
    }

    // '+' is a regex metacharacter, so it is escaped for split.
    String[] keyAry = decodedKey.split("\\+");

    if (keyAry.length != 2) {
      appPriKey = "";
      appModKey = "";
      return;
    }
    appPriKey = keyAry[0];
    appModKey = keyAry[1];
  }

  /**
   * Mutates paramMap by replacing userid, and bindid when it is non-empty, with their encrypted
   * forms. The "null"/empty normalisation of cpprivate, bindid and notifyurl applies only to the
   * signed string, not to the map.
   */
  private String buildSignValue(Map<String, String> paramMap, String productKey)
  {
    StringBuilder payString = new StringBuilder();
    String cpPrivateInfo = paramMap.get("cpprivate");
    if ((TextUtils.isEmpty(cpPrivateInfo)) || (cpPrivateInfo.equalsIgnoreCase("null"))) {
      cpPrivateInfo = "";
    }
    bindID = paramMap.get("bindid");
    if ((TextUtils.isEmpty(bindID)) || (bindID.equalsIgnoreCase("null"))) {
      bindID = "";
    }
    String notifyURL = paramMap.get("notifyurl");
    if ((TextUtils.isEmpty(notifyURL)) || (notifyURL.equalsIgnoreCase("null"))) {
      notifyURL = "";
    }
    decodeProductKey(productKey);
    paramMap.put("userid", DesProxy.encrypt(paramMap.get("userid"), appPriKey, appModKey));
    if (!(TextUtils.isEmpty(bindID))) {
      bindID = DesProxy.encrypt(bindID, appPriKey, appModKey);
      paramMap.put("bindid", bindID);
    }
    // Fixed concatenation order: amount, bindid, cpid, cporderid, cpprivate, notifyurl, encrypted
    // userid, waresdesc. Changing the order changes the signature.
    payString.append(paramMap.get("amount")).append(bindID).append(paramMap.get("cpid"))
      .append(paramMap.get("cporderid")).append(cpPrivateInfo).append(notifyURL).append(paramMap.get("userid"))
      .append(paramMap.get("waresdesc"));
    // The trimmed string is digested first, then the digest is encrypted with the decoded private
    // key and modulus.
    return DesProxy.encrypt(DesProxy.digest(payString.toString().trim()), appPriKey, appModKey);
  }

  private String getParamMapUrl(String signedValue) {
    StringBuilder paramUrl = new StringBuilder();
    // Values are appended as they are, with no URL encoding. A key absent from the map appears as
    // "null".
    paramUrl.append("cpid").append("=").append(this.mParamMap.get("cpid")).append("&userid").append("=").append(this.mParamMap.get("userid"))
      .append("&amount").append("=").append(this.mParamMap.get("amount")).append("&waresdesc").append("=").append(this.mParamMap.get("waresdesc"))
      .append("&bindid").append("=").append(this.mParamMap.get("bindid")).append("&cporderid").append("=").append(this.mParamMap.get("cporderid"))
      .append("&notifyurl").append("=").append(this.mParamMap.get("notifyurl")).append("&cpprivate").append("=").append(this.mParamMap.get("cpprivate"))
      .append("&sign").append("=").append(signedValue);

    return paramUrl.toString();
  }

  public static boolean isLegalSign(String signedValue, String cpID, String productKey)
  {
    boolean isLegal = false;

    if (TextUtils.isEmpty(productKey)) {
      Log.e("xxx", "商品私钥为空，请检查!!");
      return isLegal;
    }
    if (TextUtils.isEmpty(signedValue)) {
      Log.e("xxx", "签名值为空，请检查!!");
      return isLegal;
    }
    decodeProductKey(productKey);

    // The signed value decrypts to a cp id, which is compared with cpID ignoring case.
    String accountCpID = DesProxy.decrypt(signedValue, appPriKey, appModKey);
    isLegal = accountCpID.equalsIgnoreCase(cpID);
    return isLegal;
  }

  public void addParam(String key, Object o)
  {
    if (key != null)
      this.mParamMap.put(key, o + "");
  }

  /**
   * Returns null on any invalid input; for example cpid "0", or amount "abc", both return null.
   */
  public String genSignedUrlParamString(String productKey)
  {
    int parsedValue = 0;
    try {
      parsedValue = Integer.parseInt(this.mParamMap.get("cpid"));
      if (parsedValue <= 0) {
        Log.e("xxx", "传入的cpID不能为0，请重新输入!!");
        return null;
      }
    }
    catch (Exception e) {
      Log.e("xxx", "传入cpID不合法，请检查!!");
      return null;
    }

    String waresDesc = this.mParamMap.get("waresdesc");
    if ((TextUtils.isEmpty(waresDesc)) || (waresDesc.equalsIgnoreCase("null"))) {
      waresDesc = "";
    }
    String userID = this.mParamMap.get("userid");
    if ((TextUtils.isEmpty(userID)) || (userID.equalsIgnoreCase("null"))) {
      userID = "";
    }
    String cpOrderID = this.mParamMap.get("cporderid");
    if ((TextUtils.isEmpty(cpOrderID)) || (cpOrderID.equalsIgnoreCase("null"))) {
      cpOrderID = "";
    }
    try
    {
      parsedValue = Integer.parseInt(this.mParamMap.get("amount"));
      if (parsedValue <= 0) {
        Log.e("xxx", "传入金额不能为0，请重新输入!!");
        return null;
      }
    }
    catch (Exception e) {
      Log.e("xxx", "传入金额不合法，请检查!!");
      return null;
    }

    if ((TextUtils.isEmpty(waresDesc)) || (TextUtils.isEmpty(userID)) || (TextUtils.isEmpty(cpOrderID))) {
      Log.e("xxx", "必需参数不能传空，请检查!!");
      return null;
    }
    if ((TextUtils.isEmpty(productKey)) || (productKey.equalsIgnoreCase("null"))) {
      Log.e("xxx", "商品私钥为空，请检查!!");
      return null;
    }

    // Keeps a copy of the unencrypted map, because buildSignValue overwrites userid and bindid.
    Map<String, String> plainParamMap = new TreeMap<String, String>(this.mParamMap);
    // The URL is built from the mutated map, so it carries the encrypted userid and bindid.
    String paramUrl = getParamMapUrl(buildSignValue(this.mParamMap, productKey));
    // Restoring the plain map lets a later call sign again from the original values instead of
    // encrypting twice.
    this.mParamMap = plainParamMap;
    return paramUrl;
  }
}
