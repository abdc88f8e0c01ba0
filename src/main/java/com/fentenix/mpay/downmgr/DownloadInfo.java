/*
 * Plain holder for the recorded zip's name, hash, path and version, each starting as an empty
 * string.
 */
package com.fentenix.mpay.downmgr;

/**
 * The recorded copy of the SDK zip. No field is ever null.
 */
public class DownloadInfo
{
    public String fileName = "";
    public String hash = "";
    public String path = "";
    public String version = "";
}
