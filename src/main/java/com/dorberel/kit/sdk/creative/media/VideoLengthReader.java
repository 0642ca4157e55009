package com.dorberel.kit.sdk.creative.media;

import java.io.File;

/**
 * Reads a video's length for the media factory's checks.
 */
public interface VideoLengthReader {
    /**
     * The video's length in milliseconds, or 0 when it cannot be read.
     */
    long getLength(File video);
}
