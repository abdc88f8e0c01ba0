/*
 * Read-only view over an order reply, in which getConfigVersion reads cfgversion and gives an
 * empty string when it is absent.
 */
package com.lanmevia.sdk.activity.protocol.response;

import org.json.JSONObject;

public class OrderResponse
{
  private final JSONObject response;

  public OrderResponse(JSONObject response) {
    this.response = response;
  }

  public String getConfigVersion() {
    return response.optString("cfgversion");
  }
}
