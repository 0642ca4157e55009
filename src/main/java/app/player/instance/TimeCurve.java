package app.player.instance;

/**
 * Time-dependent value that PlaybackInstance samples for zoom and alpha.
 */
public abstract class TimeCurve {
    public abstract float valueAt(long timeUs);

    public abstract TimeCurve copy();

    /**
     * End time of a span of the given length starting at 0; a length of 0 or less has no end.
     */
    public static long toEndTime(long durationUs) {
        return durationUs > 0 ? durationUs : Long.MAX_VALUE;
    }

    /**
     * The same value at every time.
     */
    public static TimeCurve constant(final float value) {
        return new TimeCurve() {
            @Override
            public float valueAt(long timeUs) {
                return value;
            }

            @Override
            public TimeCurve copy() {
                return constant(value);
            }
        };
    }
}
