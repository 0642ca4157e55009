/*
 * Holds two direct buffers, sps and pps, each of the same capacity, with a size field for each.
 * Capacity 64 allocates 64 bytes for each buffer, 128 bytes in all.
 */
package com.xl.media.library.base;

import java.nio.ByteBuffer;

public class Sps_pps_buffer {
    public int capacity;
    public ByteBuffer sps;
    public ByteBuffer pps;

    public int sps_size = 0;
    public int pps_size = 0;

    public Sps_pps_buffer(int capacity){
        this.capacity = capacity;
        sps = ByteBuffer.allocateDirect(capacity);
        pps = ByteBuffer.allocateDirect(capacity);
    }
}
