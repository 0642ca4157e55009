package app.player.instance;

/**
 * A rational number num/den, used for playback speed and gain.
 */
public class Ratio {
    public final long num;
    public final long den;

    public Ratio(int num, int den) {
        this.num = num;
        this.den = den;
    }

    /**
     * Same value, not same terms: 1/2 is the same as 2/4.
     */
    public boolean isSame(Ratio other) {
        return other != null && num * other.den == other.num * den;
    }

    public float floatValue() {
        return (float) num / den;
    }

    @Override
    public String toString() {
        return num + "/" + den;
    }
}
