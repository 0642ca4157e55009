/*
 * createExtractor opens a path in a new MediaExtractor, and the two lookups scan its tracks in
 * index order for the first whose MIME type starts with "video/" or "audio/", returning that
 * track's format.
 */
package com.garlenia.libvideo.cut.video;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Opens media files and finds their tracks.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * The caller owns the returned extractor and releases it when done.
     */
    public static MediaExtractor createExtractor(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        return extractor;
    }

    /**
     * The first video track's format, or null.
     */
    public static MediaFormat getVideoFormat(MediaExtractor extractor) {
        return findTrack(extractor, "video/");
    }

    /**
     * The first audio track's format, or null.
     */
    public static MediaFormat getAudioFormat(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    /**
     * Returns the format, not the index, so a caller that must select the track finds the index
     * itself; a track with no MIME string is skipped, and "audio/mp4a-latm" matches "audio/".
     */
    private static MediaFormat findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return format;
            }
        }
        return null;
    }
}
