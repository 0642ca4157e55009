package com.dorberel.kit.sdk.j.f;

import javax.inject.Provider;

public final class c_2 implements dagger.internal.Factory<b> {
    private final Provider<com.dorberel.kit.sdk.j.e.c_2> a;

    public c_2(Provider<com.dorberel.kit.sdk.j.e.c_2> videoLengthReaderProvider) {
        this.a = videoLengthReaderProvider;
    }

    @Override
    public final b get() {
        return a(this.a.get());
    }

    /**
     * Builds a new b around the given media source on every call; nothing is cached.
     */
    public static b a(com.dorberel.kit.sdk.j.e.c_2 mediaSource) {
        return new b(mediaSource);
    }
}
