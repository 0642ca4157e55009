package com.tallatix.av.weplate.manager;

/**
 * The shapes a template comes in: square, or 9:16 portrait.
 */
public enum AspectRatio {
    r1x1(1, 1),
    r9x16(9, 16);

    private final int width;
    private final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Width over height, e.g. 0.5625 for 9:16.
     */
    public float getRatio() {
        return (float) width / height;
    }

    /**
     * The ratio as it travels in an intent.
     */
    public float getValue() {
        return getRatio();
    }
}
