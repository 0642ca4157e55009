/*
 * Wraps another audio sink so that, when the playback rate is not 1:1, interleaved 16-bit samples
 * are turned into bytes, run through a SoundTouch speed changer, and the output is drained in
 * chunks and written downstream with a running sample position of its own. At a 1:1 rate samples
 * skip SoundTouch. Non-1:1 writes and flush both go through drainOutput, which shares pcmBytes and
 * shortBuffer; until a non-1:1 write has created pcmBytes, draining writes nothing.
 */
package com.garlenia.libvideo.cut.video.playable;

import app.util.Logger;
import com.garlenia.libvideo.cut.soundtouch.SoundTouch;
import com.garlenia.libvideo.cut.video.audio.AudioSink;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A sink for decoded samples that runs them through a {@link SoundTouch}
 * before passing them on to the downstream sink.
 */
public class SoundTouchPlayable implements AudioSink {

    private final AudioSink downstream;
    private SoundTouch soundTouch;
    private final int chunkSize;
    private final short[] shortBuffer;
    private ByteBuffer directBuffer;
    private byte[] pcmBytes;
    /**
     * Minus one means no position yet: the first non-1:1 write adopts its caller's sample, and
     * clear resets it.
     */
    private long presentationSample = -1L;

    private int rateNum;
    private int rateDen;

    public SoundTouchPlayable(AudioSink downstream) {
        this.downstream = downstream;
        soundTouch = new SoundTouch(1, 2, 44100, 2, 1.0F, 1);
        chunkSize =  4096;
        directBuffer = null;
        shortBuffer = new short[chunkSize * 2];
        setRate(1, 1);
    }

    private short[] bytesToShorts(byte[] pcm, int size) {
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer().get(shortBuffer, 0, size / 2);
        return shortBuffer;
    }

    private void drainOutput() {
        if (pcmBytes == null) {
            return;
        }
        int bytesReceived;
        do {
            // Asks for up to chunkSize * 2 = 8192 bytes each pass and stops once none come back;
            // 8192 bytes become 4096 shorts and advance the position by 2048 frames.
            bytesReceived = soundTouch.receiveBytes(pcmBytes, chunkSize * 2);
            Logger.debug("SoundTouchPlayable", "bytesReceived:" + bytesReceived);
            if (bytesReceived > 0) {
                bytesToShorts(pcmBytes, bytesReceived);
                downstream.write(presentationSample, shortBuffer, 0, bytesReceived/ 2);
                // Two bytes per short, two channels per sample frame.
                presentationSample += bytesReceived/4;
            }
        } while (bytesReceived > 0);
    }

    private byte[] shortsToBytes(short[] data, int offset, int numShorts) {
        ((Buffer) directBuffer).rewind();
        directBuffer.asShortBuffer().put(data, offset, numShorts);
        ((Buffer) directBuffer).rewind();
        directBuffer.get(pcmBytes, 0, numShorts * 2);
        return pcmBytes;
    }

    @Override
    public synchronized void write(long presentationSample, short[] data, int offset, int numShorts) {
        // At a 1:1 rate the samples are passed on unchanged.
        if (rateNum == rateDen) {
            Logger.debug("AudioSpeed", "presentationSample:" + presentationSample +", _offset:" + offset + ", _numShorts:" + numShorts);
            downstream.write(presentationSample, data, offset, numShorts);
            return;
        }
        if (this.presentationSample == -1) {
            this.presentationSample = presentationSample;
        }
        // Only grows, so a shorter later call reuses the larger buffer; its native order sets how
        // each short is laid out in pcmBytes.
        if (directBuffer == null || directBuffer.capacity() < numShorts * 2) {
            directBuffer = ByteBuffer.allocateDirect(numShorts * 2).order(ByteOrder.nativeOrder());
        }
        // pcmBytes holds a whole call's input, and at least one chunk of output.
        if (pcmBytes == null || pcmBytes.length < numShorts * 2) {
            pcmBytes = new byte[Math.max(chunkSize * 2, numShorts * 2)];
        }
        if (numShorts > 0) {
            int putBytes = numShorts * 2;
            Logger.debug("SoundTouchPlayable", "putBytes:" + putBytes);
            soundTouch.putBytes(shortsToBytes(data, offset, numShorts), putBytes);
            drainOutput();
        }
    }

    @Override
    public synchronized void clear() {
        // Drops pending SoundTouch data and resets the position, so the next write restarts timing
        // from its caller's sample.
        soundTouch.clearBuffer(1);
        presentationSample = -1;
    }

    @Override
    public void release() {
        flush();
        soundTouch.clearBuffer(1);
        downstream.release();
    }

    @Override
    public synchronized void flush() {
        // Pushes out the samples SoundTouch still holds so the drain can emit the tail.
        soundTouch.finish();
        drainOutput();
    }

    public synchronized void setRate(int rateNum, int rateDen) {
        this.rateNum = rateNum;
        this.rateDen = rateDen;
        // The speed is the ratio as a float, so setRate(3, 2) gives 1.5, while equal values such
        // as 2 and 2 make write bypass SoundTouch.
        soundTouch.setSpeed((float) rateNum / rateDen);
    }

}
