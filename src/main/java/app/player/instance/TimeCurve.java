package app.player.instance;

/**
 * Time-dependent value that PlaybackInstance samples for zoom and alpha.
 */
public abstract class TimeCurve {
    public abstract float valueAt(long timeUs);

    public abstract TimeCurve copy();
}
