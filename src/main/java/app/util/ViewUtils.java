package app.util;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * A short press-and-release scale pulse on the view.
     */
    public static void playClickAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100).start())
                .start();
    }
}
