/*
 * Streams a file through commons-codec to get its MD5 digest as hex text, and turns read failures
 * into an empty string.
 */
package com.fentenix.mpay.secmgr;

import com.fentenix.mpay.tools.Logger;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileHasher
{
    /**
     * The file's MD5 as hex, or "" when it cannot be read.
     */
    public static String computeHash(File file)
    {
        try(InputStream in = new FileInputStream(file))
        {
            // The result is 32 lowercase hex characters.
            return DigestUtils.md5Hex(in);
        }
        catch(IOException e)
        {
            Logger.log(e.toString(), e.toString());
            // A real digest is always 32 characters long, so callers can tell this empty result
            // apart from one.
            return "";
        }
    }
}
