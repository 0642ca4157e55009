/*
 * Glide's application module, picked up through the @GlideModule annotation. It adds a decoder
 * that turns an InputStream into a FrameSequenceDrawable. Manifest parsing is off, so Glide does
 * not look for modules declared in the Android manifest.
 */
package com.tallatix.av.weplate.utils.gif;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public class GifGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        Logger.logDebug("GifGlideModule registerComponents");
        super.registerComponents(context, glide, registry);

        // append places this decoder after any decoders already registered in the "Gif" bucket for
        // InputStream. The decoder gets Glide's own bitmap pool, so GIF frames share memory with
        // ordinary images.
        registry.append(
                "Gif",
                InputStream.class,
                FrameSequenceDrawable.class,
                new GifResourceDecoder(glide.getBitmapPool()));
    }
}
