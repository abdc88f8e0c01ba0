/*
 * Button handler that closes the activity held in FastPay's static field, with result -1
 * (RESULT_OK), rather than an instance it was given.
 */
package com.lanmevia.sdk.activity;

import android.content.DialogInterface;

class MessageDialogListener implements DialogInterface.OnClickListener
{
  @Override
  public void onClick(DialogInterface dialog, int which) {
    FastPay.activity.setResult(-1);
    FastPay.activity.finish();
  }
}
