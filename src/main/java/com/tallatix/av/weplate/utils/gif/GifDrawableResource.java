package com.tallatix.av.weplate.utils.gif;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Glide resource that holds a single FrameSequenceDrawable.
 */
public class GifDrawableResource extends DrawableResource<FrameSequenceDrawable> {
    public GifDrawableResource(FrameSequenceDrawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        return 0;
    }

    /**
     * Playback is stopped first, then the drawable is destroyed, whenever Glide releases the
     * resource.
     */
    @Override
    public void recycle() {
        drawable.stop();
        drawable.destroy();
    }

    @NonNull
    @Override
    public Class<FrameSequenceDrawable> getResourceClass() {
        return FrameSequenceDrawable.class;
    }
}
