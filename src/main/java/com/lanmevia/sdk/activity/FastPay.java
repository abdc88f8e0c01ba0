/*
 * Runs a payment flow inside an Activity. onCreate reads the "bindid" and "mparamurl" extras and
 * checks the network, then calls checkLegality. If the legality check fails, a check request is
 * sent carrying the device id and DesProxy keys. If it passes, requestPay sends an order with a
 * freshly generated, encrypted payKey. checkConfigVersion then either requests a config update or
 * goes straight to submitParams. The static fields (activity, payKey, bindInfo, pendingCallback,
 * signValue) are shared with the listener classes, and the static helpers rely on activity having
 * been set by onCreate.
 */
package com.lanmevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanmevia.sdk.activity.dialog.ConfirmDialog;
import com.lanmevia.sdk.activity.dialog.MessageDialog;
import com.lanmevia.sdk.activity.net.RequestManager;
import com.lanmevia.sdk.activity.protocol.model.ExtInfo;
import com.lanmevia.sdk.activity.protocol.request.ConfigQueryRequest;
import com.lanmevia.sdk.activity.protocol.request.ConfigUpdateRequest;
import com.lanmevia.sdk.activity.protocol.request.LegalityCheckRequest;
import com.lanmevia.sdk.activity.protocol.request.OrderRequest;
import com.lanmevia.sdk.activity.protocol.request.ParamRequest;
import com.lanmevia.sdk.activity.protocol.response.OrderResponse;
import com.lanmevia.sdk.activity.res2jar.ResString;
import com.lanmevia.sdk.activity.utils.AppConfig;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.DeviceUtil;
import com.lanmevia.sdk.activity.utils.EncryptFactors;
import com.lanmevia.sdk.activity.utils.KeyGenerator;
import com.lanmevia.sdk.activity.utils.LegalityUtil;
import com.lanmevia.sdk.activity.utils.LogUtil;
import com.lanmevia.sdk.activity.utils.PreferenceStore;
import com.lanmevia.sdk.activity.utils.RsaKeys;

public class FastPay extends Activity
{
  /**
   * Assigned only in onCreate's branch that has an intent; every static helper and request send
   * uses it as the context.
   */
  static Activity activity;
  public static String payKey;
  public static String bindInfo;
  /**
   * The progress callback of the request in flight. showMessage casts it to
   * ProgressDialogCallback, so any value stored here must be of that type.
   */
  static ProgressCallback pendingCallback;
  /**
   * Returned to the caller under the "signvalue" extra by finishWithResult.
   */
  static String signValue;
  String paramUrl;
  String bindId;
  /**
   * Preference store read for the saved "cfgversion" key in checkConfigVersion; created in
   * onCreate before any request is sent.
   */
  PreferenceStore configStore;
  String configVersion;

  /**
   * Sends a config query using the static activity as context, so it needs onCreate to have run
   * first.
   */
  public static void requestConfig()
  {
    ConfigQueryRequest request = new ConfigQueryRequest();
    RequestManager.getInstance().send(activity, request, new ConfigQueryListener());
  }

  // 配置版本有变化时先更新配置，否则直接提交支付参数
  static void checkConfigVersion(FastPay pay, OrderResponse response) {
    String newVersion = response.getConfigVersion();
    String savedVersion = "0.0";
    try {
      // If reading the store throws, savedVersion keeps its "0.0" default.
      savedVersion = pay.configStore.getString("cfgversion", "0.0");
    } catch (Exception e) {
      // 读取失败时沿用默认版本
    }
    // A stored empty string is also treated as "0.0".
    pay.configVersion = TextUtils.isEmpty(savedVersion) ? "0.0" : savedVersion;
    // Example: saved "0.0" and response "1.1" sends an update for "1.1". A matching or empty
    // response version skips the update and submits paramUrl at once.
    if (!pay.configVersion.equals(newVersion) && !TextUtils.isEmpty(newVersion)) {
      pay.configVersion = newVersion;
      ConfigUpdateRequest request = new ConfigUpdateRequest();
      request.setConfigVersion(pay.configVersion);
      RequestManager.getInstance().send(activity, request, new ConfigUpdateListener(pay));
    } else {
      pay.submitParams(pay.paramUrl);
    }
  }

  /**
   * Static entry that lets other classes restart the legality check with a new progress callback.
   */
  static void startLegalityCheck(FastPay pay, ProgressCallback callback) {
    pay.checkLegality(callback);
  }

  static void clearPendingCallback() {
    pendingCallback = null;
  }

  private void checkLegality(ProgressCallback callback) {
    // Stored before any request is sent, so showMessage can dismiss this callback if an error
    // arrives.
    pendingCallback = callback;
    boolean isLegal = LegalityUtil.isLegal();
    LogUtil.log("isLegal = " + isLegal);

    if (!(isLegal)) {
      // The random factor id, the encryption factors and the RSA key pair all come from DesProxy.
      // The same keys object is handed to the listener so the response can be read with matching
      // keys.
      int randFactorId = DesProxy.getRandFactorId();

      String imei = DeviceUtil.getImei(activity);
      EncryptFactors factors = DesProxy.getFactors();
      int intKey = factors.getIntKey();
      int redundantBits = factors.getRedundantBits();
      RsaKeys keys = DesProxy.getKeys();
      String privateKey = keys.getPrivateKey();
      String modulus = keys.getModulus();
      String appVersion = "AndroidPlug_1.0.0";
      LegalityCheckRequest checkLegalityRequest = new LegalityCheckRequest(imei, randFactorId, intKey, redundantBits, privateKey, modulus, appVersion);
      RequestManager.getInstance().send(activity, checkLegalityRequest, new LegalityCheckListener(this, keys));
    }else {
      requestPay();
    }
  }

  public static void showMessage(String msg)
  {
    // Closes any open progress dialog and clears it before showing the message, so a later message
    // cannot dismiss it a second time.
    if (pendingCallback != null) {
      ((ProgressDialogCallback)pendingCallback).dismiss();
      pendingCallback = null;
    }
    new MessageDialog(activity).setMessage(msg).create().setListener(new MessageDialogListener()).show();
  }

  public static void finishWithResult(String bindCardInfo) {
    Intent intent = new Intent();
    intent.putExtra("signvalue", signValue);
    intent.putExtra("BindCardInfo", bindCardInfo);
    // Result code 0 is returned together with the sign value and the bind-card extras.
    activity.setResult(0, intent);
    activity.finish();
  }

  final void submitParams(String paramUrl) {
    ParamRequest request = new ParamRequest();
    request.paramUrl = paramUrl;
    RequestManager.getInstance().send(activity, request, new ParamSubmitListener(this));
  }

  final void requestPay() {
    // A new key is generated for every order and kept in the static payKey. Only its encrypted
    // form, made with AppConfig's public key parts, is sent.
    payKey = KeyGenerator.generate();

    OrderRequest order = new OrderRequest();
    order.setImei(DeviceUtil.getImei(activity));

    String publicKeyP = AppConfig.getInstance().getPublicKeyP();
    String publicKeyD = AppConfig.getInstance().getPublicKeyD();
    String encryptedPayKey = DesProxy.encrypt(payKey, publicKeyP, publicKeyD);

    String appVersion = "AndroidPlug_1.0.0";
    order.setPayKey(encryptedPayKey);

    ExtInfo extInfo = new ExtInfo();
    String notifyType = "2";
    String reserved = "0";

    extInfo.setNotifyType(notifyType);
    extInfo.setReserved(reserved);
    extInfo.setAppDescription(appVersion);
    order.setExtInfo(extInfo);

    RequestManager.getInstance().send(activity, order, new OrderListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window flags and requestWindowFeature are set before super.onCreate, ahead of any content
    // view.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    super.onCreate(savedInstanceState);

    Intent inIntent = getIntent();
    if (inIntent == null) {
      ResString.init(activity);
      Toast.makeText(activity, ResString.getString("fastpay_pay_fail"), Toast.LENGTH_LONG).show();
      activity.setResult(-1);
      activity.finish();
    } else {
      activity = this;

      this.bindId = inIntent.getStringExtra("bindid");
      // A missing value or the literal string "null" becomes an empty bind id.
      if ((TextUtils.isEmpty(this.bindId)) || (this.bindId.equalsIgnoreCase("null"))) {
        this.bindId = "";
      }
      this.paramUrl = inIntent.getStringExtra("mparamurl");

      // Without a param URL no request is made; only an error dialog is shown.
      if (TextUtils.isEmpty(this.paramUrl)) {
        ResString.init(activity);
        showMessage(ResString.getString("fastpay_pay_params"));
      } else {
        // The statics outlive earlier launches, so they are reset at the start of each payment.
        payKey = "";
        bindInfo = "";

        this.configStore = new PreferenceStore(activity);
        // AppConfig must be initialised here, because requestPay reads its public key parts.
        AppConfig.getInstance().init(activity);

        if (DeviceUtil.isNetworkAvailable(activity)) {
          ResString.init(activity);
          checkLegality(new InitProgressCallback(this, activity, ResString.getString("fastpay_pay_init")));
        } else {
          ResString.init(activity);
          showMessage(ResString.getString("fastpay_not_network"));
        }
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Only the first back-key event is handled; repeats fall through with false. An open overlay
    // is hidden first, and otherwise an exit confirmation is shown.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      handled = true;
      if (OverlayHolder.overlay != null) {
        OverlayHolder.overlay = null;
        OverlayHolder.overlayView.setVisibility(View.GONE);
      } else {
        ConfirmDialog msgDialog = new ConfirmDialog(activity);
        ResString.init(activity); 
        msgDialog.setMessage(ResString.getString("fastpay_is_exit")).create().setListener(new ExitConfirmListener(this)).show();
      }
    } else {
      handled = false;
    }
    return handled;
  }
}
