/*
 * Wraps a FrameSequenceDrawable as a Glide resource so that Glide can weigh it in its memory cache
 * and release it. The cached size covers one full-size frame, and releasing the resource stops the
 * animation and then destroys the drawable.
 */
package com.tallatix.av.weplate.utils.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.util.Util;

public class GifDrawableResource extends DrawableResource<FrameSequenceDrawable> {
    public GifDrawableResource(FrameSequenceDrawable drawable) {
        super(drawable);
    }

    /**
     * The bytes of one ARGB_8888 frame, which Glide's memory cache counts against its size.
     */
    @Override
    public int getSize() {
        return Util.getBitmapByteSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    public void recycle() {
        // Glide calls recycle once nothing uses the resource any more, so the animation is halted
        // here before destroy frees the drawable.
        drawable.stop();
        drawable.destroy();
    }

    @NonNull
    @Override
    public Class<FrameSequenceDrawable> getResourceClass() {
        // Glide uses this class to match the resource to requests for FrameSequenceDrawable.
        return FrameSequenceDrawable.class;
    }
}
