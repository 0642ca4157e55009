package com.dorberel.kit.sdk.j.g;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Same kind and type strings as b, but with no further fields and never a file.
 */
public final class c_2 extends a {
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
