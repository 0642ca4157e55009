package com.garlenia.libvideo.cut.video.frame;

import app.video.core.player.gl.TextureTracker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales decoded frames down to width x height into a pool of textures, so a clip holds small
 * frames instead of full-size ones. A frame's texture goes back to the pool with releaseFrame;
 * release deletes the pool. The scaling draw is the plain stand-in of the GL renderer (the frame
 * keeps the description of what it shows).
 */
public class VideoFrameScaler {
    private final int poolSize;
    private final int width;
    private final int height;
    private final ArrayDeque<Integer> free = new ArrayDeque<>();
    private final List<Integer> all = new ArrayList<>();

    public VideoFrameScaler(int poolSize, int width, int height) {
        this.poolSize = poolSize;
        this.width = width;
        this.height = height;
    }

    /**
     * Puts a decoded picture into a pooled texture.
     */
    public synchronized DecodedFrame scale(long timeUs, String picture) {
        Integer texture = free.poll();
        if (texture == null) {
            texture = TextureTracker.create(picture);
            all.add(texture);
        } else {
            TextureTracker.setContent(texture, picture);
        }
        return new DecodedFrame(timeUs, texture, width, height);
    }

    public synchronized void releaseFrame(DecodedFrame frame) {
        if (frame != null && all.contains(frame.textureId) && !free.contains(frame.textureId)) {
            free.add(frame.textureId);
        }
    }

    public synchronized void release() {
        for (int texture : all) {
            TextureTracker.delete(texture);
        }
        all.clear();
        free.clear();
    }
}
