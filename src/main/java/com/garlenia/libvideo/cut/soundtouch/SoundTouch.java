package com.garlenia.libvideo.cut.soundtouch;

import java.io.ByteArrayOutputStream;

/**
 * Plain stand-in of the native SoundTouch library (libsoundtouch over JNI): it changes the speed of
 * 16-bit PCM by taking every speed-th sample frame (no pitch correction), buffering what it
 * gives until receiveBytes takes it.
 */
public class SoundTouch {
    private final int channels;
    private float speed;
    private double position;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private byte[] out = new byte[0];
    private int outLength;

    public SoundTouch(int track, int channels, int sampleRate, int bytesPerSample, float tempo, float pitch) {
        this.channels = channels;
        this.speed = tempo;
    }

    /**
     * Loads the native library on the device; nothing to load here.
     */
    public static void init() {
    }

    public synchronized void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized void putBytes(byte[] input, int length) {
        int frameBytes = channels * 2;
        int frames = length / frameBytes;
        while (position < frames) {
            pending.write(input, (int) position * frameBytes, frameBytes);
            position += speed;
        }
        position -= frames;
        byte[] more = pending.toByteArray();
        pending.reset();
        byte[] grown = new byte[outLength + more.length];
        System.arraycopy(out, 0, grown, 0, outLength);
        System.arraycopy(more, 0, grown, outLength, more.length);
        out = grown;
        outLength = grown.length;
    }

    public synchronized int receiveBytes(byte[] output, int length) {
        int n = Math.min(length, outLength);
        System.arraycopy(out, 0, output, 0, n);
        System.arraycopy(out, n, out, 0, outLength - n);
        outLength -= n;
        return n;
    }

    public synchronized void clearBuffer(int which) {
        outLength = 0;
        position = 0;
    }

    public synchronized void finish() {
    }
}
