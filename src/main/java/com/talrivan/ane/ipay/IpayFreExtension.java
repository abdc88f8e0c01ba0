/*
 * Entry point the AIR runtime loads. createContext ignores contextType and returns a new
 * IpayFREContext on each call, logging the version. initialize and dispose only log.
 */
package com.talrivan.ane.ipay;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * 
 * ClassName: IpayFreExtension
 * 
 * @Description： ANE入口
 */
public class IpayFreExtension implements FREExtension {
	public IpayFreExtension() {
	}

	@Override
	public FREContext createContext(String contextType) {
		Log.i(Constant.LOG_TAG, "call create context:version-" + Constant.VERSION);
		return new IpayFREContext();
	}

	@Override
	public void dispose() {
		Log.i(Constant.LOG_TAG, "call dispose");
	}

	@Override
	public void initialize() {
		Log.i(Constant.LOG_TAG, "call initialize");
	}
}
