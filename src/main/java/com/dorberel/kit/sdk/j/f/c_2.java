package com.dorberel.kit.sdk.j.f;

public final class c_2 implements dagger.internal.c_2<b> {
    /**
     * Builds a new b around the given media source on every call; nothing is cached.
     */
    public static b a(com.dorberel.kit.sdk.j.e.c_2 mediaSource) {
        return new b(mediaSource);
    }
}
