/*
 * Renders a playlist offline into an MP4 file, one output frame per loop step. encode creates an
 * EGL context and an Mp4Writer on a temp file, and it drives a Player that renders into the
 * writer. Each step turns the frame index into a video time in microseconds and an audio time in
 * samples and maps them through player.toPlayTime. It then encodes a frame when tick reports one.
 * The loop ends at the playlist duration or after cancel; a cancelled run deletes the temp file,
 * and a finished one moves it onto the target path.
 */
package com.garlenia.libvideo.cut.video;

import android.annotation.SuppressLint;

import app.player.instance.Player;
import app.player.instance.Playlist;
import app.player.instance.Ratio;
import media.core.engine.render.egl.EglCore;

import app.util.Logger;

import com.garlenia.libvideo.cut.video.writer.Mp4Writer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Mp4Generator {
    /**
     * Volatile so a cancel() from another thread is seen by the encode loop at its next iteration.
     */
    private volatile boolean cancelled = false;

    /**
     * Optional; receives the video pts in microseconds for each frame that the player ticked.
     */
    public ProgressListener progressListener = null;

    public interface EncodeListener {
        public void onFrameEncoded(long pts, long duration);
    }

    public interface ProgressListener {
        public void onProgress(long pts);
    }

    public Mp4Generator(){
    }

    public void cancel(){
        this.cancelled = true;
    }

    @SuppressLint("DefaultLocale")
    public boolean encode(
            String videoPath,
            Playlist playlist,
            final int videoWidth,
            final int videoHeight,
            final int videoBitRate,
            final int framePerSecond,
            final Ratio speed,
            EncodeListener listener) throws IOException {
        EglCore core = EglCore.create("encoder");

        // Output goes to videoPath + ".mp4.tmp" so the target file is only replaced after the loop
        // finishes uncancelled.
        File videoTmpFile = new File(videoPath + ".mp4.tmp");
        File videoFile = new File(videoPath);
        Mp4Writer writer = new Mp4Writer(videoTmpFile.getAbsolutePath());
        writer.setupVideo(
                core,
                videoWidth,
                videoHeight,
                videoBitRate,
                framePerSecond,
                null,
                false
        );
        writer.setupAudio(44100, 128000);

        // The viewport uses the size the writer reports, not the requested videoWidth and
        // videoHeight.
        final int width = writer.getWidth();
        final int height = writer.getHeight();
        final Player player = new Player(writer);
        player.seekRenderer(0);
        player.setPlaylist(playlist, false);
        player.setViewport(0, 0, width, height);
        player.setSpeed(speed);


        long frame = 0;
        long playDuration = playlist.getDuration();

        long t1 = System.currentTimeMillis();
        while (true) {
            // Example: at 30 fps, frame 45 gives pts = 45*1000000/30 = 1,500,000 µs and, at 44100
            // Hz, timeSamples = 45*44100/30 = 66,150; multiplying before dividing keeps precision
            // in long arithmetic.
            long pts = frame * 1000000L / framePerSecond;
            long timeSamples = frame * writer.getSampleRate()  / framePerSecond;
            long playTime = player.toPlayTime(pts);
            long playTimeSamples = player.toPlayTime(timeSamples);
            // Checked before encoding, so no frame whose play time reaches playDuration is
            // encoded.
            if (cancelled || playTime >= playDuration) {
                break;
            }

            Logger.i("Mp4Generator", String.format("frame:%d timeSamples:%d", frame,timeSamples));
            player.seekRenderer(playTimeSamples);
            writer.setAudioTime(timeSamples);
            writer.setVideoTime(pts);
            // Only frames for which tick returns true are encoded and sent to progressListener,
            // while listener is called on every iteration.
            if (player.tick(true)) {
                if (progressListener != null) {
                    progressListener.onProgress(pts);
                }
                writer.encodeFrame();
            }

            player.getRenderer().seek(playTimeSamples);

            if (listener != null) {
                listener.onFrameEncoded(player.getPosition(), playDuration);
            }

            ++frame;
        }

        long t2 = System.currentTimeMillis();
        player.setDuration();
        player.stop();
        core.release();
        long t3 = System.currentTimeMillis();

        if (cancelled) {
            videoTmpFile.delete();
            return false;
        } else {
            // The old target is deleted first so the rename can take its place; if delete returns
            // false (also when no target existed) or rename fails, the temp file is copied and
            // then deleted.
            if (!videoFile.delete() || !videoTmpFile.renameTo(videoFile)) {
                copyFile(videoTmpFile, videoFile.getAbsolutePath());
                videoTmpFile.delete();
            }
            Logger.i("encodeMp4", "PlayerEncodeVideo, "
                    + String.format("videoPath : %s, exit : %s", videoFile.getAbsolutePath(), videoFile.exists())
            );
            if (listener != null) {
                // A final call with position equal to duration reports completion.
                listener.onFrameEncoded(playDuration, playDuration);
            }
            long t4 = System.currentTimeMillis();

            Logger.i("encodeMp4", String.format("t2-t1:%s, t3-t2:%s, t4-t3:%s", (t2 - t1), (t3 - t2), (t4-t3)));
            return true;
        }
    }

    /**
     * A failure is logged and thrown, so encode fails and keeps the temp file.
     */
    private static void copyFile(File file, String newPath) throws IOException {
        // A missing source returns quietly without creating newPath.
        if (!file.exists())
            return;

        try {
            if (file.exists()) {
                try (InputStream inStream = new FileInputStream(file.getPath()); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // Copies in 1 KB chunks until read returns -1; try-with-resources closes both
                    // streams even when a write throws.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            Logger.i("Mp4Generator", "复制单个文件操作出错");
            throw e;
        }
    }
}
