package com.dorberel.kit.sdk.j.g;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class b extends a {
    @NonNull
    private String d;
    @Nullable
    private com.dorberel.kit.sdk.j.f.a e;

    /**
     * The value backs i(), which must never return null.
     */
    public b(@NonNull String value) {
        this.d = value;
    }

    @NonNull
    public final String i() {
        return this.d;
    }

    @Nullable
    public final String j() {
        // The field is read once so the null check and the call see the same value; null when none
        // is set.
        com.dorberel.kit.sdk.j.f.a key = this.e;
        return key != null ? key.a() : null;
    }

    @Override
    public final String c() {
        return "camera";
    }

    @Override
    public final String d() {
        return "*/*";
    }

    @Override
    @Nullable
    public final File e() {
        return null;
    }
}
