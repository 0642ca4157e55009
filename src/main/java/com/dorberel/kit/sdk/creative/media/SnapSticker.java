package com.dorberel.kit.sdk.creative.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

import org.json.JSONObject;

public abstract class SnapSticker {
    /**
     * Implementations build JSON for the given uri, and getStickerFile() must never return null.
     */
    public abstract JSONObject toJson(@NonNull Uri uri, Context context);

    @NonNull
    public abstract File getStickerFile();
}
