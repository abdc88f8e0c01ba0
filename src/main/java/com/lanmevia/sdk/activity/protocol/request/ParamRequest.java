/*
 * A single public field that holds the parameter URL, null by default.
 */
package com.lanmevia.sdk.activity.protocol.request;

public class ParamRequest
{
  public String paramUrl;
}
