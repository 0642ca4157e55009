package com.dorberel.kit.sdk.j.g;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.j.f.e_2;

import java.io.File;

public final class d_2 extends a {
    private e_2 d;

    /**
     * The wrapped value backs e(), so a null argument makes e() throw.
     */
    public d_2(@NonNull e_2 file) {
        this.d = file;
    }

    @Override
    @Nullable
    public final File e() {
        return this.d.a();
    }

    @Override
    public final String c() {
        return "preview";
    }

    @Override
    public final String d() {
        return "snapvideo/*";
    }
}
