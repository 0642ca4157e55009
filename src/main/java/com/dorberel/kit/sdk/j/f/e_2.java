package com.dorberel.kit.sdk.j.f;

import androidx.annotation.NonNull;

import java.io.File;

public final class e_2 {
    private final File a;

    /**
     * Holds one file fixed at construction; a() always returns that same reference.
     */
    e_2(@NonNull final File file) {
        this.a = file;
    }

    public final File a() {
        return this.a;
    }
}
