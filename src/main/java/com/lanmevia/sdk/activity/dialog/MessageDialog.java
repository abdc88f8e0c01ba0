/*
 * Thin wrapper around AlertDialog. The text goes on the builder and create builds the dialog. The
 * OK button and its listener are then attached to the built dialog, so calls must follow the order
 * setMessage, create, setListener, show.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

// 只有一个确定按钮的消息框
public class MessageDialog
{
  /**
   * Package-visible so ConfirmDialog can add buttons before create.
   */
  final AlertDialog.Builder builder;
  private AlertDialog dialog;

  public MessageDialog(Activity activity) {
    builder = new AlertDialog.Builder(activity);
  }

  public MessageDialog setMessage(String message) {
    builder.setMessage(message);
    return this;
  }

  public MessageDialog create() {
    dialog = builder.create();
    return this;
  }

  public MessageDialog setListener(DialogInterface.OnClickListener listener) {
    // Works only after create, since dialog is null until then, and it has to come before show for
    // the button to appear.
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getString(android.R.string.ok), listener);
    return this;
  }

  public void show() {
    dialog.show();
  }
}
