/*
 * Reads screen, window, status bar and navigation bar sizes in pixels from an Activity's display
 * and the system's resources, and keeps most results in static DisplayCache fields. Once a value
 * is cached, it is returned on every later call whatever activity is passed, so the first caller
 * decides it. getWindowWidth alone reads the display again on each call. The plain and "real"
 * variants differ: getMetrics gives the area the app may draw in, while getRealMetrics gives the
 * whole display, system bars included.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * 取得螢幕高度
     */
    public static int getScreenHeight(Activity activity) {
        // A positive value marks the height as already read, so 0 means it has not been read yet.
        if (DisplayCache.screenHeight > 0) {
            return DisplayCache.screenHeight;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayCache.screenHeight = dm.heightPixels;
        return DisplayCache.screenHeight;
    }

    /**
     * 取得螢幕寬度
     */
    public static int getScreenWidth(Activity activity) {
        if (DisplayCache.screenWidth > 0) {
            return DisplayCache.screenWidth;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayCache.screenWidth = dm.widthPixels;
        return DisplayCache.screenWidth;
    }

    /**
     * 取得底部 Navigation Bar 高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Here any value above -1 counts as cached, including a stored 0 for a device with no
        // navigation bar.
        if (DisplayCache.navigationBarHeight > -1) {
            return DisplayCache.navigationBarHeight;
        }
        int navigationBarHeight = 0;
        // The height is read only if the framework's config_showNavigationBar flag exists and is
        // true. Otherwise 0 is stored.
        int resNavBarId = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (resNavBarId > 0 && activity.getResources().getBoolean(resNavBarId)) {
            int resNavBarHeightId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resNavBarHeightId > 0) {
                navigationBarHeight = activity.getResources().getDimensionPixelSize(resNavBarHeightId);
            }
        }
        DisplayCache.navigationBarHeight = navigationBarHeight;
        return navigationBarHeight;
    }

    /**
     * 取得螢幕實際高度
     */
    public static int getRealScreenHeight(Activity activity) {
        if (DisplayCache.realScreenHeight > 0) {
            return DisplayCache.realScreenHeight;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        DisplayCache.realScreenHeight = dm.heightPixels;
        return DisplayCache.realScreenHeight;
    }

    public static int getRealScreenWidth(Activity activity) {
        if (DisplayCache.realScreenWidth > 0) {
            return DisplayCache.realScreenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        DisplayCache.realScreenWidth = dm.widthPixels;
        return DisplayCache.realScreenWidth;
    }

    /**
     * Goes through the window service, so any Context works and not just an Activity.
     */
    public static int getWindowWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 取得狀態列高度
     */
    public static int getStatusBarHeight(Activity activity) {
        if (DisplayCache.statusBarHeight > 0) {
            return DisplayCache.statusBarHeight;
        }

        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Only a height that was found is cached. If the dimen is missing, 0 is returned and the
        // lookup runs again on the next call.
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            DisplayCache.statusBarHeight = statusBarHeight;
        }
        return statusBarHeight;
    }
}
