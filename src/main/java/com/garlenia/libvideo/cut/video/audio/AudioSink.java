package com.garlenia.libvideo.cut.video.audio;

/**
 * Takes decoded samples (interleaved stereo shorts) placed at a presentation sample.
 */
public interface AudioSink {
    void write(long presentationSample, short[] data, int offset, int numShorts);

    void clear();

    void release();

    void flush();
}
