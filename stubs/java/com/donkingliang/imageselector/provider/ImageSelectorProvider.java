package com.donkingliang.imageselector.provider;

import androidx.core.content.FileProvider;

/**
 * Stand-in for ImageSelector's ImageSelectorProvider (com.donkingliang.imageselector, not served):
 * the FileProvider of the selector's own authority, "<package>.imageSelectorProvider", which hands
 * the camera app the file of a photo to take.
 */
public class ImageSelectorProvider extends FileProvider {
}
