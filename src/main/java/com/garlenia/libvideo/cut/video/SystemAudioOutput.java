/*
 * Plays 16-bit stereo PCM through a streaming AudioTrack at a fixed 44100 Hz. The track is created
 * with the platform's minimum buffer size and started in the constructor, so write sends samples
 * straight to playback and ignores pts. clear drops queued audio, and close flushes, releases and
 * nulls the track, so a second close does nothing. stop and flush do nothing.
 */
package com.garlenia.libvideo.cut.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.util.Logger;

import com.garlenia.libvideo.cut.video.audio.AudioOutput;

/**
 * Implementation for AudioOutput interface
 */
public class SystemAudioOutput implements AudioOutput {
    private AudioTrack audioTrack;
    private final int minBufferSize;

    public SystemAudioOutput() {
        // getSampleRate returns the constant 44100, so it can be called here before the track
        // exists.
        this.minBufferSize = AudioTrack.getMinBufferSize(
                getSampleRate(),
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
        );

        Logger.d("SystemOutput", "SystemOutput: sampleRate = " + getSampleRate() + " minBufferSizeBytes = " + minBufferSize);

        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                getSampleRate(),
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM
        );

        audioTrack.play();
    }

    @Override
    public long getPlaybackHeadPosition() {
        // AudioTrack reports this position in frames, so one stereo frame counts once.
        return audioTrack.getPlaybackHeadPosition();
    }

    @Override
    public void pause() { audioTrack.pause();}

    @Override
    public void stop() {

    }

    @Override
    public void play() {
        audioTrack.play();
    }


    @Override
    public int getMinBufferSize() {
        return minBufferSize;
    }

    @Override
    public void write(long pts, short[] samples, int offsetInShorts, int sizeInShorts) {
        // Sizes are in shorts, so one stereo frame is two shorts; in stream mode this call blocks
        // until the data is queued.
        audioTrack.write(samples, offsetInShorts, sizeInShorts);
    }

    @Override
    public void flush() {

    }

    @Override
    public void clear() {
        // AudioTrack only discards buffered data on flush when paused or stopped, hence pause,
        // flush, then play.
        audioTrack.pause();
        audioTrack.flush();
        audioTrack.play();
    }

    @Override
    public void close() {
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
            Logger.d("SystemOutput", "SystemOutput closed");
        }
    }

    @Override
    public int getSampleRate() {
        return 44100;
    }
}
