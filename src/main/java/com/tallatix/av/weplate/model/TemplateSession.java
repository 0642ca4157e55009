/*
 * Wraps one TemplateMeta for an editing session, passing its fields through, and keeps a map from
 * layer key to layer once bitmaps are attached.
 */
package com.tallatix.av.weplate.model;

import android.graphics.Bitmap;

import com.tallatix.av.weplate.manager.AspectRatio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TemplateSession {

    private final TemplateMeta meta;
    /**
     * Stays null until setLayerBitmaps first succeeds, so getLayerMap can return null before then.
     */
    private Map<String, TemplateLayer> layerMap;

    public TemplateSession(@NotNull TemplateMeta meta) {
        this.meta = meta;
    }

    public void clearLayers() {
        if (layerMap != null) {
            layerMap.clear();
        }
    }

    public Map<String, TemplateLayer> getLayerMap() {
        return layerMap;
    }

    public String getTemplateId() {
        return meta.getTemplateId();
    }

    public AspectRatio getAspectRatio() {
        return meta.getAspectRatio();
    }

    public List<TemplateLayer> getLayers() {
        return meta.getLayers();
    }

    public String getTemplateName() {
        return meta.name;
    }

    public int getWidth() {
        return meta.width;
    }

    public int getHeight() {
        return meta.height;
    }

    /**
     * Accepts the bitmaps only if there is exactly one usable bitmap per layer; any empty,
     * mismatched, null, recycled or zero-sized input returns false and leaves the map unchanged.
     * Bitmaps are paired with layers by index, and a later layer with a repeated key replaces the
     * earlier one in the map.
     */
    public boolean setLayerBitmaps(List<Bitmap> bitmaps) {
        List<TemplateLayer> layers = getLayers();
        if (bitmaps == null || bitmaps.isEmpty() || layers == null || layers.isEmpty()) {
            return false;
        }
        if (layers.size() != bitmaps.size()) {
            return false;
        }
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return false;
            }
        }
        if (layerMap != null) {
            layerMap.clear();
        } else {
            layerMap = new HashMap<>();
        }
        for (int i = 0; i < layers.size(); ++i) {
            TemplateLayer layer = layers.get(i);
            // The bitmap is set on the layer object inside the metadata's own list, so it is
            // shared with anything else holding that list.
            layer.setBitmap(bitmaps.get(i));
            layerMap.put(layer.key, layers.get(i));
        }
        return true;
    }


    /**
     * Writes straight into the shared TemplateMeta, so the new size is seen by anything else that
     * holds the same meta.
     */
    public void setWidth(int width) {
        meta.width = width;
    }

    public void setHeight(int height) {
        meta.height = height;
    }
}
