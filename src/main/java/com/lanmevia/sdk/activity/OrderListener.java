/*
 * Handles the order reply. It wraps the JSON in an OrderResponse and passes it, with the FastPay
 * instance, to checkConfigVersion. A failure shows the message.
 */
package com.lanmevia.sdk.activity;

import com.lanmevia.sdk.activity.net.RequestManager;
import com.lanmevia.sdk.activity.protocol.response.OrderResponse;

import org.json.JSONObject;

class OrderListener implements RequestManager.Listener
{
  private final FastPay pay;

  OrderListener(FastPay pay) {
    this.pay = pay;
  }

  @Override
  public void onSuccess(JSONObject response) {
    FastPay.checkConfigVersion(pay, new OrderResponse(response));
  }

  @Override
  public void onFailure(String message) {
    FastPay.showMessage(message);
  }
}
