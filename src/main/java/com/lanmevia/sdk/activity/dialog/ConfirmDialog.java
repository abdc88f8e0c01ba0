/*
 * Reuses MessageDialog's builder, adding its cancel button in create before super.create builds
 * the dialog, because the builder's buttons take effect only when the dialog is built.
 */
package com.lanmevia.sdk.activity.dialog;

import android.app.Activity;

// 消息框加一个只关闭对话框的取消按钮
public class ConfirmDialog extends MessageDialog
{
  public ConfirmDialog(Activity activity) {
    super(activity);
  }

  @Override
  public MessageDialog create() {
    builder.setNegativeButton(android.R.string.cancel, null);
    return super.create();
  }
}
