/*
 * Extension entry point that logs on initialize and hands out a new PushFREContext on every
 * createContext call, whatever contextType is.
 */
package com.dalvatra.pusher;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PushFREExtension implements FREExtension 
{
	@Override
	public FREContext createContext(String contextType) 
	{
		Log.v("haorui", "PushFREExtension createContext");
		return new PushFREContext();
	}

	@Override
	public void dispose() 
	{
	}

	@Override
	public void initialize() 
	{
		Log.v("haorui", "PushFREExtension initialize");
	}
}
