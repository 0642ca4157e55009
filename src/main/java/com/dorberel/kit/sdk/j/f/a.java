package com.dorberel.kit.sdk.j.f;

/**
 * Subclasses supply one string through a(); b.j() in this kit returns it, or null when none is
 * set.
 */
public abstract class a {
    public abstract String a();
}
