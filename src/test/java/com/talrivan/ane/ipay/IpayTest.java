/*
 * Robolectric tests for the AIR extension's pay function, PayActivity and MainActivity, run
 * against stubs. The pay function is fetched from the context created by IpayFreExtension and
 * given one array: trades JSON, an int and a token. It starts PayActivity from the host activity
 * with the trades and token as extras. PayActivity then calls SDKApi.startPay and reports the
 * outcome as a "Pay" status event; the FREContext stub logs these events, so tests read them back
 * from the log. Status 3 means unpaid or failed, 1 paid with the token as content, and 2
 * cancelled.
 */
package com.talrivan.ane.ipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import air.jjsg.R;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.talrivan.ane.ipay.func.PayActivity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IpayTest {
	/**
	 * One ware with price 2 and quantity 1; the tests expect it to be forwarded unchanged as the
	 * "trades" extra.
	 */
	private static final String TRADES = "{\"waresid\":\"1\",\"exorderno\":\"o1\",\"notifyurl\":\"\",\"price\":\"2\",\"quantity\":\"1\",\"cpprivateinfo\":\"\"}";

	private Intent funcPay(String trades) {
		// The function starts PayActivity from the context's activity, so a host must be attached
		// with setActivity before the call.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext ctx = new IpayFreExtension().createContext("");
		ctx.setActivity(host);
		ctx.getFunctions().get(Constant.FUNC_PAY).call(ctx, new FREObject[] { FREArray.newArray(
				FREObject.newObject(trades), FREObject.newObject(0), FREObject.newObject("tok")) });
		// Robolectric records the started intent instead of launching it, so the test builds
		// PayActivity from it by hand.
		return shadowOf(host).getNextStartedActivity();
	}

	private List<String> statusEvents() {
		// Each entry reads "code level", as the FREContext stub logs it.
		return ShadowLog.getLogsForTag("FREContext").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void funcPayStartsPayActivityWithTradesAndToken() {
		Intent intent = funcPay(TRADES);
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TRADES, intent.getStringExtra("trades"));
		assertEquals("tok", intent.getStringExtra("token"));
	}

	@Test
	public void payActivityReportsUnpaidPaidAndCancelled() {
		Intent intent = funcPay(TRADES);
		// With no answer set the SDK stub reports unpaid (1002), and the activity finishes.
		assertTrue(Robolectric.buildActivity(PayActivity.class, intent).setup().get().isFinishing());
		// answerNext affects only the next startPay, because the stub resets to 1002 after each
		// call.
		SDKApi.answerNext(1001);
		Robolectric.buildActivity(PayActivity.class, intent).setup();
		SDKApi.answerNext(1003);
		Robolectric.buildActivity(PayActivity.class, intent).setup();
		// The paid event carries the token passed to the function, not the SDK's sign value.
		assertEquals(Arrays.asList("Pay {\"status\":3}", "Pay {\"status\":1, \"content\":\"tok\"}", "Pay {\"status\":2}"), statusEvents());
	}

	@Test
	public void tradesNotJsonAreLoggedAndReportedAsFailed() {
		// Malformed trades still end the activity, report status 3, and log the JSONException text
		// under LOG_TAG.
		assertTrue(Robolectric.buildActivity(PayActivity.class, funcPay("not json")).setup().get().isFinishing());
		assertEquals(Arrays.asList("Pay {\"status\":3}"), statusEvents());
		assertTrue(ShadowLog.getLogsForTag(Constant.LOG_TAG).stream().anyMatch(log -> log.msg.startsWith("org.json.JSONException")));
	}

	@Test
	public void mainActivityTapStartsPayActivity() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity's pay button starts PayActivity with a token fixed in its code.
		main.findViewById(R.id.pay).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("659845da-32e3-11e3-b50b-00163e5a5844", intent.getStringExtra("token"));
	}
}
