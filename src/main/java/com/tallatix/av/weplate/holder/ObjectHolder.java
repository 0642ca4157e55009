/*
 * Wrapper that carries one Object reference, which may be null.
 */
package com.tallatix.av.weplate.holder;

public class ObjectHolder {
    public final Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
