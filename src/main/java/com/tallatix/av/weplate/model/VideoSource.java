/*
 * Pairs a media file with the media type it should be handled as.
 */
package com.tallatix.av.weplate.model;

import com.tallatix.av.weplate.manager.MediaType;

import java.io.File;

public class VideoSource {

    public File file;
    public MediaType mediaType;

    public VideoSource(File file, MediaType mediaType) {
        this.file = file;
        this.mediaType = mediaType;
    }
}
