package app.player.instance;

/**
 * The audio side of playback and the source of the playback clock. Clips with sound get an
 * {@link AudioStream} from it; it mixes the streams into its output.
 */
public interface Renderer {
    /**
     * Stops the clock for a reset; {@link #start()} lets it run again unless paused.
     */
    void halt();

    /**
     * Drops every stream.
     */
    void release();

    /**
     * Drops audio queued in the output; writing goes on from the current position.
     */
    void clear();

    void start();

    void pause();

    void resume();

    /**
     * Mixes the streams up to the current position and hands the samples to the output.
     */
    void sync();

    /**
     * Moves the clock to the given sample position.
     */
    void seek(long position);

    void setSpeed(long num, long den);

    /**
     * Sets the end of the audio (µs) and writes what is left up to it.
     */
    void setDuration(long durationUs);

    void close();

    /**
     * Clock position in samples.
     */
    long getPosition();

    /**
     * Sample position up to which audio has been written.
     */
    long getWindow();

    boolean hasAudio();

    AudioStream createStream(long lastSample, long startUs, float gain, TimeMapper mapper);

    void releaseStream(AudioStream stream);

    long getDurationUs();

    /**
     * Decoded PCM (interleaved stereo shorts) of one clip, placed so that it ends at lastSample.
     */
    class AudioStream {
        public volatile float volume = 1;
        public final long lastSample;
        public final long startUs;
        private short[] pcm = new short[0];
        private int frames;

        public AudioStream(long lastSample, long startUs) {
            this.lastSample = lastSample;
            this.startUs = startUs;
        }

        /**
         * Puts samples at the given frame index, counted from the stream's start.
         */
        public synchronized void write(long frameIndex, short[] data, int offset, int numShorts) {
            int end = (int) (frameIndex * 2 + numShorts);
            if (end > pcm.length) {
                short[] grown = new short[Math.max(end, pcm.length * 2)];
                System.arraycopy(pcm, 0, grown, 0, frames * 2);
                pcm = grown;
            }
            System.arraycopy(data, offset, pcm, (int) (frameIndex * 2), numShorts);
            frames = Math.max(frames, end / 2);
        }

        /**
         * Clock position of the first frame.
         */
        public synchronized long firstSample() {
            return lastSample - frames;
        }

        /**
         * Adds this stream's frame at the clock position to the two channels in mix.
         */
        public synchronized void mixInto(long position, float[] mix) {
            long index = position - (lastSample - frames);
            if (index < 0 || index >= frames) {
                return;
            }
            mix[0] += pcm[(int) index * 2] * volume;
            mix[1] += pcm[(int) index * 2 + 1] * volume;
        }
    }
}
