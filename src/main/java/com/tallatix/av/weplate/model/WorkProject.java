/*
 * Holds one loaded template project: where its files sit on disk, which video and mask sources to
 * use, a logo, volume levels and a mask flag. setWorkDir must be called before setTemplate,
 * because setTemplate looks for the video files under the work directory. The methods that pass
 * through to the session need setTemplate to have run first.
 */
package com.tallatix.av.weplate.model;

import android.graphics.Bitmap;

import com.tallatix.av.weplate.manager.AspectRatio;
import com.tallatix.av.weplate.manager.MediaType;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WorkProject {

    /**
     * Null until setTemplate, so the methods that pass through to the session fail if called
     * before it.
     */
    private TemplateSession session;

    /**
     * templateId目录下的source目录
     */
    private File dir;
    private String logoPath;
    private VideoSource maskSource;
    private VideoSource currentSource;
    private boolean maskEnabled;

    /**
     * Default levels of 1 for the music and for the top and bottom tracks.
     */
    public Float musicVolume = 1f;
    public Float topVolume = 1f;
    public Float bottomVolume = 1f;
    /**
     * Captured into the video sources when setTemplate runs, so changing it later does not update
     * sources already built.
     */
    public MediaType mediaType = MediaType.VIDEO;

    private boolean hasMaskFile() {
        return getMaskFile().exists();
    }

    public boolean hasTopVideo() {
        return getTopVideoFile().exists();
    }

    /**
     * A template is usable with config.json and bgAudio.mp3 plus either the top or the bottom
     * video, for example one with only bgVideo_Top.mp4 passes.
     */
    public boolean isComplete() {
        return getConfigFile().exists() && getBgAudioFile().exists() && (getBottomVideoFile().exists() || getTopVideoFile().exists());
    }

    public void clearLayers() {
        session.clearLayers();
    }

    public File getBgAudioFile() {
        return new File(dir, "bgAudio.mp3");
    }

    public File getBottomVideoFile() {
        return new File(dir, "bgVideo_Bottom.mp4");
    }

    public File getTopVideoFile() {
        return new File(dir, "bgVideo_Top.mp4");
    }

    public Map<String, TemplateLayer> getLayers() {
        return session.getLayerMap();
    }

    public File getConfigFile() {
        return new File(dir, "config.json");
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getTemplateId() {
        return session.getTemplateId();
    }

    public VideoSource getCurrentSource() {
        return currentSource;
    }

    public AspectRatio getAspectRatio() {
        return session.getAspectRatio();
    }

    public String getTemplateName() {
        return session.getTemplateName();
    }

    public File getMaskFile() {
        return new File(dir, "maskVideo.mp4");
    }

    /**
     * Checks the file each time, so the mask source is returned only while maskVideo.mp4 still
     * exists.
     */
    public VideoSource getMaskSource() {
        return hasMaskFile() ? maskSource : null;
    }

    public int getWidth() {
        return session.getWidth();
    }

    public int getHeight() {
        return session.getHeight();
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    /**
     * Replaces any previous session and rebuilds the current source; an existing mask source is
     * replaced only when a mask file is present.
     */
    public void setTemplate(@NotNull TemplateMeta meta) {
        session = new TemplateSession(meta);
        // The top video is preferred; if it is missing the bottom file is used even when it does
        // not exist either.
        currentSource = new VideoSource(hasTopVideo() ? getTopVideoFile() : getBottomVideoFile(), mediaType);
        if (hasMaskFile()) {
            maskSource = new VideoSource(getMaskFile(), mediaType);
        }
    }

    public boolean setLayerBitmaps(List<Bitmap> bitmaps) {
        return session.setLayerBitmaps(bitmaps);
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    /**
     * Every file getter resolves under slotDir/source, for example config.json becomes
     * slotDir/source/config.json.
     */
    public void setWorkDir(String slotDir) {
        // slotDir/source
        this.dir = new File(slotDir, "source");
    }

    public void setWidth(int width) {
        session.setWidth(width);
    }

    public void setHeight(int height) {
        session.setHeight(height);
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }
}
