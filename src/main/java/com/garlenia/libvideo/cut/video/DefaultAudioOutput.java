package com.garlenia.libvideo.cut.video;

import android.os.SystemClock;

import com.garlenia.libvideo.cut.video.audio.AudioOutput;

/**
 * Plain stand-in of the device's audio track for preview (the device's own is SystemAudioOutput):
 * it plays in real time, so its playback head advances with the clock while playing, and it
 * counts the samples handed to it.
 */
public class DefaultAudioOutput implements AudioOutput {
    private static final int SAMPLE_RATE = 44100;
    private long playedFrames;
    private long playingSinceMs = -1;
    private long writtenFrames;

    @Override
    public synchronized long getPlaybackHeadPosition() {
        long frames = playedFrames;
        if (playingSinceMs >= 0) {
            frames += (SystemClock.elapsedRealtime() - playingSinceMs) * SAMPLE_RATE / 1000;
        }
        return frames;
    }

    @Override
    public synchronized void pause() {
        playedFrames = getPlaybackHeadPosition();
        playingSinceMs = -1;
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public synchronized void play() {
        if (playingSinceMs < 0) {
            playingSinceMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public int getMinBufferSize() {
        return 4096 * 4;
    }

    @Override
    public synchronized void write(long pts, short[] samples, int offsetInShorts, int sizeInShorts) {
        writtenFrames += sizeInShorts / 2;
    }

    @Override
    public void flush() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void close() {
        pause();
    }

    @Override
    public int getSampleRate() {
        return SAMPLE_RATE;
    }
}
