package com.dorberel.kit.sdk.creative.model;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Same kind and type strings as SnapLensContent, but with no further fields and never a file.
 */
public final class SnapLiveCameraContent extends SnapContent {
    @Override
    public final String getKind() {
        return "camera";
    }

    @Override
    public final String getMimeType() {
        return "*/*";
    }

    @Override
    @Nullable
    public final File getMediaFile() {
        return null;
    }
}
