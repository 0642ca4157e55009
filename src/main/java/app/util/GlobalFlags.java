/*
 * Holds one shared, mutable static flag that stays false until some code sets it.
 */
package app.util;

public class GlobalFlags {
    public static boolean enabled;
}
