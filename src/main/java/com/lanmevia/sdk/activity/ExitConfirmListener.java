/*
 * Dialog button handler that ends the given FastPay screen with -1, Activity.RESULT_OK, whichever
 * button was pressed.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener
{
  private final FastPay pay;

  ExitConfirmListener(FastPay pay) {
    this.pay = pay;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    pay.setResult(-1);
    pay.finish();
  }
}
