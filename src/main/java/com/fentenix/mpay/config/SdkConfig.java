/*
 * Builds the SDK's folder paths on demand from one shared instance. getBaseDir joins
 * StorageUtils.baseDir, a fixed hidden folder and sdkPrefix. getSdkDir adds an SDK subfolder to
 * that. Both results end with a separator, so callers can append file names directly.
 */
package com.fentenix.mpay.config;

import com.fentenix.mpay.tools.StorageUtils;

import java.io.File;

/**
 * Where the payment SDK lives: baseDir/.fentenix_proxy/<sdkPrefix>/, with the SDK itself in its
 * "SDK" folder.
 */
public final class SdkConfig
{
    private static final SdkConfig instance = new SdkConfig();
    /**
     * Public and mutable, and read on every call, so changing it moves every path built later,
     * including where DownloadManager keeps its record.
     */
    public String sdkPrefix = "fentenix";

    public static SdkConfig getInstance()
    {
        return instance;
    }

    public String getBaseDir()
    {
        return StorageUtils.baseDir + ".fentenix_proxy" + File.separator + sdkPrefix + File.separator;
    }

    public String getSdkDir()
    {
        return getBaseDir() + "SDK" + File.separator;
    }
}
