package com.tallatix.av.weplate.engine.player;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.video.core.effects.Compositor;
import app.video.core.effects.Layer;

import com.tallatix.av.weplate.model.TemplateLayer;

import core.common.app.player.thread.GlUtils;
import core.common.app.player.thread.TextureUploader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the user's pictures into the template's picture layers, over each frame of the template
 * video. The template's config.json gives the frame size and, per layer, its key (the id of the
 * template module the picture was picked for) and its rect in that frame:
 * {"width": 720, "height": 1280, "layers": [{"key": "11", "rect": [left, top, right, bottom]}]}.
 * A layer with no picture is left out.
 */
public class LottieFrameRenderer extends Layer {
    private final String name;
    private final Map<String, TemplateLayer> layers;
    private final int frameWidth;
    private final int frameHeight;
    private final List<String> keys = new ArrayList<>();
    private final List<RectF> rects = new ArrayList<>();
    private final Map<String, Integer> textures = new HashMap<>();
    private final Compositor compositor = Compositor.create(true);

    public LottieFrameRenderer(String configPath, String name, Map<String, TemplateLayer> layers) throws Exception {
        this.name = name;
        this.layers = layers;
        JSONObject config = new JSONObject(new String(Files.readAllBytes(new File(configPath).toPath()), StandardCharsets.UTF_8));
        frameWidth = config.getInt("width");
        frameHeight = config.getInt("height");
        JSONArray list = config.getJSONArray("layers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject layer = list.getJSONObject(i);
            JSONArray rect = layer.getJSONArray("rect");
            keys.add(layer.getString("key"));
            rects.add(new RectF((float) rect.getDouble(0), (float) rect.getDouble(1), (float) rect.getDouble(2), (float) rect.getDouble(3)));
        }
    }

    /**
     * Draws every layer that has a picture at its rect, scaled from the template frame to the
     * viewport.
     */
    @Override
    public synchronized void draw(int texture, Viewport viewport) {
        for (int i = 0; i < keys.size(); i++) {
            int picture = pictureTexture(keys.get(i));
            if (picture == 0) {
                continue;
            }
            RectF rect = rects.get(i);
            float sx = (float) viewport.width / frameWidth;
            float sy = (float) viewport.height / frameHeight;
            compositor.setModelView(new float[]{
                    rect.width() * sx, 0, 0, 0,
                    0, rect.height() * sy, 0, 0,
                    0, 0, 1, 0,
                    rect.left * sx, rect.top * sy, 0, 1});
            compositor.draw(picture, new Viewport(viewport.x, viewport.y, viewport.width, viewport.height));
        }
    }

    // the texture of the layer's picture, uploaded in this player's own context on first use;
    // 0 when the layer has none
    private int pictureTexture(String key) {
        Integer texture = textures.get(key);
        if (texture != null) {
            return texture;
        }
        TemplateLayer layer = layers == null ? null : layers.get(key);
        Bitmap bitmap = layer == null ? null : layer.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        texture = TextureUploader.uploadTexture(bitmap, -1, false);
        textures.put(key, texture);
        return texture;
    }

    @Override
    public synchronized void release() {
        for (int texture : textures.values()) {
            GlUtils.deleteTexture(texture);
        }
        textures.clear();
    }
}
