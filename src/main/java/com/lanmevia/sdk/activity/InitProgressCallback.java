/*
 * Shows a spinner dialog with the given text as soon as it is built, and the parent's dismiss
 * hides it.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;

class InitProgressCallback extends ProgressDialogCallback
{
  InitProgressCallback(FastPay pay, Activity activity, String text) {
    this.dialog = ProgressDialog.show(activity, null, text);
  }
}
