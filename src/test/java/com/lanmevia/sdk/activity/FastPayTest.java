/*
 * Robolectric tests for FastPayRequest's URL signing and sign check, and for the FastPay
 * activity's dialogs and results. The activity's server traffic goes to the RequestManager stub.
 * That stub posts every answer to the main looper, so flows started during setup have finished by
 * the time the test asserts. RequestManager is a static singleton, so its config keys are shared
 * across tests. Its payNext flag is static and is used up by the next param submission, so a test
 * must set it right before starting the activity it should affect.
 */
package com.lanmevia.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.jjsg.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;

import com.lanmevia.sdk.activity.net.RequestManager;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FastPayTest
{
  /**
   * The tests pass this as the app key, yet sign with DesProxy using "pri" and "mod" separately,
   * so the key is read as both parts joined by '+'.
   */
  private static final String KEY = Base64.encodeToString("pri+mod".getBytes(), Base64.NO_WRAP);
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * User id and order id are fixed, so each refusal case below differs from the valid one in
   * exactly one field.
   */
  private FastPayRequest request(String cpid, String amount, String waresdesc) {
    FastPayRequest request = new FastPayRequest();
    request.addParam(FastPayRequest.CPID, cpid);
    request.addParam(FastPayRequest.AMOUNT, amount);
    request.addParam(FastPayRequest.WARESDESC, waresdesc);
    request.addParam(FastPayRequest.USERID, "u1");
    request.addParam(FastPayRequest.CPORDERID, "o1");
    return request;
  }

  private FastPay start(Intent intent) {
    // setup() runs the activity through create, start and resume, so its requests and first dialog
    // exist on return.
    return Robolectric.buildActivity(FastPay.class, intent).setup().get();
  }

  private String message() {
    // Reads the newest dialog; if none was shown this throws rather than failing an assertion.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  private void clickOk(FastPay pay) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling lets the click's posted work run before the finish and result are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(pay.isFinishing());
    assertEquals(-1, shadowOf(pay).getResultCode());
  }

  @Test
  public void genSignedUrlParamStringSignsOrRefuses() {
    // The user id travels DES-encrypted, so the expected URL embeds its ciphertext.
    String user = DesProxy.encrypt("u1", "pri", "mod");
    String url = request("7", "100", "gold").genSignedUrlParamString(KEY);
    // Fields come in a fixed order, and unset params (bindid, notifyurl, cpprivate) are written as
    // the literal text null.
    String prefix = "cpid=7&userid=" + user + "&amount=100&waresdesc=gold&bindid=null&cporderid=o1&notifyurl=null&cpprivate=null&sign=";
    assertTrue(url.startsWith(prefix));
    // The sign decrypts to a digest of amount, cpid, order id, encrypted user and wares,
    // concatenated: "100" + "7" + "o1" + user + "gold".
    assertEquals(DesProxy.digest("1007o1" + user + "gold"), DesProxy.decrypt(url.substring(prefix.length()), "pri", "mod"));

    // A cpid of 0 or a non-number, an amount of 0, an empty description or an empty key each give
    // null instead of a URL.
    assertNull(request("0", "100", "gold").genSignedUrlParamString(KEY));
    assertNull(request("x", "100", "gold").genSignedUrlParamString(KEY));
    assertNull(request("7", "0", "gold").genSignedUrlParamString(KEY));
    assertNull(request("7", "100", "").genSignedUrlParamString(KEY));
    assertNull(request("7", "100", "gold").genSignedUrlParamString(""));
  }

  @Test
  public void isLegalSignWhenSignDecryptsToCpId() {
    assertTrue(FastPayRequest.isLegalSign(DesProxy.encrypt("7", "pri", "mod"), "7", KEY));
    assertFalse(FastPayRequest.isLegalSign(DesProxy.encrypt("8", "pri", "mod"), "7", KEY));
    // Input that cannot be decrypted yields false rather than an exception.
    assertFalse(FastPayRequest.isLegalSign("not a sign", "7", KEY));
  }

  @Test
  public void unpaidPaymentShowsMessageAndFinishesWithMinusOne() {
    FastPay pay = start(new Intent().putExtra("mparamurl", request("7", "100", "gold").genSignedUrlParamString(KEY)));
    // The order step has already saved the stub's config version before payment is attempted.
    assertEquals("1.0", new PreferenceStore(pay).getString("cfgversion", ""));
    // Without payNext the stub refuses the param submission, and its failure text is shown as the
    // dialog message.
    assertEquals("支付未完成", message());
    clickOk(pay);
  }

  @Test
  public void paidPaymentFinishesWithSignAndBindInfo() {
    FastPayRequest request = request("7", "100", "gold");
    request.addParam(FastPayRequest.BINDID, "b1");
    String url = request.genSignedUrlParamString(KEY);
    // This must precede start, since setup submits the params and that submission consumes the
    // flag.
    RequestManager.payNext();
    FastPay pay = start(new Intent().putExtra("mparamurl", url));
    Intent result = shadowOf(pay).getResultIntent();
    assertEquals(0, shadowOf(pay).getResultCode());
    // The result echoes the URL's own sign and bindid ("b1"), which the stub copies from the
    // submitted URL.
    assertTrue(url.endsWith("&sign=" + result.getStringExtra("signvalue")));
    assertTrue(url.contains("&bindid=" + result.getStringExtra("BindCardInfo") + "&"));
  }

  @Test
  public void missingParamsOrNetworkShowMessages() {
    // With no mparamurl extra the activity asks for params instead of contacting the stub.
    FastPay pay = start(new Intent());
    assertEquals(context.getString(R.string.fastpay_pay_params), message());
    clickOk(pay);
    // From here the active network is null, so the next start has no network.
    shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    // The URL only needs to be present; with no network the message names the network, not the
    // params.
    start(new Intent().putExtra("mparamurl", "cpid=7"));
    assertEquals(context.getString(R.string.fastpay_not_network), message());
  }

  @Test
  public void backKeyConfirmsExit() {
    FastPay pay = start(new Intent());
    // Back returns true, so the key is consumed and an exit confirmation is shown instead of
    // closing at once.
    assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(context.getString(R.string.fastpay_is_exit), message());
    clickOk(pay);
  }

  @Test
  public void requestConfigStoresTheConfig() {
    FastPay pay = start(new Intent());
    // Called after an activity has started; its answer is posted, so the looper must idle before
    // reading the store.
    FastPay.requestConfig();
    shadowOf(Looper.getMainLooper()).idle();
    PreferenceStore store = new PreferenceStore(pay);
    assertEquals("1.0", store.getString("cfgversion", ""));
    // Keys P and D come from the stub's KeyGenerator and are expected to be 16 characters.
    assertEquals(16, store.getString("P", "").length());
    assertEquals(16, store.getString("D", "").length());
  }
}
