package com.dorberel.kit.sdk.j.f;

import androidx.annotation.NonNull;

import com.dorberel.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.dorberel.kit.sdk.creative.exceptions.SnapVideoLengthException;
import com.dorberel.kit.sdk.j.e.c_2;

import java.io.File;

/**
 * Media factory: wraps a video file for a share after checking its size and length.
 */
public final class b {
    private static final long MAX_SIZE_BYTES = 300L * 1024 * 1024;
    private static final long MAX_VIDEO_LENGTH_MS = 60 * 1000L;

    private final c_2 a;

    public b(c_2 videoLengthReader) {
        this.a = videoLengthReader;
    }

    @NonNull
    public final e_2 a(@NonNull File file) throws SnapMediaSizeException, SnapVideoLengthException {
        if (file.length() > MAX_SIZE_BYTES) {
            throw new SnapMediaSizeException("Media file size must be 300 MB or less");
        }
        if (this.a.a(file) > MAX_VIDEO_LENGTH_MS) {
            throw new SnapVideoLengthException("Video length must be 60 seconds or less");
        }
        return new e_2(file);
    }
}
