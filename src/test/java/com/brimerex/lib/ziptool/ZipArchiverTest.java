/*
 * Builds a plain, unencrypted zip in the cache directory holding one JSON entry, extracts it with
 * ZipArchiver.extractWithPassword and checks that the entry's bytes come out unchanged. It also
 * checks that a file named zip.png exists in the files directory after extraction, and that
 * ZipEncryptHelper.decrypt returns null for it.
 */
package com.brimerex.lib.ziptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipArchiverTest {

    @Test
    public void plainTemplateZipUnpacksThroughTheNativeStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "template.zip");
        // try-with-resources closes the stream, which finishes the archive; the zip is only
        // complete after this block ends.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("tpl/config.json"));
            out.write("{\"layers\":[]}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File output = new File(context.getCacheDir(), "unpacked");

        assertTrue(ZipArchiver.extractWithPassword(context, zip, output.getAbsolutePath()));

        // The entry lands under output at its full tpl/ path, so extraction keeps the archive's
        // folder structure.
        assertEquals("{\"layers\":[]}", new String(Files.readAllBytes(new File(output, "tpl/config.json").toPath()), StandardCharsets.UTF_8));
        // The hidden password stays hidden: the stand-in decodes nothing.
        assertTrue(new File(context.getFilesDir(), "zip.png").exists());
        assertNull(ZipEncryptHelper.decrypt(context, new File(context.getFilesDir(), "zip.png").getAbsolutePath()));
    }
}
