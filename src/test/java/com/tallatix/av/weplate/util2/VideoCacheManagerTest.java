/*
 * Serves 100,000 patterned bytes from a JDK HttpServer on a loopback port and watches
 * VideoCacheManager cache them. getProxyUrl returns the http URL itself until the download is
 * done, and from then on a file URI whose content must equal the served bytes. The server is
 * stopped in finally, so it shuts down even when an assertion fails.
 */
package com.tallatix.av.weplate.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {

    @Test
    public void previewVideoIsCachedThenPlayedFromTheLocalFile() throws Exception {
        byte[] video = new byte[100_000];
        // The cast keeps the low byte, so the values run 0…255 and wrap, and a shifted or cut copy
        // differs from the source.
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/preview/1.mp4", exchange -> {
            // A fixed length of 100,000 is declared, so the client knows where the body ends.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
        try {
            // The URL uses the port the server actually bound.
            String url = "http://localhost:" + server.getAddress().getPort() + "/preview/1.mp4";
            VideoCacheManager manager = VideoCacheManager.getInstance(RuntimeEnvironment.getApplication());

            // Not cached yet: the player gets the url itself while the download starts.
            assertEquals(url, manager.getProxyUrl(url));
            // An empty URL never counts as cached.
            assertFalse(manager.isCached(""));
            // Polls up to 100 × 50 ms, 5 s, until getProxyUrl stops returning the remote URL.
            for (int i = 0; i < 100 && url.equals(manager.getProxyUrl(url)); i++) Thread.sleep(50);
            assertTrue(manager.isCached(url));

            Uri cached = Uri.parse(manager.getProxyUrl(url));
            assertEquals("file", cached.getScheme());
            // The whole cached file is compared byte by byte with what was served.
            assertArrayEquals(video, Files.readAllBytes(new File(cached.getPath()).toPath()));
        } finally {
            server.stop(0);
        }
    }
}
