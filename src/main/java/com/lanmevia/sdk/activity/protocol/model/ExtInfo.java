/*
 * Mutable holder for three optional strings, attached to an order through OrderRequest.setExtInfo.
 * Its fields are public and also have setters, and all of them are null until set.
 */
package com.lanmevia.sdk.activity.protocol.model;

public class ExtInfo
{
  public String notifyType;
  public String reserved;
  public String appDescription;

  public void setNotifyType(String notifyType) {
    this.notifyType = notifyType;
  }

  public void setReserved(String reserved) {
    this.reserved = reserved;
  }

  public void setAppDescription(String appDescription) {
    this.appDescription = appDescription;
  }
}
