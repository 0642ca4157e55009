package app.player.instance;

/**
 * How a clip's picture fills its frame: stretched to the frame, or kept at its own size.
 */
public enum ScaleMode {
    FIT_XY,
    NO_LIMIT
}
