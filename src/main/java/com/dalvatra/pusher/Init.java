/*
 * Stores four values passed from the extension's caller, plus three reset flags, in the
 * preferences PushService reads, then starts PushService.
 */
package com.dalvatra.pusher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class Init implements FREFunction
{
	@Override
	public FREObject call(FREContext ctx, FREObject[] args)
	{
		// Items 0 and 1 must be ints and items 2 and 3 strings; a wrong type throws
		// FRETypeMismatchException, which is caught below.
		FREArray param = (FREArray) args[0];
		Log.v("haorui", "Init call");
		Context context = ctx.getActivity().getApplicationContext();
		
		try
		{
			int uid = param.getObjectAt(0).getAsInt();
			int sid = param.getObjectAt(1).getAsInt();
			String pid = param.getObjectAt(2).getAsString();
			String service = param.getObjectAt(3).getAsString();
			Log.v("haorui", "Init call:"+ uid + "_" + sid + "_" + pid + "_" + service);
			// Every read comes before the first put, so a failed read writes nothing.
			SharedPreferences prefs = context.getSharedPreferences("haorui", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("uid", uid);
			edit.putInt("sid", sid);
			edit.putString("pid", pid);
			edit.putString("service", service);
			// Resetting these three flags lets each PushService notification show once more.
			edit.putString("lixian_tishiguole", "false");
			edit.putString("tili_tishiguole", "false");
			edit.putString("neili_tishiguole", "false");
			edit.commit();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		
		// Runs even if the try block failed; a service that is already running gets only onStart,
		// so its timer is not rescheduled.
		Log.v("haorui", "Init 1");
		Intent i = new Intent(context,PushService.class);
		Log.v("haorui", "Init 2");
		context.startService(i);
		Log.v("haorui", "Init 3");
		return null;
	}
}
