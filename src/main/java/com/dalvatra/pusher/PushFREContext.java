/*
 * Supplies the extension's function table, which has a single entry mapping the name INIT to an
 * Init instance.
 */
package com.dalvatra.pusher;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class PushFREContext extends FREContext
{
	private Map<String,FREFunction> funcMap;
	
	@Override
	public void dispose()
	{
	}

	@Override
	public Map<String,FREFunction> getFunctions() 
	{
		Log.v("haorui", "PushFREContext getFunctions");
		// The map is built on the first call, and later calls return the same map.
		if(funcMap == null)
		{
			funcMap = new HashMap<String,FREFunction>();
			funcMap.put("INIT", new Init());
		}
		
		return funcMap;
	}

}
