/*
 * Stores one DownloadInfo as a properties file in SdkConfig's base folder. getInfo never throws: a
 * missing or unreadable file gives all-empty fields, and a missing key gives one empty field.
 * saveInfo rewrites the whole file with all four keys, making the parent folders first, and only
 * logs a failed write.
 */
package com.fentenix.mpay.downmgr;

import com.fentenix.mpay.config.SdkConfig;
import com.fentenix.mpay.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps the DownloadInfo in baseDir/download.properties, so that it lasts across runs.
 */
public final class DownloadManager
{
    /**
     * The path is resolved on each call, so it follows any change to sdkPrefix.
     */
    private static File infoFile()
    {
        return new File(SdkConfig.getInstance().getBaseDir(), "download.properties");
    }

    public static DownloadInfo getInfo()
    {
        DownloadInfo info = new DownloadInfo();
        Properties props = new Properties();
        try(InputStream in = new FileInputStream(infoFile()))
        {
            props.load(in);
        }
        catch(IOException e)
        {
            // Returns early with every field left at its empty default, the same result as an
            // empty record.
            return info;
        }
        info.fileName = props.getProperty("fileName", "");
        info.hash = props.getProperty("hash", "");
        info.path = props.getProperty("path", "");
        info.version = props.getProperty("version", "");
        return info;
    }

    public static void saveInfo(DownloadInfo info)
    {
        Properties props = new Properties();
        props.setProperty("fileName", info.fileName);
        props.setProperty("hash", info.hash);
        props.setProperty("path", info.path);
        props.setProperty("version", info.version);
        File file = infoFile();
        // Needed on the first save, before the base folder exists, because FileOutputStream does
        // not create folders.
        file.getParentFile().mkdirs();
        try(OutputStream out = new FileOutputStream(file))
        {
            // A null comment still leaves the date line that Properties.store always writes first.
            props.store(out, null);
        }
        catch(IOException e)
        {
            // The failure is only logged, and the method returns normally either way.
            Logger.log(e.toString(), e.toString());
        }
    }
}
