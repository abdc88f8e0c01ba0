/*
 * Tests SdkInstaller against the bundled asset zip, and each test starts from an empty base
 * folder. The tests cover copying the zip into the base folder with its DownloadInfo record,
 * reusing an intact copy, and copying a changed or partial one again. They also cover extraction
 * into the SDK folder and reading the version from the zip's name.
 */
package com.fentenix.mpay.sdkinstall;

import static org.junit.Assert.*;

import android.content.Context;

import com.fentenix.mpay.config.SdkConfig;
import com.fentenix.mpay.downmgr.DownloadInfo;
import com.fentenix.mpay.downmgr.DownloadManager;
import com.fentenix.mpay.secmgr.FileDeleter;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkInstallerTest
{
    /**
     * The tests expect 1.0.0 from this asset name as the version.
     */
    private static final String ZIP = "fentenix_1.0.0_sdk.zip";
    private final Context context = RuntimeEnvironment.getApplication();
    private final String sdkDir = SdkConfig.getInstance().getSdkDir();

    @Before
    public void clean()
    {
        // Deleting the base folder removes the zip, the SDK folder and download.properties, so no
        // test sees another test's record.
        FileDeleter.delete(new File(SdkConfig.getInstance().getBaseDir()));
    }

    @Test
    public void installCopiesRecordsAndReusesAMatchingCopy() throws Exception
    {
        assertTrue(SdkInstaller.installAssetSdk(context));
        DownloadInfo info = DownloadManager.getInfo();
        File zip = new File(info.path);
        assertEquals(ZIP, info.fileName);
        // The copy lands directly in the base folder, under the asset's own name.
        assertEquals(SdkConfig.getInstance().getBaseDir() + ZIP, info.path);
        assertEquals("1.0.0", info.version);
        // The recorded hash is the asset's, and the next line checks that the copy on disk matches
        // it.
        assertEquals(DigestUtils.md5Hex(context.getAssets().open(ZIP)), info.hash);
        assertEquals(info.hash, DigestUtils.md5Hex(Files.readAllBytes(zip.toPath())));

        // The modification time shows whether the next install rewrites the file, and staying at
        // 1000 proves an intact copy is left alone.
        zip.setLastModified(1000);
        assertTrue(SdkInstaller.installAssetSdk(context));
        assertEquals(1000, zip.lastModified());

        // Changed content no longer matches the recorded hash, so install copies the asset again.
        Files.write(zip.toPath(), "changed".getBytes());
        assertTrue(SdkInstaller.installAssetSdk(context));
        assertEquals(info.hash, DigestUtils.md5Hex(Files.readAllBytes(zip.toPath())));
    }

    @Test
    public void aPartialCopyIsCopiedAgainOnTheNextInstall() throws Exception
    {
        // A stray partial file with no record makes the first install return false. The retry
        // returns true and records the asset's hash.
        File zip = new File(SdkConfig.getInstance().getBaseDir() + ZIP);
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "part".getBytes());
        assertFalse(SdkInstaller.installAssetSdk(context));
        assertTrue(SdkInstaller.installAssetSdk(context));
        assertEquals(DigestUtils.md5Hex(context.getAssets().open(ZIP)), DownloadManager.getInfo().hash);
    }

    @Test
    public void updateExtractsIntoSdkFolderReplacingTheOldOne() throws Exception
    {
        SdkInstaller.installAssetSdk(context);
        // A file placed in the SDK folder before the update must be gone after it, because update
        // replaces the folder rather than merging into it.
        File old = new File(sdkDir, "old.txt");
        old.getParentFile().mkdirs();
        old.createNewFile();
        assertTrue(SdkInstaller.updateSdk("pay.txt"));
        assertTrue(new File(sdkDir, "pay.txt").isFile());
        assertFalse(old.exists());
        // A target absent from the extracted SDK makes update return false.
        assertFalse(SdkInstaller.updateSdk("missing.txt"));
    }

    @Test
    public void updateFailsWithoutTheRecordedZipOrWithAWrongHash() throws Exception
    {
        // With no install yet there is no recorded zip, so update fails.
        assertFalse(SdkInstaller.updateSdk("pay.txt"));
        SdkInstaller.installAssetSdk(context);
        // A recorded zip whose content no longer matches its hash makes update fail without
        // extracting, so pay.txt never appears.
        Files.write(new File(DownloadManager.getInfo().path).toPath(), "changed".getBytes());
        assertFalse(SdkInstaller.updateSdk("pay.txt"));
        assertFalse(new File(sdkDir, "pay.txt").exists());
    }

    @Test
    public void versionComesFromTheZipName()
    {
        assertEquals("1.0.0", SdkInstaller.getInnerZipVersion(context));
    }
}
