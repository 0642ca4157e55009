package com.donkingliang.imageselector.entry;

import java.util.ArrayList;

/**
 * Stand-in for ImageSelector's Folder (com.donkingliang.imageselector, not served): a named list of
 * pictures, optionally shown behind a camera cell.
 */
public class Folder {

    private final String name;
    private final ArrayList<Image> images = new ArrayList<>();
    private boolean useCamera;

    public Folder(String name) {
        this.name = name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public boolean isUseCamera() {
        return useCamera;
    }

    public void setUseCamera(boolean useCamera) {
        this.useCamera = useCamera;
    }
}
