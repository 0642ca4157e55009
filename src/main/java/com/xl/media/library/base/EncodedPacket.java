/*
 * Holds one encoded packet: the bytes in buffer, the count of valid bytes in size, a presentation
 * timestamp in pts, and an end-of-stream flag. An instance is passed to getPacket to be filled.
 */
package com.xl.media.library.base;

import java.nio.ByteBuffer;

public class EncodedPacket {
    public ByteBuffer buffer = null;
    public int size = 0;
    public long pts = 0;
    public boolean eos;

    public EncodedPacket(){
        buffer = null;
    }

    public EncodedPacket(int capacity){
        // Direct buffers live outside the Java heap, which is the kind of buffer JNI code can
        // address by pointer.
        buffer = ByteBuffer.allocateDirect(capacity);
    }

    public EncodedPacket(ByteBuffer buffer){
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public long getPts() {
        return pts;
    }

    public int getSize() {
        return size;
    }

    void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    void setPts(int pts) {
        this.pts = pts;
    }

    void setSize(int size) {
        this.size = size;
    }
}
