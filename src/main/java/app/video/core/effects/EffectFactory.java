package app.video.core.effects;

import app.player.instance.Clip;

/**
 * Makes the effect a link's effect config describes.
 */
public interface EffectFactory {
    static Effect create(String type, Clip.Config config) {
        return new Effect(type, config);
    }
}
