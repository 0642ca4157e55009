package com.dorberel.kit.sdk.j.g;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Base for content kinds. Name and title stay null until set through g and h; subclasses define c,
 * d and e.
 */
public abstract class a {
    @Nullable
    private String b;
    @Nullable
    private String c;
    @Nullable
    protected com.dorberel.kit.sdk.j.f.d_2 a;

    @Nullable
    public String a() {
        return this.b;
    }

    @Nullable
    public String b() {
        return this.c;
    }

    @Nullable
    public com.dorberel.kit.sdk.j.f.d_2 f() {
        return this.a;
    }

    public abstract String c();

    public abstract String d();

    @Nullable
    public abstract File e();

    public void g(@Nullable String name) {
        this.b = name;
    }

    public void h(@Nullable String title) {
        this.c = title;
    }
}
