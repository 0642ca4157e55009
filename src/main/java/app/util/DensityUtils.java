/*
 * Converts dp to pixels, rounding: 10 dp at density 2.75 gives 28.
 */
package app.util;

public class DensityUtils {


    public static int dpToPx(float value) {
        float dpi = AppContext.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (value * dpi + 0.5f);
    }

}
