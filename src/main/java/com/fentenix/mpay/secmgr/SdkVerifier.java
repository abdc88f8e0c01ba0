/*
 * Checks for one named file inside the SDK folder and reports the result as an int code.
 */
package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.config.SdkConfig;

import java.io.File;

public final class SdkVerifier
{
    /**
     * 0 when the SDK folder holds the file target, else 1.
     */
    public static int verify(String target)
    {
        // isFile is false for folders and for missing paths, so both give 1.
        return new File(SdkConfig.getInstance().getSdkDir(), target).isFile() ? 0 : 1;
    }
}
