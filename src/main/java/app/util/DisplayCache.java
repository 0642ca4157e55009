package app.util;

/**
 * Display sizes read once by DisplayUtils. Sizes start at 0 (not read); the navigation bar height
 * starts at -1 because 0 is a valid cached value.
 */
public class DisplayCache {

    public static int screenHeight;

    public static int screenWidth;

    public static int realScreenHeight;

    public static int realScreenWidth;

    public static int statusBarHeight;

    public static int navigationBarHeight = -1;
}
