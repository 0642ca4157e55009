/*
 * Connects a clip's audio decoding to a renderer stream: writes go straight to the stream, and
 * release detaches the stream from its renderer.
 */
package com.garlenia.libvideo.cut.video.audio;

import app.player.instance.Renderer;

/**
 * Hands what a clip's audio decoder yields to the clip's stream in the renderer.
 */
public class AudioFrameSource implements AudioSink {
    private final Renderer renderer;
    private final Renderer.AudioStream stream;

    public AudioFrameSource(Renderer renderer, Renderer.AudioStream stream) {
        this.renderer = renderer;
        this.stream = stream;
    }

    @Override
    public void write(long presentationSample, short[] data, int offset, int numShorts) {
        // The sample position is passed on unchanged; AudioDecoder counts it from its first
        // decoded frame.
        stream.write(presentationSample, data, offset, numShorts);
    }

    @Override
    public void clear() {
    }

    @Override
    public void release() {
        renderer.releaseStream(stream);
    }

    @Override
    public void flush() {
    }
}
