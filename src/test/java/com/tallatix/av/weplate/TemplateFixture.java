package com.tallatix.av.weplate;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.tallatix.av.weplate.model.TemplateLayer;
import com.tallatix.av.weplate.model.TemplateMeta;
import com.tallatix.av.weplate.model.WorkProject;

import com.sun.net.httpserver.HttpServer;
import com.tallatix.av.weplate.manager.MediaManagerImpl;
import com.tallatix.av.weplate.manager.ProcessCallback;
import com.tallatix.av.weplate.util.Md5Utils;

import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test data: a template as the server ships it (source/config.json, bgAudio.mp3,
 * bgVideo_Bottom.mp4, maskVideo.mp4), its media described to Robolectric's MediaExtractor, and the
 * user's pictures for its two layers (keys "11" and "12").
 */
public final class TemplateFixture {
    public static final long DURATION_US = 1000000L;
    public static final String CONFIG = "{\"width\":720,\"height\":1280,\"layers\":["
            + "{\"key\":\"11\",\"rect\":[0,0,360,640]},{\"key\":\"12\",\"rect\":[360,640,720,1280]}]}";

    private TemplateFixture() {
    }

    /**
     * A media file with a video track (640x360, 30 fps) and/or an audio track, of the duration.
     */
    public static File media(File dir, String name, long durationUs, boolean video, boolean audio) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        describe(file, durationUs, video, audio);
        return file;
    }

    /**
     * Describes the tracks of a media file to MediaExtractor.
     */
    public static void describe(File file, long durationUs, boolean video, boolean audio) {
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        if (video) {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
            format.setLong(MediaFormat.KEY_DURATION, durationUs);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            ShadowMediaExtractor.addTrack(source, format, new byte[0]);
        }
        if (audio) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            format.setLong(MediaFormat.KEY_DURATION, durationUs);
            ShadowMediaExtractor.addTrack(source, format, new byte[0]);
        }
    }

    /**
     * Describes the media of a template extracted into a project's directory.
     */
    public static void describe(WorkProject project) {
        describe(project.getBgAudioFile(), DURATION_US, false, true);
        describe(project.getBottomVideoFile(), DURATION_US, true, true);
        describe(project.getMaskFile(), DURATION_US, true, false);
    }

    /**
     * Writes the template's files into dir/source.
     */
    public static void writeTemplate(File dir, boolean mask) throws IOException {
        File source = new File(dir, "source");
        source.mkdirs();
        Files.write(new File(source, "config.json").toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        media(source, "bgAudio.mp3", DURATION_US, false, true);
        media(source, "bgVideo_Bottom.mp4", DURATION_US, true, true);
        if (mask) {
            media(source, "maskVideo.mp4", DURATION_US, true, false);
        }
    }

    /**
     * The template's description, as converted from the server's template bean.
     */
    public static TemplateMeta meta(String md5) {
        TemplateMeta meta = new TemplateMeta(0, "Test Plate", "http://localhost/plate.zip", md5);
        meta.setLayers(new ArrayList<>(Arrays.asList(
                new TemplateLayer("first", 0, 0, "11"), new TemplateLayer("second", 0.5, 0.5, "12"))));
        return meta;
    }

    /**
     * The two pictures the user cropped, 37x23 and 41x29.
     */
    public static List<Bitmap> pictures() {
        return Arrays.asList(Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(41, 29, Bitmap.Config.ARGB_8888));
    }

    /**
     * A project on a template written into dir, with the user's pictures set.
     */
    public static WorkProject project(File dir, boolean mask) throws IOException {
        writeTemplate(dir, mask);
        WorkProject project = new WorkProject();
        project.setWorkDir(dir.getAbsolutePath());
        project.setTemplate(meta("0123456789abcdef0123456789abcdef"));
        project.setLayerBitmaps(pictures());
        return project;
    }

    /**
     * Zips dir's tree (plain, unencrypted) into zip.
     */
    public static void zip(File dir, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addTree(out, dir, "");
        }
    }

    private static void addTree(ZipOutputStream out, File file, String path) throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                addTree(out, child, path + child.getName() + (child.isDirectory() ? "/" : ""));
            }
            return;
        }
        out.putNextEntry(new ZipEntry(path));
        out.write(Files.readAllBytes(file.toPath()));
        out.closeEntry();
    }

    /**
     * Serves the file at http://localhost:port/name from a server on the loopback address.
     */
    public static HttpServer serve(File file) throws IOException {
        byte[] body = Files.readAllBytes(file.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + file.getName(), exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, File file) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + file.getName();
    }

    /**
     * Loads meta through MediaManagerImpl and returns how it ended: "downloaded", "local" or
     * "error".
     */
    public static String load(TemplateMeta meta) throws InterruptedException {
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

    /**
     * Downloads the template (with its mask video) through MediaManagerImpl, as the detail screen
     * does, and gives the current project the user's pictures, as the clip screen does.
     */
    public static WorkProject loadCurrentProject(File work) throws Exception {
        File template = new File(work, "template");
        writeTemplate(template, true);
        File zip = new File(work, "plate.zip");
        zip(template, zip);
        HttpServer server = serve(zip);
        try {
            TemplateMeta meta = meta(Md5Utils.computeMd5(zip));
            // a name of its own, so no earlier test's copy is found locally
            meta.name = "Plate " + work.getName();
            meta.folderName = url(server, zip);
            if (!"downloaded".equals(load(meta))) {
                throw new IllegalStateException("template not loaded");
            }
        } finally {
            server.stop(0);
        }
        WorkProject project = MediaManagerImpl.getInstance().getCurrentProject();
        describe(project);
        project.setLayerBitmaps(pictures());
        return project;
    }
}
