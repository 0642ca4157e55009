/*
 * Builds a template folder with TemplateFixture, zips it, serves the zip from a local HttpServer,
 * and loads it three times through TemplateFixture.load, which reports "downloaded", "local" or
 * "error". The first load must fetch the zip and leave a complete current project on the
 * MediaManagerImpl singleton. The second load, with the same meta, must use the local copy. The
 * third keeps the folder name but gives a digest that does not match, and must fail. The server is
 * stopped in finally, so a failed assertion does not leave it bound.
 */
package com.tallatix.av.weplate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.av.weplate.TemplateFixture;
import com.tallatix.av.weplate.model.TemplateMeta;
import com.tallatix.av.weplate.util.Md5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Loading a template: download from the server, md5 check against the template's, unzip, and the
 * project made current; a second load uses the local copy.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsChecksUnzipsAndThenUsesTheLocalCopy() throws Exception {
        File template = tmp.newFolder();
        TemplateFixture.writeTemplate(template, false);
        File zip = new File(tmp.getRoot(), "plate.zip");
        TemplateFixture.zip(template, zip);
        HttpServer server = TemplateFixture.serve(zip);
        try {
            // the server gives md5s in lowercase hex
            assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.computeMd5(tmp.newFile()));
            TemplateMeta meta = new TemplateMeta(0, "Test Plate", TemplateFixture.url(server, zip), Md5Utils.computeMd5(zip));

            assertEquals("downloaded", TemplateFixture.load(meta));
            assertTrue(MediaManagerImpl.getInstance().getCurrentProject().isComplete());
            // a 9:16 template carries the vertical logo
            assertTrue(MediaManagerImpl.getInstance().getCurrentProject().getLogoPath().endsWith("logo_name_vertical.png"));
            assertEquals("local", TemplateFixture.load(meta));

            // Keeps the same folderName with a wrong md5; this must give "error" even though a
            // local copy now exists.
            TemplateMeta tampered = new TemplateMeta(0, "Other Plate", meta.folderName, "0123456789abcdef0123456789abcdef");
            assertEquals("error", TemplateFixture.load(tampered));
        } finally {
            server.stop(0);
        }
    }
}
