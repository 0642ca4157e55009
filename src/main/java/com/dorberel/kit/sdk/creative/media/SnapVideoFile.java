package com.dorberel.kit.sdk.creative.media;

import androidx.annotation.NonNull;

import java.io.File;

public final class SnapVideoFile {
    private final File videoFile;

    /**
     * Holds one file fixed at construction; getVideoFile() always returns that same
     * reference.
     */
    SnapVideoFile(@NonNull final File file) {
        this.videoFile = file;
    }

    public final File getVideoFile() {
        return this.videoFile;
    }
}
