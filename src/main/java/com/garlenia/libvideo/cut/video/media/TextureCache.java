/*
 * A process-wide, reference-counted cache of GL textures uploaded from bitmaps. acquireTexture
 * uploads a bitmap once and counts later requests for the same Bitmap object. releaseTexture
 * deletes the texture when the last holder releases it.
 */
package com.garlenia.libvideo.cut.video.media;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import core.common.app.player.thread.GlUtils;
import core.common.app.player.thread.TextureUploader;

import java.util.ArrayList;

final public class TextureCache {

    final static public TextureCache INSTANCE = new TextureCache();

    final private ArrayList<Entry> entries = new ArrayList<>();

    private TextureCache() {

    }

    synchronized public void releaseTexture(int textureId) {
        for (Entry entry : entries) {
            if (entry.textureId == textureId) {
                entry.refCount--;
                // Removal inside the loop is followed at once by a return, so iteration never
                // continues over the changed list.
                if (entry.refCount == 0) {
                    GlUtils.deleteTexture(entry.textureId);
                    entries.remove(entry);
                }
                return;
            }
        }

        // Releasing an id that was never acquired, or was already fully released, throws.
        throw new RuntimeException("texture not in cache");
    }

    synchronized public int acquireTexture(@NonNull final Bitmap bitmap,
                                           boolean mipmap) {
        for (Entry entry : entries) {
            // Matched by object identity, so two equal bitmaps decoded separately get separate
            // textures.
            if (entry.bitmap == bitmap) {
                entry.refCount++;
                return entry.textureId;
            }
        }
        if (!bitmap.isRecycled()) {
            int textureId = TextureUploader.uploadTexture(bitmap, -1, mipmap);
            entries.add(new Entry(bitmap, textureId));
            return textureId;
        } else {
            throw new RuntimeException("bitmap has been recycled");
        }
    }

    static final class Entry {
        int refCount = 1;
        final Bitmap bitmap;
        final int textureId;

        Entry(Bitmap bitmap, int textureId) {
            this.bitmap = bitmap;
            this.textureId = textureId;
        }
    }
}
