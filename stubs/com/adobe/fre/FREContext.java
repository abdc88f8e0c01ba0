// Stand-in for the Adobe AIR runtime's Java API (the AIR runtime is the host and is not here).
// The host hands in its activity with setActivity; status events go to the log under "FREContext".
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		Log.i("FREContext", code + " " + level);
	}
}
