/*
 * Installs a zipped SDK in two stages. installAssetSdk copies the zip bundled in the app's assets,
 * found by sdkPrefix, into a proxy folder under StorageUtils.baseDir and records its name, hash,
 * path and version through DownloadManager. updateSdk reads whichever DownloadInfo is recorded,
 * checks that zip against its hash, extracts it into a temporary folder, swaps that folder into
 * place and runs SdkVerifier. The asset helpers each look up the zip name again through
 * findInnerZipName.
 */
package com.fentenix.mpay.sdkinstall;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.fentenix.mpay.config.SdkConfig;
import com.fentenix.mpay.downmgr.DownloadInfo;
import com.fentenix.mpay.downmgr.DownloadManager;
import com.fentenix.mpay.secmgr.FileDeleter;
import com.fentenix.mpay.secmgr.FileHasher;
import com.fentenix.mpay.secmgr.SdkVerifier;
import com.fentenix.mpay.tools.Logger;
import com.fentenix.mpay.tools.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SdkInstaller
{
    /**
     * Returns true only if the recorded zip exists, matches its hash and extracts, both renames
     * succeed, and SdkVerifier.verify(target) returns 0; any earlier failure gives false.
     */
    public static boolean updateSdk(String target)
    {
        Logger.log("更新APP SDK", "update app sdk");
        String baseDir = SdkConfig.getInstance().getBaseDir();
        File baseFile = new File(baseDir);
        if(!baseFile.exists())
        	baseFile.mkdirs();
        
        // Extraction lands here first, so the current SDK stays untouched until extraction
        // succeeds; with baseDir "/d/" this is "/d/SDK_tmp", later renamed to "/d/SDK".
        String tmpDir = baseDir + "SDK_tmp";
        File tmpFile = new File(tmpDir);
        if(!tmpFile.exists())
        	tmpFile.mkdirs();
        
        int length = SdkConfig.getInstance().getSdkDir().length();
        // Drops the last character of the configured SDK path.
        String sdkDir = SdkConfig.getInstance().getSdkDir().substring(0, length - 1);
        boolean result = false;
        DownloadInfo info = DownloadManager.getInfo();
        File zipFile = new File(info.path);
        Logger.log("getzipPath = " + info.path, null);
        if(!zipFile.exists())
        {
            Logger.log("公共的SDK不存在", "pub sdk is not exist");
        }            
        else if(!matchesHash(zipFile, info.hash))
        {
            Logger.log("公共的SDK校验失败", "pub sdk hash mismatch");
        }
        else
        {
            Logger.log("开始解压公共的SDK...", "extract pub sdk");
            long startTime = System.currentTimeMillis();
            if(!ZipUtils.extractZip(zipFile, tmpDir))
            {
                Logger.log("解压公共的SDK不存在", "pub zip is not exist");
            }            
            else
            {
                long endTime = System.currentTimeMillis();
                Logger.log("解压完成 消耗时间:" + (endTime - startTime), "extract success total time:" + (endTime - startTime));
                File newDir = new File(tmpDir);
                File oldDir = new File(sdkDir);
                if(oldDir.exists())
                {
                	// The current folder is moved aside first so its name is free; if the next
                	// rename fails, false is returned and the old copy stays under the "_old"
                	// name.
                	if(!oldDir.renameTo(new File(sdkDir + "_old")))
                	{
                		Logger.log("oldFile文件夹重命名失败", "oldFile rename error");
                		return false;
                	}
                	// the extracted folder drops the "_tmp" suffix
                	if(!newDir.renameTo(new File(tmpDir.substring(0, tmpDir.length() - 4))))
                	{
                		Logger.log("newFile 文件夹重命名失败", "newFile rename error");
                		return false;
                	}
                	// The old copy is deleted only after the new folder is in place.
                	FileDeleter.delete(new File(sdkDir + "_old"));
                }
                else
                {
                	// With no current folder, the extracted one is simply renamed into place.
                	if(!newDir.renameTo(new File(tmpDir.substring(0, tmpDir.length() - 4))))
            		{
                        Logger.log("newFile 文件夹重命名失败", "newFile rename error");
                        return false;
            		}
                }
                // Only a verify result of 0 counts as success.
                result = (SdkVerifier.verify(target) == 0);
            }
        }
        
        return result;
    }

    /**
     * Gives false when no hash is expected or none can be computed; otherwise the hashes are
     * compared ignoring case.
     */
    private static boolean matchesHash(File file, String expected)
    {
        if(TextUtils.isEmpty(expected))
            return false;
        String hash = FileHasher.computeHash(file);
        return !TextUtils.isEmpty(hash) && hash.equalsIgnoreCase(expected);
    }

    /**
     * Creates base + proxyDir, its subDir and an empty file, and returns the file path, or null if
     * the file can't be created; base is joined without a separator, so "/s/", ".p", "pre",
     * "a.zip" gives "/s/.p/pre/a.zip".
     */
    private static String prepareFile(String base, String proxyDir, String subDir, String fileName)
    {
        String proxyPath = base + proxyDir;
        File proxyFile = new File(proxyPath);
        if(!proxyFile.exists())
        	proxyFile.mkdirs();
        
        String subPath = proxyPath + File.separator + subDir;
        File subFile = new File(subPath);
        if(!subFile.exists())
        	subFile.mkdirs();        
        
        String filePath = subPath + File.separator + fileName;
        File file = new File(filePath);
        if(!file.exists())
            try
            {
                file.createNewFile();
            }
            catch(IOException e)
            {
                Logger.log(e.toString(), e.toString());
                filePath = null;
            }
        
        return filePath;
    }

    /**
     * Makes sure a copy of the assets zip exists under baseDir/.fentenix_proxy/<sdkPrefix>/ and
     * that its name, hash, path and version are recorded.
     */
    public static boolean installAssetSdk(Context context)
    {
        // May be null when no asset can be opened; in.read then throws inside the copy, which
        // deletes the file and returns false.
        InputStream in = openInnerZip(context);
        String version = getInnerZipVersion(context);
        String zipName = findInnerZipName(context);
        DownloadInfo info = DownloadManager.getInfo();
        File savedFile = new File(info.path);
        boolean result;
        // The saved zip counts as current only if its recorded name matches the asset name
        // ignoring case and the file still exists; a hash mismatch then deletes it and forces a
        // fresh copy.
        boolean sameName = info.fileName.equalsIgnoreCase(zipName) && savedFile.exists();
        if(sameName && !matchesHash(savedFile, info.hash))
        {
            savedFile.delete();
            sameName = false;
        }
        if(sameName)
        {
            // Re-saves the unchanged record and reports success without copying.
            DownloadManager.saveInfo(info);
            result = true;
        }
        else
        {
	        String prefix = SdkConfig.getInstance().sdkPrefix;
	        String zipPath = StorageUtils.baseDir + ".fentenix_proxy" + File.separator + prefix + File.separator + zipName;
	        File zipFile = new File(zipPath);
	        // An existing copy is neither hashed nor recorded here. Example: if the size is
	        // reached after 3 sleeps, i is 3 and result is true. Ten short checks give false and delete the
	        // copy, so that the next call copies it again.
	        if(zipFile.exists())
	        {
	            // another process may still be copying the zip: wait up to 10 seconds for it to complete
	            int i = 0;
	            // Each check reopens the asset through getInnerZipSize.
	            while((zipFile.length() < getInnerZipSize(context)) && (i < 10))
	            {
	                i++;
	                try
	                {
	                    Thread.sleep(1000L);
	                }
	                catch(Exception e)
	                {
	                    Logger.log(e.toString(), e.toString());
	                }            	
	            }
	            result = (i < 10);                
	            if(!result)
	            	zipFile.delete();
	        }
	        else
	        {
		        // Creates the folders and an empty file at zipPath, the same path built above.
		        prepareFile(StorageUtils.baseDir, ".fentenix_proxy", prefix, zipName);
		        FileOutputStream out = null;
		        try
		        {
		            out = new FileOutputStream(zipPath);
		            // Copies in fixed 1444-byte chunks until read returns -1.
		            byte[] buffer = new byte[1444];
		            while(true)
		            {
		                int read = in.read(buffer);
		                if(read == -1)
		                	break;
		                out.write(buffer, 0, read);
		            }
		            // The hash is taken from the file on disk after writing; an empty hash gives
		            // false without recording anything.
		            String hash = FileHasher.computeHash(new File(zipPath));
		            if(TextUtils.isEmpty(hash))
		            {
		                result = false;
		            }
		            else
		            {
		                DownloadInfo newInfo = new DownloadInfo();
		                newInfo.fileName = zipName;
		                newInfo.hash = hash;
		                newInfo.path = zipPath;
		                newInfo.version = version;
		                DownloadManager.saveInfo(newInfo);
		                result = true;
		            }
		        }
		        catch(Exception e)
		        {
		            Logger.log(e.toString(), e.toString());
		            // The partly written copy is removed so the next call starts over.
		            new File(zipPath).delete();
		            result = false;
		        }
		        finally
		        {
		            try
		            {
		                if(out != null)
		                	out.close();
		                if(in != null)
		                	in.close();
		            }
		            catch(IOException e)
		            {
		                Logger.log(e.toString(), e.toString());
		                // A failed close also makes the result false, even after the record was
		                // saved.
		                result = false;
		            }
		        }
	        }        	
        }
        // The copy above has closed it already; the other branches have not.
        try
        {
            if(in != null)
            	in.close();
        }
        catch(IOException e)
        {
            Logger.log(e.toString(), e.toString());
        }
        
        return result;
    }

    /**
     * Returns an open stream for the bundled zip, or null on any failure; the caller closes it.
     */
    private static InputStream openInnerZip(Context context)
    {
        AssetManager assets = context.getAssets();
        String zipName = findInnerZipName(context);
        InputStream in = null;
        try
        {
            in = assets.open(zipName);
            return in;
        }
        catch(Exception e)
        {
            String message = e.toString();
            Logger.log(message, message);
        }
        return in;
    }

    /**
     * Takes available() on a fresh stream as the asset's size; it stays 0 on failure, which makes
     * any existing copy count as complete.
     */
    private static int getInnerZipSize(Context context)
    {
        AssetManager assets = context.getAssets();
        int size = 0;
        try
        {
            InputStream sizeIn = assets.open(findInnerZipName(context));
            size = sizeIn.available();
            sizeIn.close();
        }
        catch(IOException e)
        {
            Logger.log(e.toString(), e.toString());
        }
        Logger.log("内置版本文件大小:" + size, "inner file size:" + size);
        return size;
    }

    /**
     * Returns the second "_"-separated part of the asset name, so "pre_2.1.zip" gives "2.1.zip"; a
     * name without "_", including "", gives "" from the caught index error.
     */
    public static String getInnerZipVersion(Context context)
    {
        String[] parts = findInnerZipName(context).split("_");
        String version;
        try
        {
            version = parts[1];
        }
        catch(Exception e)
        {
            Logger.log(e.toString(), e.toString());
            version = "";
        }
        Logger.log("内置zip文件版本：" + version, "inner zip version：" + version);
        return version;
    }

    /**
     * Returns the first root asset whose name starts with sdkPrefix and ends in ".zip", in the
     * order list gives them, or "" if none matches or listing fails.
     */
    private static String findInnerZipName(Context context)
    {
        AssetManager assets = context.getAssets();
        String[] names;
        try
        {
            names = assets.list("");
        }
        catch(Exception e)
        {
            String message = e.toString();
            Logger.log(message, message);
            return "";
        }
        for(int j = 0; j < names.length; j++)
        {
            if(names[j].endsWith(".zip") && names[j].startsWith(SdkConfig.getInstance().sdkPrefix))
                return names[j];
        }
        return "";
    }
}
