package com.garlenia.libvideo.cut.video.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.garlenia.libvideo.cut.video.MediaUtils;

import java.io.IOException;

/**
 * Plain stand-in of the device's audio decoder (MediaCodec): it reads the audio track's format
 * through MediaExtractor and yields the track as 44.1 kHz stereo PCM to the frame source, silent
 * since there is no codec to decode the samples.
 */
public class AudioDecoder {
    private static final int CHUNK_FRAMES = 4096;
    private long trackDurationUs;
    private volatile boolean stopped;

    public void open(String path) throws IOException {
        MediaExtractor extractor = MediaUtils.createExtractor(path);
        MediaFormat format = MediaUtils.getAudioFormat(extractor);
        extractor.release();
        if (format == null) {
            throw new IOException("no audio track in " + path);
        }
        trackDurationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
    }

    /**
     * Decodes the track from startUs, at most frames sample frames, into the source; sample
     * positions are counted from the first decoded frame.
     */
    public void start(AudioFrameSource source, long audioDurationUs, long startUs, long frames) {
        stopped = false;
        long available = Math.max(0, trackDurationUs - startUs) * 44100 / 1000000L;
        long total = Math.min(frames, available);
        short[] chunk = new short[CHUNK_FRAMES * 2];
        for (long written = 0; written < total && !stopped; written += CHUNK_FRAMES) {
            int n = (int) Math.min(CHUNK_FRAMES, total - written);
            source.write(written, chunk, 0, n * 2);
        }
    }

    public void stop() {
        stopped = true;
    }
}
