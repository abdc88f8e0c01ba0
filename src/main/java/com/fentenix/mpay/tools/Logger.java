/*
 * Writes one info-level line under a fixed tag, picking one of the two texts it is given.
 */
package com.fentenix.mpay.tools;

import android.util.Log;

public final class Logger
{
    /**
     * Logs the English text, or the Chinese one where en is null.
     */
    public static void log(String zh, String en)
    {
        Log.i("fentenix", en == null ? zh : en);
    }
}
