/*
 * Declares an activity whose only behaviour is to log when it is created.
 */
package com.dalvatra.pusher;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v("haorui", "MainActivity onCreate");
    }
}
