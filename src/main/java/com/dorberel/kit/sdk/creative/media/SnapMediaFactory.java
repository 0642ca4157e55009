/*
 * getSnapVideoFromFile checks the file's byte length first and its playing time second, read
 * through the injected VideoLengthReader, and wraps the file in a SnapVideoFile only when both are
 * within the limits.
 */
package com.dorberel.kit.sdk.creative.media;

import androidx.annotation.NonNull;

import com.dorberel.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.dorberel.kit.sdk.creative.exceptions.SnapVideoLengthException;

import java.io.File;

/**
 * Media factory: wraps a video file for a share after checking its size and length.
 */
public final class SnapMediaFactory {
    /**
     * 300 × 1024 × 1024 = 314,572,800 bytes; a file of exactly that size passes, since the check
     * uses >.
     */
    private static final long MAX_SIZE_BYTES = 300L * 1024 * 1024;
    private static final long MAX_VIDEO_LENGTH_MS = 60 * 1000L;

    private final VideoLengthReader videoLengthReader;

    public SnapMediaFactory(VideoLengthReader videoLengthReader) {
        this.videoLengthReader = videoLengthReader;
    }

    @NonNull
    public final SnapVideoFile getSnapVideoFromFile(@NonNull File file) throws SnapMediaSizeException, SnapVideoLengthException {
        if (file.length() > MAX_SIZE_BYTES) {
            throw new SnapMediaSizeException("Media file size must be 300 MB or less");
        }
        // A video of exactly 60,000 ms passes, and so does one the reader reports as 0.
        if (this.videoLengthReader.getLength(file) > MAX_VIDEO_LENGTH_MS) {
            throw new SnapVideoLengthException("Video length must be 60 seconds or less");
        }
        return new SnapVideoFile(file);
    }
}
