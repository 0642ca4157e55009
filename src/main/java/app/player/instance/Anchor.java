package app.player.instance;

/**
 * The corner of the frame a clip's picture is pinned to.
 */
public enum Anchor {
    LEFT_TOP,
    RIGHT_BOTTOM
}
