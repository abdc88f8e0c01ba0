/*
 * Polls a server every five minutes and raises notifications from its reply. onCreate schedules a
 * Timer task that calls callPHP. callPHP reads the values Init stored in shared preferences, sends
 * them as query parameters in an HTTP GET to the stored service URL and checks fields of the
 * comma-separated reply. Each of the three showNotification methods shows its notification only
 * while its preference flag is not "true", then sets that flag, so each appears once until Init
 * resets the flags. onDestroy cancels the timer.
 */
package com.dalvatra.pusher;

import air.jjsg.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PushService extends Service
{
	/**
	 * Obtained in onCreate and used by all three notification methods.
	 */
	private NotificationManager _nm;
	/**
	 * Drives the polling; it is created in onCreate and cancelled in onDestroy.
	 */
	private Timer _timer;

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	public void onDestroy()
	{
		Log.v("haorui", "PushService onDestroy");
		_timer.cancel();
	}
	
	@Override
	public void onCreate()
	{
		Log.v("haorui", "PushService onCreate");
		_nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		_timer = new Timer();
		// The task runs on the Timer's own background thread, so the blocking HTTP call in callPHP
		// stays off the main thread.
		TimerTask task = new TimerTask()
		{
			public void run()
			{
				callPHP();
			}
		};
		// 300000 ms, which is five minutes, serves as both the first delay and the period.
		long delay = 300000;
		_timer.schedule(task, delay, delay);
	}
	
	@Override
	public void onStart(Intent intent, int startid)
	{
		Log.v("haorui", "PushService onStart");
	}
	
	private void showNotification_tili()
	{
		// A missing flag reads as "", which counts as not yet shown.
		SharedPreferences prefs = getSharedPreferences("haorui", Context.MODE_PRIVATE);
		String panduan = prefs.getString("tili_tishiguole", "");
		if(!panduan.equals("true"))
		{
			Log.v("haorui", "PushService showNotification_tili");
			Notification notification = new Notification(R.drawable.icon,"进击的三国",System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;
			
			Context context = PushService.this;
			String title = "进击的三国";
			String content = "亲，您的体力已经完全回复，赶快回来继续您的征战吧";
			Intent contentintent = getPackageManager().getLaunchIntentForPackage("air.jjsg");
			// Request code 0 with the same launch intent makes the three methods share one
			// PendingIntent, which FLAG_UPDATE_CURRENT updates rather than duplicates.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentintent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			// Ids 2313, 2314 and 2315 differ, so the three notifications can show side by side
			// without replacing each other.
			_nm.notify(2313, notification);
			SharedPreferences.Editor edit = prefs.edit();
			// Setting the flag after notify stops later polls from showing this notification again
			// until Init resets the flag.
			edit.putString("tili_tishiguole", "true");
			edit.commit();
		}
	}
	
	private void showNotification_neili()
	{
		SharedPreferences prefs = getSharedPreferences("haorui", Context.MODE_PRIVATE);
		// Same flow as showNotification_tili, with its own flag, message and id 2314.
		String panduan = prefs.getString("neili_tishiguole", "");
		if(!panduan.equals("true"))
		{
			Log.v("haorui", "PushService showNotification_neili");
			Notification notification = new Notification(R.drawable.icon,"进击的三国",System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;
			
			Context context = PushService.this;
			String title = "进击的三国";
			String content = "亲，您的军令已经完全回复，赶快回来继续您的征战吧";
			Intent contentintent = getPackageManager().getLaunchIntentForPackage("air.jjsg");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentintent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			_nm.notify(2314, notification);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("neili_tishiguole", "true");
			edit.commit();
		}
	}
	
	private void showNotification_lixian()
	{
		SharedPreferences prefs = getSharedPreferences("haorui", Context.MODE_PRIVATE);
		// Same flow again, keyed by lixian_tishiguole and shown with id 2315.
		String panduan = prefs.getString("lixian_tishiguole", "");
		if(!panduan.equals("true"))
		{
			Log.v("haorui", "PushService showNotification_lixian");
			Notification notification = new Notification(R.drawable.icon,"进击的三国",System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_ALL;
			
			Context context = PushService.this;
			String title = "进击的三国";
			String content = "主公，您已经好久没吃药了，您的药不能停啊，快回来接受治疗吧！";
			Intent contentintent = getPackageManager().getLaunchIntentForPackage("air.jjsg");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentintent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, content, pendingIntent);
			_nm.notify(2315, notification);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("lixian_tishiguole", "true");
			edit.commit();
		}
	}
	
	private void callPHP()
	{
		SharedPreferences prefs = getSharedPreferences("haorui", Context.MODE_PRIVATE);
		// These defaults apply if Init has never run: 0, 0 and empty strings.
		int uid = prefs.getInt("uid", 0);
		int sid = prefs.getInt("sid", 0);
		String pid = prefs.getString("pid", "");
		String service = prefs.getString("service", "");
		Log.v("haorui", "PushService callPHP:"+uid+"_"+sid+"_"+pid+"_"+service);
		URI uri = null;
		try
		{
			// Values are joined unencoded, so a character a URI forbids makes this throw and the
			// tick is skipped.
			uri = new URI(service + "?uid=" + uid + "&sid=" + sid + "&pid=" + pid);
		}
		catch (URISyntaxException e)
		{
			Log.v("haorui", "PushService callPHP uri建立失败");
			return;
		}
		HttpGet get = new HttpGet(uri);
		// A new client is made on each tick; each caught failure below logs and ends the tick.
		HttpClient hc = new DefaultHttpClient();
		HttpResponse rp = null;
		try
		{
			rp = hc.execute(get);
		}
		catch (ClientProtocolException e)
		{
			Log.v("haorui", "PushService callPHP ClientProtocolException response建立失败");
			return;
		}
		catch (IOException e)
		{
			Log.v("haorui", "PushService callPHP IOException response建立失败");
			return;
		}
		catch (IllegalStateException e)
		{
			// A service without a host, such as "", gives a URI that names no target host.
			Log.v("haorui", "PushService callPHP IllegalStateException response建立失败");
			return;
		}
		HttpEntity he = rp.getEntity();
		if(he != null) 
		{
			try
			{
				String result = EntityUtils.toString(he);
				Log.v("haorui", "PushService callPHP" + result);
				// Example: "a,1,b,0,c,1" gives six fields, so the lixian notification is tried
				// and, since field 3 is not "1", field 5 selects the neili one; each still depends
				// on its flag.
				String[] fields = result.split(",");
				if(fields.length < 6)
				{
					Log.v("haorui", "PushService callPHP result字段不足");
					return;
				}
				if(fields[1].equals("1"))
				{
					showNotification_lixian();
				}
				// Because of the else-if, when field 3 is "1" the neili check is skipped, so one
				// reply can raise at most two notifications.
				if(fields[3].equals("1"))
				{
					showNotification_tili();
				}
				else if(fields[5].equals("1"))
				{
					showNotification_neili();
				}
			}
			catch (IOException e)
			{
				Log.v("haorui", "PushService callPHP IOException entity建立失败");
			}						
		}	
	}
}
