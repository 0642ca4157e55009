/*
 * start runs run on a new thread. run connects, accepts only HTTP 200, and streams the body into a
 * sibling file whose name ends in ".part". It then swaps that file in for dest. cancel sets a
 * shared flag that the thread checks between reads and before each callback. The listener is
 * called on the download thread, not the caller's.
 */
package com.tallatix.av.weplate.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on its own thread, reporting progress in percent. The file is written
 * beside the target and moved there once complete, so a cancelled or failed download leaves no
 * partial file behind. After cancel no callback is made.
 */
public class DownloadTask {

    /**
     * Volatile because cancel writes it on the caller's thread while run reads it on the download
     * thread.
     */
    private volatile boolean cancelled;
    /**
     * Holds the thread from the latest start; cancel interrupts only that one.
     */
    private Thread thread;

    public void start(String url, File dest, DownloadListener listener) {
        thread = new Thread(() -> run(url, dest, listener), "DownloadTask");
        thread.start();
    }

    public void cancel() {
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void run(String url, File dest, DownloadListener listener) {
        // For dest /a/t.zip, bytes go to /a/t.zip.part until the download is complete.
        File part = new File(dest.getAbsolutePath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status other than 200, such as 206 or 404, fails the download through onError.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // Without a known length the server reports -1, so the check below never passes and no
            // progress is sent.
            long total = connection.getContentLength();
            long received = 0;
            int lastPercent = -1;
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked after each read returns, so a chunk already read is
                    // dropped unwritten.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    if (total > 0) {
                        // received is a long, so received * 100 cannot overflow; 4096 of 8192
                        // bytes gives 50. Only a changed percent is sent, so there are at most 101
                        // calls.
                        int percent = (int) (received * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            }
            if (cancelled) {
                part.delete();
                return;
            }
            // An existing dest is removed first so that the rename has nothing in its way.
            if (dest.exists()) {
                dest.delete();
            }
            if (!part.renameTo(dest)) {
                throw new IOException("cannot move download to " + dest);
            }
            listener.onComplete(dest);
        } catch (Exception e) {
            // A failed rename reaches here too; the partial file is deleted, and onError is
            // skipped when the failure came after cancel.
            part.delete();
            if (!cancelled) {
                listener.onError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface DownloadListener {
        void onComplete(File file);

        void onProgress(int percent);

        void onError(Exception exception);
    }
}
