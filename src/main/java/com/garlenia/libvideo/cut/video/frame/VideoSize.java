/*
 * Fixed width and height of a video; toString prints them as, for example, 720x1280.
 */
package com.garlenia.libvideo.cut.video.frame;

public class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
