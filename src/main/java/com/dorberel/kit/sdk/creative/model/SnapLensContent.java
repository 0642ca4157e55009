/*
 * Content of the camera kind that names a lens by its id and may carry launch data; the caption
 * and attachment url come from SnapContent.
 */
package com.dorberel.kit.sdk.creative.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.creative.media.SnapLensLaunchData;

import java.io.File;

public final class SnapLensContent extends SnapContent {
    @NonNull
    private String lensId;
    @Nullable
    private SnapLensLaunchData launchData;

    /**
     * The value backs getLensId(), which must never return null.
     */
    public SnapLensContent(@NonNull String value) {
        this.lensId = value;
    }

    @NonNull
    public final String getLensId() {
        return this.lensId;
    }

    @Nullable
    public final String getLaunchData() {
        // The field is read into a local once, so the null check and the call use the same
        // reference.
        SnapLensLaunchData key = this.launchData;
        return key != null ? key.getLaunchData() : null;
    }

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
        // Because no file is returned, send adds no stream extra and no read grant; the Intent
        // carries only the kind, the type and any caption or url.
        return null;
    }
}
