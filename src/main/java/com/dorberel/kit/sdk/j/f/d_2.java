package com.dorberel.kit.sdk.j.f;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

import org.json.JSONObject;

public abstract class d_2 {
    /**
     * Implementations build JSON for the given uri, and b() must never return null.
     */
    public abstract JSONObject a(@NonNull Uri uri, Context context);

    @NonNull
    public abstract File b();
}
