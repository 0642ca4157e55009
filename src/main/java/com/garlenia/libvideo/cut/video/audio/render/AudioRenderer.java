package com.garlenia.libvideo.cut.video.audio.render;

import app.player.instance.Renderer;
import app.player.instance.TimeMapper;

import com.garlenia.libvideo.cut.video.audio.AudioOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixes the clips' audio streams into an AudioOutput and keeps the playback clock. The clock
 * counts samples: it runs with the output's playback head while started and not paused, and stands
 * still otherwise; seek moves it. sync writes the mix up to the clock position, plus a lead while
 * running so the output never runs dry.
 */
public class AudioRenderer implements Renderer {
    private static final int LEAD_FRAMES = 4096;

    private final AudioOutput output;
    private final List<AudioStream> streams = new ArrayList<>();
    // clock position when it last stopped or was moved, and the output's head at that moment
    private long basePosition;
    private long headAtBase;
    private boolean halted;
    private boolean paused = true;
    // position up to which the mix has been written to the output
    private long written;
    private long endSample = Long.MAX_VALUE;
    private long durationUs;
    private long speedNum = 1;
    private long speedDen = 1;

    public AudioRenderer(AudioOutput output) {
        this.output = output;
    }

    private boolean running() {
        return !halted && !paused;
    }

    // called before the clock starts or stops running
    private void holdClock() {
        basePosition = getPosition();
        headAtBase = output.getPlaybackHeadPosition();
    }

    @Override
    public synchronized long getPosition() {
        if (!running()) {
            return basePosition;
        }
        return basePosition + (output.getPlaybackHeadPosition() - headAtBase) * speedNum / speedDen;
    }

    @Override
    public synchronized long getWindow() {
        return written;
    }

    @Override
    public synchronized void halt() {
        holdClock();
        halted = true;
        output.pause();
    }

    @Override
    public synchronized void start() {
        holdClock();
        halted = false;
        if (!paused) {
            output.play();
        }
    }

    @Override
    public synchronized void pause() {
        holdClock();
        paused = true;
        output.pause();
    }

    @Override
    public synchronized void resume() {
        holdClock();
        paused = false;
        if (!halted) {
            output.play();
        }
    }

    @Override
    public synchronized void release() {
        streams.clear();
    }

    @Override
    public synchronized void clear() {
        output.clear();
        written = getPosition();
    }

    @Override
    public synchronized void seek(long position) {
        basePosition = position;
        headAtBase = output.getPlaybackHeadPosition();
        // moving back drops what was written beyond; moving on keeps writing from where it was
        if (position < written) {
            written = position;
        }
    }

    @Override
    public synchronized void sync() {
        long target = getPosition() + (running() ? LEAD_FRAMES : 0);
        writeUpTo(Math.min(target, endSample));
    }

    private void writeUpTo(long target) {
        if (target <= written) {
            return;
        }
        int frames = (int) (target - written);
        short[] pcm = new short[frames * 2];
        float[] mix = new float[2];
        for (int i = 0; i < frames; i++) {
            mix[0] = 0;
            mix[1] = 0;
            for (AudioStream stream : streams) {
                stream.mixInto(written + i, mix);
            }
            pcm[i * 2] = clip(mix[0]);
            pcm[i * 2 + 1] = clip(mix[1]);
        }
        output.write(written, pcm, 0, pcm.length);
        written = target;
    }

    private static short clip(float sample) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
    }

    @Override
    public synchronized void setSpeed(long num, long den) {
        holdClock();
        speedNum = num;
        speedDen = den;
    }

    @Override
    public synchronized void setDuration(long durationUs) {
        this.durationUs = durationUs;
        endSample = durationUs * output.getSampleRate() / 1000000L;
        writeUpTo(endSample);
    }

    @Override
    public synchronized void close() {
        streams.clear();
    }

    @Override
    public boolean hasAudio() {
        return true;
    }

    @Override
    public synchronized AudioStream createStream(long lastSample, long startUs, float gain, TimeMapper mapper) {
        AudioStream stream = new AudioStream(lastSample, startUs);
        stream.volume = gain;
        streams.add(stream);
        return stream;
    }

    @Override
    public synchronized void releaseStream(AudioStream stream) {
        streams.remove(stream);
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
