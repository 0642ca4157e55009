package com.tallatix.av.weplate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.av.weplate.TemplateFixture;
import com.tallatix.av.weplate.app.WeplateApplication;
import com.tallatix.av.weplate.model.TemplateMeta;
import com.tallatix.av.weplate.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Loading a template: download from the server, md5 check against the template's, unzip, and the
 * project made current; a second load uses the local copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaManagerImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        WeplateApplication.app = RuntimeEnvironment.getApplication();
        File template = tmp.newFolder();
        TemplateFixture.writeTemplate(template, false);
        File zipFile = new File(tmp.getRoot(), "plate.zip");
        TemplateFixture.zip(template, zipFile);
        zip = Files.readAllBytes(zipFile.toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/plate.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String load(TemplateMeta meta) throws InterruptedException {
        BlockingQueue<String> result = new ArrayBlockingQueue<>(4);
        MediaManagerImpl.getInstance().loadTemplate(meta, new ProcessCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable error) {
                result.add("error");
            }

            @Override
            public void onFinish(boolean unzip) {
                result.add(unzip ? "downloaded" : "local");
            }
        });
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void downloadsChecksUnzipsAndThenUsesTheLocalCopy() throws Exception {
        String url = "http://localhost:" + server.getAddress().getPort() + "/plate.zip";
        File zipFile = new File(tmp.getRoot(), "plate.zip");
        // the server gives md5s in lowercase hex
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.computeMd5(tmp.newFile()));
        TemplateMeta meta = new TemplateMeta(0, "Test Plate", url, Md5Utils.computeMd5(zipFile));

        assertEquals("downloaded", load(meta));
        assertNotNull(MediaManagerImpl.getInstance().getCurrentProject());
        assertTrue(MediaManagerImpl.getInstance().getCurrentProject().getConfigFile().exists());
        assertEquals("local", load(meta));

        TemplateMeta tampered = new TemplateMeta(0, "Other Plate", url, "0123456789abcdef0123456789abcdef");
        assertEquals("error", load(tampered));
    }
}
