package com.garlenia.libvideo.cut.video.writer;

import android.view.Surface;

import app.player.instance.ScreenPass;

import com.garlenia.libvideo.cut.video.audio.AudioOutput;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import media.core.engine.render.egl.EglCore;

/**
 * Plain stand-in of the device's MP4 encoder and muxer (MediaCodec + MediaMuxer): it writes what it
 * is handed into a simple text container. The first line names the tracks
 * ("MP4-STANDIN video 720x1280 30fps audio 44100Hz"), then one "V <pts us> <what the frame shows>"
 * line per encoded frame and one "A <sample> <frames>" line per block of audio, and "END" on close.
 * As the export player's audio output it plays nothing, so its playback head stays at 0.
 */
public class Mp4Writer implements AudioOutput {
    private final PrintWriter out;
    private int width;
    private int height;
    private int fps;
    private int sampleRate = 44100;
    private long videoTimeUs;
    private long audioTimeSamples;

    public Mp4Writer(String path) throws IOException {
        out = new PrintWriter(new FileWriter(path));
    }

    /**
     * Encoders take even sizes only, so odd sizes are rounded down.
     */
    public void setupVideo(EglCore core, int width, int height, int bitRate, int fps, Surface preview, boolean flip) {
        this.width = width & ~1;
        this.height = height & ~1;
        this.fps = fps;
    }

    public void setupAudio(int sampleRate, int bitRate) {
        this.sampleRate = sampleRate;
        out.println("MP4-STANDIN video " + width + "x" + height + " " + fps + "fps audio " + sampleRate + "Hz");
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAudioTime(long samples) {
        audioTimeSamples = samples;
    }

    public void setVideoTime(long timeUs) {
        videoTimeUs = timeUs;
    }

    /**
     * Encodes what the screen shows as the frame at the video time.
     */
    public void encodeFrame() {
        out.println("V " + videoTimeUs + " " + String.join(" | ", ScreenPass.lastFrame()));
    }

    @Override
    public void write(long pts, short[] samples, int offsetInShorts, int sizeInShorts) {
        out.println("A " + pts + " " + sizeInShorts / 2);
    }

    @Override
    public long getPlaybackHeadPosition() {
        return 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void play() {
    }

    @Override
    public int getMinBufferSize() {
        return 0;
    }

    @Override
    public void flush() {
        out.flush();
    }

    @Override
    public void clear() {
    }

    @Override
    public void close() {
        out.println("END");
        out.close();
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }
}
