// Stand-in for the FastPay billing server and the connection to it (a billing service, not here).
// It answers each request on the main thread, as the server would: the legality check and the order
// are accepted, the order carrying the config version, config queries and updates are answered
// with the version and the keys P and D, and the param submission, the payment itself, is answered
// unpaid, unless a test's own call to payNext made the next one go through.
package com.lanmevia.sdk.activity.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lanmevia.sdk.activity.protocol.request.LegalityCheckRequest;
import com.lanmevia.sdk.activity.protocol.request.OrderRequest;
import com.lanmevia.sdk.activity.protocol.request.ParamRequest;
import com.lanmevia.sdk.activity.utils.DesProxy;
import com.lanmevia.sdk.activity.utils.KeyGenerator;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RequestManager {
  public interface Listener {
    void onSuccess(JSONObject response);

    void onFailure(String message);
  }

  private static final RequestManager instance = new RequestManager();
  private static boolean payNext;
  private final String configVersion = "1.0";
  private final String keyP = KeyGenerator.generate();
  private final String keyD = KeyGenerator.generate();

  public static RequestManager getInstance() {
    return instance;
  }

  public static void payNext() {
    payNext = true;
  }

  public void send(Activity activity, Object request, Listener listener) {
    new Handler(Looper.getMainLooper()).post(() -> answer(request, listener));
  }

  private void answer(Object request, Listener listener) {
    if (request instanceof LegalityCheckRequest) {
      LegalityCheckRequest check = (LegalityCheckRequest) request;
      listener.onSuccess(reply("token", DesProxy.encrypt(KeyGenerator.generate(), check.privateKey, check.modulus)));
    } else if (request instanceof OrderRequest) {
      listener.onSuccess(reply("cfgversion", configVersion));
    } else if (request instanceof ParamRequest) {
      String paramUrl = ((ParamRequest) request).paramUrl;
      if (payNext) {
        payNext = false;
        listener.onSuccess(reply("sign", param(paramUrl, "sign"), "bindinfo", param(paramUrl, "bindid")));
      } else {
        listener.onFailure("支付未完成");
      }
    } else {
      listener.onSuccess(reply("version", configVersion, "P", keyP, "D", keyD));
    }
  }

  private static JSONObject reply(String... keyValues) {
    Map<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < keyValues.length; i += 2)
      map.put(keyValues[i], keyValues[i + 1]);
    return new JSONObject(map);
  }

  private static String param(String paramUrl, String name) {
    for (String pair : paramUrl.split("&"))
      if (pair.startsWith(name + "="))
        return pair.substring(name.length() + 1);
    return "";
  }
}
