/*
 * Runs one function of an AIR native extension inside Robolectric and then follows up on what the
 * call started. It sets up the host activity, creates and initializes the extension class named by
 * a property, and calls the named function with one array argument. It then runs any service or
 * activity the call started, waits, and prints the collected log lines and notification texts.
 */
package air.jjsg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * AIR host example: does the AIR runtime's part, and the phone's, and no more. Run on demand:
 * mvn test -Dtest=AirHostExample -Dextension=<FREExtension class> -Dfunction=<name> -Dargs='a|b|c' -Dwait=<seconds>
 * The arguments, split at "|", go in as one array: whole numbers as ints, the rest as strings.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The activity is fully set up before the context receives it, so functions that use the
		// activity see it running.
		Activity activity = Robolectric.buildActivity(com.dalvatra.pusher.MainActivity.class).setup().get();
		// Class.forName fails when the extension property is missing, and newInstance fails when
		// the class has no no-argument constructor.
		FREExtension extension = (FREExtension) Class.forName(System.getProperty("extension")).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext ctx = extension.createContext("");
		ctx.setActivity(activity);
		// Without an args property, split gives one empty string, so the array holds a single
		// empty-string element. Example: a|12|-3 becomes "a", 12 and -3.
		String[] values = System.getProperty("args", "").split("\\|");
		FREObject[] args = new FREObject[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = values[i].matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(values[i])) : FREObject.newObject(values[i]);
		// An unknown or missing function name makes get return null, and the call then fails.
		ctx.getFunctions().get(System.getProperty("function")).call(ctx, new FREObject[] { FREArray.newArray(args) });

		// Only the first service started on the application is run, with create and then a single
		// startCommand with flags 0 and start id 1.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null)
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
		// Only the first activity started from the host activity is followed.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null)
			Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
		// Waits in whole seconds, 0 by default, so work started in the background can log before
		// the dump.
		Thread.sleep(1000L * Integer.getInteger("wait", 0));

		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			System.out.println((log.tag.equals("FREContext") ? "status event: " : "log " + log.tag + ": ") + log.msg);
		// Prints each posted notification's main text, which is null when none was set.
		for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
