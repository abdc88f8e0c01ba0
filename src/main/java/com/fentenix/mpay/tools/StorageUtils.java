/*
 * Holds the external storage root with a trailing separator, as a mutable static that SdkConfig
 * builds on.
 */
package com.fentenix.mpay.tools;

import android.os.Environment;

import java.io.File;

public final class StorageUtils
{
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + File.separator;
}
