/*
 * The constructor adapts the given BitmapProvider into Glide's decoder provider and decodes the
 * first frame at once. start posts run through scheduleSelf. Each run decodes the next frame and
 * reposts itself after that frame's delay. stop removes the pending run, and destroy also clears
 * the decoder. frameBitmap is held until a newer frame replaces it or destroy runs, and either way
 * it goes back to the provider. scheduleSelf goes through the drawable's Callback, so frames
 * advance only while one is attached.
 */
package com.tallatix.av.weplate.utils.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Animated drawable over a FrameSequence: shows the first frame at once and, while started, moves
 * to the next frame after each frame's delay, looping. Frame bitmaps come from the BitmapProvider.
 */
public class FrameSequenceDrawable extends Drawable implements Animatable, Runnable {

    /**
     * Supplies and takes back the frame bitmaps.
     */
    public interface BitmapProvider {
        /**
         * Called by the decoder for each frame it decodes, at the GIF's width and height.
         */
        Bitmap acquireBitmap(int width, int height);

        void releaseBitmap(Bitmap bitmap);
    }

    private final FrameSequence frameSequence;
    private final BitmapProvider bitmapProvider;
    private final StandardGifDecoder decoder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect;
    private Bitmap frameBitmap;
    private boolean running;
    private boolean destroyed;

    public FrameSequenceDrawable(FrameSequence frameSequence, BitmapProvider bitmapProvider) {
        if (frameSequence == null || bitmapProvider == null) {
            throw new IllegalArgumentException("FrameSequence and BitmapProvider must not be null");
        }
        this.frameSequence = frameSequence;
        this.bitmapProvider = bitmapProvider;
        srcRect = new Rect(0, 0, frameSequence.getWidth(), frameSequence.getHeight());
        // Frame bitmaps go through the caller's provider, ignoring the requested config; the
        // decoder's scratch byte and int arrays are newly allocated each time and dropped on
        // release.
        decoder = frameSequence.createDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return FrameSequenceDrawable.this.bitmapProvider.acquireBitmap(width, height);
            }

            @Override
            public void release(Bitmap bitmap) {
                FrameSequenceDrawable.this.bitmapProvider.releaseBitmap(bitmap);
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        // Decoding the first frame here gives draw something to show before start, or when start
        // never animates.
        showNextFrame();
    }

    private void showNextFrame() {
        // advance wraps to the first frame after the last one, which gives the looping.
        decoder.advance();
        Bitmap next = decoder.getNextFrame();
        // If a frame fails to decode, the previous bitmap stays on screen and is not released.
        if (next == null) {
            return;
        }
        if (frameBitmap != null) {
            // The old frame goes back to the provider only after the new one is in hand.
            bitmapProvider.releaseBitmap(frameBitmap);
        }
        frameBitmap = next;
        invalidateSelf();
    }

    @Override
    public void run() {
        // Guards against a run still queued after stop or destroy.
        if (!running || destroyed) {
            return;
        }
        showNextFrame();
        // getNextDelay is read after showNextFrame, so the wait is the decoder's delay for the
        // frame just shown.
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void start() {
        // A single-frame GIF never schedules anything, and a second start while running is
        // ignored.
        if (running || destroyed || frameSequence.getFrameCount() <= 1) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void stop() {
        running = false;
        // Removes a queued run so no frame change happens after stop.
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Stops for good and hands the current frame back to the provider.
     */
    public void destroy() {
        stop();
        // Set after stop so that a later start returns without scheduling.
        destroyed = true;
        decoder.clear();
        if (frameBitmap != null) {
            bitmapProvider.releaseBitmap(frameBitmap);
            frameBitmap = null;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (frameBitmap != null) {
            // srcRect covers the whole frame, which is scaled to fill the bounds with bitmap
            // filtering.
            canvas.drawBitmap(frameBitmap, srcRect, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the frames contain.
        return PixelFormat.TRANSLUCENT;
    }
}
