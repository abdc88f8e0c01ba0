/*
 * Unpacks a zip archive into a target folder in one streaming pass, entry by entry, reusing the
 * single input stream for every entry's bytes.
 */
package com.fentenix.mpay.sdkinstall;

import com.fentenix.mpay.tools.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils
{
    /**
     * Extracts every entry of zipFile under destDir. False when the zip cannot be read.
     */
    public static boolean extractZip(File zipFile, String destDir)
    {
        // Any IOException while opening, reading or writing ends the whole extraction with false,
        // and entries already written stay on disk.
        try(ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile)))
        {
            ZipEntry entry;
            while((entry = in.getNextEntry()) != null)
            {
                // Entry names are joined to destDir as given, so an entry a/b.txt lands at
                // destDir/a/b.txt.
                File file = new File(destDir, entry.getName());
                if(entry.isDirectory())
                {
                    file.mkdirs();
                    continue;
                }
                // Made here as well because a file entry may come without a directory entry before
                // it.
                file.getParentFile().mkdirs();
                try(OutputStream out = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[4096];
                    int read;
                    // At the end of the current entry, not of the archive, read returns -1, so
                    // this loop copies exactly one entry.
                    while((read = in.read(buffer)) != -1)
                        out.write(buffer, 0, read);
                }
            }
            // An archive with no entries also gives true.
            return true;
        }
        catch(IOException e)
        {
            Logger.log(e.toString(), e.toString());
            return false;
        }
    }
}
