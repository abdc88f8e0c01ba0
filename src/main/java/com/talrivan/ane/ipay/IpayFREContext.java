/*
 * Native-extension context exposing a single function, Pay, under Constant.FUNC_PAY. The map is
 * built lazily on the first getFunctions call and reused afterwards.
 */
package com.talrivan.ane.ipay;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.talrivan.ane.ipay.func.Pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * ClassName: IpayFREContext
 * 
 * @Description： AS3调用此ANE，底层获取到的Context类
 */
public class IpayFREContext extends FREContext {
	private Map<String, FREFunction> funcMap;

	public IpayFREContext() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		if (this.funcMap == null) {
			this.funcMap = new HashMap<String, FREFunction>();
			this.funcMap.put(Constant.FUNC_PAY, new Pay());
		}
		return this.funcMap;
	}
}
