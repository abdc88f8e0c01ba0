/*
 * Uses the installer and the payment activity the way a host app would, one scenario per test
 * method, printing results instead of asserting them. sdk runs install, version lookup and update
 * in that order, because update needs the zip that install records. fastPay signs the parameters,
 * starts FastPay for a result from a plain merchant activity, clicks through any dialog and prints
 * the result code and extras.
 */
package air.jjsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fentenix.mpay.config.SdkConfig;
import com.fentenix.mpay.sdkinstall.SdkInstaller;
import com.lanmevia.sdk.activity.FastPay;
import com.lanmevia.sdk.activity.FastPayRequest;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Library example: uses the bundled SDK installer and FastPay as a caller app would. Run on demand:
 * mvn test -Dtest=LibraryExample#sdk -Dtarget=<file>
 * mvn test -Dtest=LibraryExample#fastPay -Dcpid=.. -Damount=.. -Dwaresdesc=.. -Duserid=.. -Dcporderid=.. -Dkey=..
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	@Test
	public void sdk() {
		Context context = RuntimeEnvironment.getApplication();
		// A missing target property gives null, which is passed to updateSdk as it is.
		String target = System.getProperty("target");
		System.out.println("installAssetSdk: " + SdkInstaller.installAssetSdk(context));
		System.out.println("getInnerZipVersion: " + SdkInstaller.getInnerZipVersion(context));
		System.out.println("updateSdk(" + target + "): " + SdkInstaller.updateSdk(target));
		// list gives null when the SDK folder is missing, and Arrays.toString prints that as null.
		System.out.println("SDK folder: " + Arrays.toString(new File(SdkConfig.getInstance().getSdkDir()).list()));
	}

	@Test
	public void fastPay() {
		FastPayRequest request = new FastPayRequest();
		// Only properties that are set become parameters, and they are added in the order of this
		// list.
		for (String name : new String[] { "cpid", "amount", "waresdesc", "userid", "cporderid", "bindid", "notifyurl", "cpprivate" })
			if (System.getProperty(name) != null)
				request.addParam(name, System.getProperty(name));
		// The key property signs the assembled parameters and is not itself added as one.
		String paramUrl = request.genSignedUrlParamString(System.getProperty("key"));
		System.out.println("mparamurl: " + paramUrl);

		Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
		// Started for a result so FastPay's code and intent can be read back. bindid is null when
		// the property is not given.
		merchant.startActivityForResult(new Intent(merchant, FastPay.class).putExtra("mparamurl", paramUrl)
				.putExtra("bindid", System.getProperty("bindid")), FastPayRequest.FASTPAY_CALLBACK_FLAG);
		// Robolectric only records the started intent and does not launch the activity, so FastPay
		// is built and set up from that intent by hand.
		FastPay pay = Robolectric.buildActivity(FastPay.class, shadowOf(merchant).getNextStartedActivityForResult().intent).setup().get();
		// Null when no dialog was shown during setup.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A showing dialog means FastPay stopped to show a message. Its OK button is clicked and
		// the main looper is idled so work posted by the click runs before the result is read.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("message: " + shadowOf(dialog).getMessage());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Null when FastPay set only a result code, and then only the code is printed.
		Intent result = shadowOf(pay).getResultIntent();
		System.out.println("result: " + shadowOf(pay).getResultCode() + (result == null ? ""
				: " signvalue=" + result.getStringExtra("signvalue") + " BindCardInfo=" + result.getStringExtra("BindCardInfo")));
	}
}
