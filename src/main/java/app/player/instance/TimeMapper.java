package app.player.instance;

/**
 * Converts between media time (µs) and the playback clock, which counts audio samples at
 * {@link #SAMPLE_RATE}. A clip's mapper also scales clock spans by the clip's speed (convert,
 * scale); the player's {@link Default} mapper reads the clock from the audio renderer.
 */
public class TimeMapper {
    public static final long SAMPLE_RATE = 44100;

    private final Ratio speed;

    public TimeMapper() {
        this(new Ratio(1, 1));
    }

    public TimeMapper(Ratio speed) {
        this.speed = speed;
    }

    /**
     * µs to clock samples, e.g. 1_000_000 gives 44_100.
     */
    public long toClock(long us) {
        return us * SAMPLE_RATE / 1000000L;
    }

    /**
     * Clock samples to µs, e.g. 44_100 gives 1_000_000.
     */
    public long map(long clock) {
        return clock * 1000000L / SAMPLE_RATE;
    }

    /**
     * A span of the timeline to the span of the clip's media it plays, by the clip's speed.
     */
    public long convert(long span) {
        return span * speed.num / speed.den;
    }

    public long scale(long span) {
        return convert(span);
    }

    /**
     * Current clock position; a clip's mapper has no clock of its own.
     */
    public long now() {
        return 0;
    }

    /**
     * Clock position up to which audio has been handed to the output.
     */
    public long getWindow() {
        return now();
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * The player's mapper: the clock is the audio renderer's position, and pausing the mapper
     * pauses the renderer. Without a renderer the clock stays at 0.
     */
    public static class Default extends TimeMapper {
        private final Renderer renderer;

        public Default(Renderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public long now() {
            return renderer == null ? 0 : renderer.getPosition();
        }

        @Override
        public long getWindow() {
            return renderer == null ? 0 : renderer.getWindow();
        }

        @Override
        public void pause() {
            if (renderer != null) {
                renderer.pause();
            }
        }

        @Override
        public void resume() {
            if (renderer != null) {
                renderer.resume();
            }
        }
    }
}
