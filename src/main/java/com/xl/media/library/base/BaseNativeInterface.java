/*
 * Declares the JNI entry points of the native extractor library. Every call except extractor takes
 * the long handle that extractor returns. The static block loads the bundled native libraries
 * before any of these methods can be used.
 */
package com.xl.media.library.base;

class BaseNativeInterface {
    /**
     * Receives the owning Java object and the Android SDK level, and returns the handle passed as
     * the first argument of every other method here.
     */
    static native long extractor(XLExtractor extractor, int sdkInt);

    static native void release(long pointer);

    static native int stop(long pointer);

    static native float getCurrentTime(long pointer);

    static native int getWidth(long pointer);

    static native int getHeight(long pointer);

    static native int getRotation(long pointer);

    static native int getSpspps(long pointer, Sps_pps_buffer buffer);

    static native int getCodecId(long pointer);

    static native int getStatus(long pointer);

    static native float getTotalTime(long pointer);

    static native int getPacket(long pointer, EncodedPacket packet);

    static native void seek(long pointer, float time, boolean accurate);

    static native void pause(long pointer);

    static native void resume(long pointer);

    static native void rotate(long pointer, boolean rotate);

    static native int init(long pointer, String url, float start, float end);

    static native int start(long pointer);

    static native void setEndTime(long pointer, float endTime);

    static native void setBufferTime(long pointer, float bufferTime);

    static native void setBufferSize(long pointer, int bufferSize);

    static {
        // The libraries load in the listed order, so each is already present when the libraries
        // listed after it load; xl_extractor comes last.
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("avfilter");
        System.loadLibrary("xl_extractor");
    }
}
