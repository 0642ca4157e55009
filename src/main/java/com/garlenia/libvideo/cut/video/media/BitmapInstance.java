/*
 * Shows a still image as a playback instance. activate reads the image's size, decodes it from the
 * clip's BitmapMediaSource path, and uploads it as a shared texture through TextureCache, keeping
 * one FrameData. getFrameAt then returns that same frame for every time until deactivate hands the
 * texture back to the cache.
 */
package com.garlenia.libvideo.cut.video.media;

import android.graphics.Bitmap;
import android.util.Size;

import core.common.app.CrashReporter;
import app.player.instance.FrameData;
import app.util.Logger;
import app.player.instance.Clip;
import app.player.instance.PlaybackInstance;
import app.player.instance.TimeMapper;
import core.common.app.player.thread.BitmapUtils;
import app.video.core.player.gl.RenderTarget;

public class BitmapInstance extends PlaybackInstance {

    private FrameData frame;

    BitmapInstance(Clip config, TimeMapper timeMapper, long mediaStartTimeUs, long firstPresentationSample, long lastPresentationSample, RenderTarget.Pool pool) {
        super(config, timeMapper, mediaStartTimeUs, firstPresentationSample, lastPresentationSample, pool);
    }

    @Override
    synchronized public void activate() {
        if (activated || deactivated) {
            return;
        }
        BitmapMediaSource source = (BitmapMediaSource) config.source;
        //压缩很大的图片
        Size size = BitmapUtils.readSize(source.getPath());
        int scale = 1;
        // Both sides must exceed 1080 to get scale 2, so a 4000x3000 image gets 2 while a
        // 4000x1000 image keeps 1.
        if (size.getWidth() > 1080 && size.getHeight()>1080) {
            scale = 2;
        }
        Bitmap bitmap = BitmapUtils.decodeBitmap(source.getPath(), scale);

        //有的bitmap 为空
        try {
            // A null bitmap throws here and is reported with its path, leaving frame null, so
            // getFrameAt then returns null.
            int textureId = TextureCache.INSTANCE.acquireTexture(bitmap, true);
            frame = new FrameData(0, textureId, bitmap.getWidth(), bitmap.getHeight(), null);
        } catch (NullPointerException e) {
            CrashReporter.getInstance().report("path=" + source.getPath(),e);
        }

        super.activate();
    }

    @Override
    synchronized public void deactivate() {
        Logger.debug("BitmapInstance", "BitmapInstance, deactivate begin");


        if (frame != null) {
            // Drops this instance's reference, and the cache deletes the texture only when no
            // other holder remains.
            TextureCache.INSTANCE.releaseTexture(frame.textureId);
            frame = null;
        }
        super.deactivate();
        Logger.debug("BitmapInstance", "BitmapInstance, deactivate end");
    }

    @Override
    synchronized public FrameData getFrameAt(long atTimeUs) {
        if(deactivated){
            return null;
        }
        return frame;
    }

    @Override
    public void update(long time, long deltaTime) {
        super.update(time, deltaTime);
    }
}
