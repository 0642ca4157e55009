/*
 * Holds one exported video file found on disk, along with its size and thumbnail, which
 * loadMetadata reads through a shared MediaMetadataRetriever.
 */
package com.tallatix.av.weplate.model;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tallatix.av.weplate.manager.AspectRatio;

import java.util.Objects;

public class LocalVideo {
    public String fileName;
    public long lastModified;
    public String videoPath;
    /**
     * UI selection flag; it takes no part in equals or hashCode.
     */
    public boolean selected;
    public float videoWidth;
    public float videoHeight;
    public Bitmap thumbnail;

    public LocalVideo(String fileName, long lastModified, String videoPath) {
        this.fileName = fileName;
        this.lastModified = lastModified;
        this.videoPath = videoPath;
    }

    /**
     * A video counts as valid only if a frame and both dimensions were read; values left at
     * defaults after a failed read make it invalid.
     */
    public boolean isValid() {
        return thumbnail != null && videoWidth > 0 && videoHeight > 0;
    }

    /**
     * A zero height gives 1:1 instead of dividing by zero; otherwise only an exact match with the
     * 1:1 ratio is square, for example 1080x1080, and every other shape, such as 1080x1920, counts
     * as 9:16.
     */
    public AspectRatio getAspectRatio() {
        if (videoHeight == 0) {
            return AspectRatio.r1x1;
        } else {
            return videoWidth / videoHeight == AspectRatio.r1x1.getRatio() ? AspectRatio.r1x1 : AspectRatio.r9x16;
        }
    }

    /**
     * Any failure, such as an unreadable file or missing width metadata, is printed and leaves the
     * fields at their previous values.
     */
    public void loadMetadata(MediaMetadataRetriever mmr) {
        if (mmr == null) {
            return;
        }
        try {
            mmr.setDataSource(videoPath);
            // Takes the sync frame closest to the 1-second mark, given in microseconds, as the
            // thumbnail.
            thumbnail = mmr.getFrameAtTime(1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            videoWidth = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Float.parseFloat(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LocalVideo.class != o.getClass()) return false;
        LocalVideo that = (LocalVideo) o;
        // Identity is the file path alone, so two entries for the same file are equal even if
        // their metadata differ.
        return videoPath.equals(that.videoPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoPath);
    }


    @Override
    public String toString() {
        return "LocalVideoBean{" +
                "fileName='" + fileName + '\'' +
                ", lastModify=" + lastModified +
                ", videoPath='" + videoPath + '\'' +
                ", choose=" + selected +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                '}';
    }
}
