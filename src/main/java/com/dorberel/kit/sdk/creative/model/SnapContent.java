package com.dorberel.kit.sdk.creative.model;

import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.creative.media.SnapSticker;

import java.io.File;

/**
 * Base for content kinds. The attachment url and the caption stay null until set; subclasses
 * define the kind, the mime type and the media file.
 */
public abstract class SnapContent {
    @Nullable
    private String attachmentUrl;
    @Nullable
    private String captionText;
    @Nullable
    protected SnapSticker sticker;

    @Nullable
    public String getAttachmentUrl() {
        return this.attachmentUrl;
    }

    @Nullable
    public String getCaptionText() {
        return this.captionText;
    }

    @Nullable
    public SnapSticker getSticker() {
        return this.sticker;
    }

    public abstract String getKind();

    public abstract String getMimeType();

    @Nullable
    public abstract File getMediaFile();

    public void setAttachmentUrl(@Nullable String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setCaptionText(@Nullable String captionText) {
        this.captionText = captionText;
    }
}
