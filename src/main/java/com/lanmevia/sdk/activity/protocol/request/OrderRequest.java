/*
 * Mutable holder for an order's device id, pay key and extra info, each null until its setter is
 * called.
 */
package com.lanmevia.sdk.activity.protocol.request;

import com.lanmevia.sdk.activity.protocol.model.ExtInfo;

public class OrderRequest
{
  public String imei;
  public String payKey;
  public ExtInfo extInfo;

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setPayKey(String payKey) {
    this.payKey = payKey;
  }

  public void setExtInfo(ExtInfo extInfo) {
    this.extInfo = extInfo;
  }
}
