package com.garlenia.libvideo.cut.video.audio;

/**
 * Where mixed audio goes: the device's audio track in preview, the encoder in export. Samples are
 * interleaved stereo shorts; the playback head counts frames played.
 */
public interface AudioOutput {
    long getPlaybackHeadPosition();

    void pause();

    void stop();

    void play();

    int getMinBufferSize();

    void write(long pts, short[] samples, int offsetInShorts, int sizeInShorts);

    void flush();

    void clear();

    void close();

    int getSampleRate();
}
