package com.dorberel.kit.sdk.creative.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.creative.media.SnapVideoFile;

import java.io.File;

public final class SnapVideoContent extends SnapContent {
    private SnapVideoFile videoFile;

    /**
     * The wrapped value backs getMediaFile(), so a null argument makes getMediaFile() throw.
     */
    public SnapVideoContent(@NonNull SnapVideoFile file) {
        this.videoFile = file;
    }

    @Override
    @Nullable
    public final File getMediaFile() {
        return this.videoFile.getVideoFile();
    }

    @Override
    public final String getKind() {
        // send puts this kind into the Intent's data Uri, alongside the type below.
        return "preview";
    }

    @Override
    public final String getMimeType() {
        return "snapvideo/*";
    }
}
