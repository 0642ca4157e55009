/*
 * Holds one image's target pixel size and source Uri for a crop slot. getRatio derives the
 * width-to-height aspect that the crop view uses as its crop frame, and toString includes that
 * derived ratio.
 */
package com.tallatix.av.weplate.view.corp;

import android.net.Uri;

public class CropImageInfo {
    private int width;
    private int height;
    private Uri uri;

    public CropImageInfo(int width, int height, Uri uri) {
        this.width = width;
        this.height = height;
        this.uri = uri;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The float cast keeps the fraction: 1080x1080 gives 1.0 instead of integer division. A height
     * of 0 gives Infinity, or NaN when width is also 0.
     */
    public float getRatio() {
        return width / (float) height;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "CropImageInfo{" +
                "width=" + width +
                ", height=" + height +
                ", ratio=" + getRatio() +
                ", uri=" + uri +
                '}';
    }
}
