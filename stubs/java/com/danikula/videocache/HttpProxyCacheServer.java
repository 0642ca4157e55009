package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (a fork of it; the library is not served):
 * a cache of downloaded files instead of a local proxy. Each url is downloaded once, in the
 * background, into the app's cache folder "video-cache"; once complete, getProxyUrl answers the
 * local file instead of the url.
 */
public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "video-cache");
        thread.setDaemon(true);
        return thread;
    });
    /** Urls being downloaded: {bytes written, content length or -1}. */
    private final Map<String, long[]> downloads = new ConcurrentHashMap<>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        this.cacheRoot = new File(base, "video-cache");
    }

    /**
     * The cached file's Uri when the url is fully cached; otherwise the url itself, and its caching
     * starts.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        startCaching(url);
        return url;
    }

    /**
     * Whether at least percents % of the url is cached; when not, its caching starts, so a later
     * call may answer true.
     */
    public boolean isCached(String url, int percents) {
        if (cacheFile(url).exists()) {
            return true;
        }
        long[] progress = downloads.get(url);
        if (progress != null) {
            return progress[1] > 0 && progress[0] * 100 >= (long) percents * progress[1];
        }
        startCaching(url);
        return false;
    }

    private void startCaching(final String url) {
        if (downloads.putIfAbsent(url, new long[]{0, -1}) != null) {
            return;
        }
        executor.execute(() -> {
            File file = cacheFile(url);
            File partial = new File(file.getPath() + ".download");
            try {
                cacheRoot.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long[] progress = downloads.get(url);
                progress[1] = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        progress[0] += read;
                    }
                } finally {
                    connection.disconnect();
                }
                if (!partial.renameTo(file)) {
                    partial.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                partial.delete();
            } finally {
                downloads.remove(url);
            }
        });
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        String extension = dot >= 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
