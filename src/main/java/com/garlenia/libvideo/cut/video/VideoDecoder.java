package com.garlenia.libvideo.cut.video;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.garlenia.libvideo.cut.video.frame.DecodedFrame;
import com.garlenia.libvideo.cut.video.frame.VideoFrameScaler;
import com.garlenia.libvideo.cut.video.frame.VideoSize;

import java.io.File;
import java.io.IOException;

/**
 * Plain stand-in of the device's video decoder (MediaCodec decoding into a texture): it reads the
 * video track's format through MediaExtractor and yields one frame per frame interval of the track
 * from the start time to the end of the source, each scaled into a texture of the scaler that
 * names the file and the frame's time.
 */
public class VideoDecoder {
    private String name;
    private VideoSize size;
    private long frameIntervalUs;
    private VideoFrameScaler scaler;
    private long nextUs;
    private long endUs;
    private boolean started;

    public void open(String path) throws IOException {
        MediaExtractor extractor = MediaUtils.createExtractor(path);
        MediaFormat format = MediaUtils.getVideoFormat(extractor);
        extractor.release();
        if (format == null) {
            throw new IOException("no video track in " + path);
        }
        name = new File(path).getName();
        size = new VideoSize(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
        int fps = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
        frameIntervalUs = 1000000L / fps;
    }

    public VideoSize getVideoSize() {
        return size;
    }

    /**
     * Decodes from the frame at or before startUs to the end of the source.
     */
    public void start(VideoFrameScaler scaler, long sourceDurationUs, long startUs, long endTimeUs, boolean loop) {
        this.scaler = scaler;
        this.nextUs = startUs / frameIntervalUs * frameIntervalUs;
        this.endUs = sourceDurationUs;
        this.started = true;
    }

    /**
     * The next frame, or null after the last one.
     */
    public DecodedFrame readFrame() {
        if (!started || nextUs >= endUs) {
            return null;
        }
        long timeUs = nextUs;
        nextUs += frameIntervalUs;
        return scaler.scale(timeUs, name + "@" + timeUs / 1000 + "ms");
    }

    public void stop() {
        started = false;
    }

    public void close(boolean releaseFrames) {
        stop();
        scaler = null;
    }
}
