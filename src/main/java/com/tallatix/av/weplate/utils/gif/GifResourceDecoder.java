/*
 * Glide decoder from an InputStream to a FrameSequenceDrawable. handles accepts every stream, so
 * whether it runs depends on its position in the registry. decode reads the whole stream into a
 * FrameSequence and wraps it in a drawable whose frame bitmaps come from Glide's pool. It returns
 * a GifDrawableResource, which Glide sizes and recycles.
 */
package com.tallatix.av.weplate.utils.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.IOException;
import java.io.InputStream;

public class GifResourceDecoder implements ResourceDecoder<InputStream, FrameSequenceDrawable> {
    /**
     * This is the pool passed in from Glide at registration; the drawable reuses frame bitmaps
     * through it.
     */
    private BitmapPool bitmapPool;

    public GifResourceDecoder(BitmapPool pool) {
        bitmapPool = pool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // There is no header check, so any stream that reaches this decoder is accepted.
        return true;
    }

    @Nullable
    @Override
    public Resource<FrameSequenceDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        // The requested width, height and options are not used, so the sequence is decoded at its
        // own size.
        FrameSequence frameSequence = FrameSequence.decodeStream(source);
        // Frame bitmaps are taken from and returned to Glide's bitmap pool
        FrameSequenceDrawable drawable = new FrameSequenceDrawable(frameSequence, new FrameSequenceDrawable.BitmapProvider() {
            @Override
            public Bitmap acquireBitmap(int width, int height) {
                // The pool hands back a reused bitmap of this exact size and ARGB_8888 config, or
                // a new one when none is free.
                return bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void releaseBitmap(Bitmap bitmap) {
                // Returning the bitmap lets later Glide requests reuse it; the pool may free it
                // instead when the pool is full.
                bitmapPool.put(bitmap);
            }
        });
        return new GifDrawableResource(drawable);
    }
}
