/*
 * Holds a ProgressDialog that a subclass sets and hides it on dismiss. dialog must be set before
 * dismiss is called.
 */
package com.lanmevia.sdk.activity;

import android.app.ProgressDialog;

public class ProgressDialogCallback implements ProgressCallback
{
  ProgressDialog dialog;

  public void dismiss() {
    dialog.dismiss();
  }
}
