package com.dorberel.kit.sdk.j.e;

import java.io.File;

/**
 * Reads a video's length for the media factory's checks.
 */
public interface c_2 {
    /**
     * The video's length in milliseconds, or 0 when it cannot be read.
     */
    long a(File video);
}
