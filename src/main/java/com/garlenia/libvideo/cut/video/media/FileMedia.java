/*
 * Describes one media file and builds FileMediaInstance players for it. open probes the file once
 * with a MediaExtractor to learn its duration and which of the video and audio tracks it has. It
 * then caches the result per absolute path under the class lock, so repeated opens of an unchanged
 * file share one object. When the file's modification time differs, the cached entry is dropped
 * and the file is probed again.
 */
package com.garlenia.libvideo.cut.video.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.util.Logger;
import app.player.instance.Renderer;
import app.player.instance.InstanceFactory;
import app.player.instance.Clip;
import app.player.instance.PlaybackInstance;
import app.player.instance.TimeMapper;
import app.video.core.player.gl.RenderTarget;

import com.garlenia.libvideo.cut.video.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

final public class FileMedia implements InstanceFactory {

    private final long duration;
    /**
     * Package-visible so that FileMediaInstance can open its decoders on the same file.
     */
    final String path;
    private final String fileName;
    private final long lastModified;
    private final boolean hasVideo;
    private final boolean hasAudio;

    private FileMedia(long duration, String path, MediaFormat videoFormat, MediaFormat audioFormat) {
        Logger.debug("FileMedia", String.format("created new media: duration:%d file:%s", duration, path));

        final File file = new File(path);

        this.duration = duration;

        this.path = path;
        this.fileName = file.getName();
        this.lastModified = file.lastModified();
        this.hasVideo = videoFormat != null;
        this.hasAudio = audioFormat != null;
    }

    public static FileMedia open(File file) {
        synchronized (FileMedia.class) {
            try {
                final String path = file.getAbsolutePath();

                // The map holds its keys weakly, so an entry can vanish between containsKey and
                // get, and a null result falls through to a fresh probe.
                if (instanceCache.containsKey(path)) {
                    FileMedia media = instanceCache.get(path);
                    if (media != null && media.lastModified == file.lastModified()) {
                        return media;
                    }
                    instanceCache.remove(path);
                }

                final MediaExtractor extractor = MediaUtils.createExtractor(path);
                try {
                    final MediaFormat videoFormat = MediaUtils.getVideoFormat(extractor);
                    // A missing track counts as Long.MAX_VALUE, so the minimum below picks the
                    // other track's length.
                    final long videoDuration = videoFormat != null ? videoFormat.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;

                    final MediaFormat audioFormat = MediaUtils.getAudioFormat(extractor);
                    final long audioDuration = audioFormat != null ? audioFormat.getLong(MediaFormat.KEY_DURATION) : Long.MAX_VALUE;

                    FileMedia media = null;
                    // The shorter track sets the duration: video of 10,000,000 us with audio of
                    // 9,980,000 us gives 9,980,000, and a file with video only gives the video
                    // duration.
                    final long duration = Math.min(videoDuration, audioDuration);

                    // A non-positive duration yields null and nothing is cached, so the next open
                    // probes the file again.
                    if (duration > 0) {
                        media = new FileMedia(duration, path, videoFormat, audioFormat);
                        instanceCache.put(path, media);
                    }
                    return media;
                } finally {
                    // Released in finally so the extractor is freed whether probing returns or
                    // throws.
                    extractor.release();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public PlaybackInstance create(Clip config,
                                   TimeMapper timeMapper,
                                   Renderer audioSource,
                                   long mediaStartTimeUs,
                                   long firstPresentationSample,
                                   long lastPresentationSample,
                                   RenderTarget.Pool pool) {

        return new FileMediaInstance(config, timeMapper, audioSource, mediaStartTimeUs, firstPresentationSample, lastPresentationSample, pool);
    }

    public long getDuration() {
        return duration;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    private static final WeakHashMap<String, FileMedia> instanceCache = new WeakHashMap<>();

}
