package app.video.core.effects;

import app.player.instance.Clip;

/**
 * Makes the transition a link's transition config describes.
 */
public interface TransitionFactory {
    static Effect create(String type, Clip.Config config) {
        return new Transition(type, config, null);
    }
}
