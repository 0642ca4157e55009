package com.dorberel.kit.sdk.creative.media;

/**
 * Subclasses supply one string through getLaunchData(); SnapLensContent.getLaunchData() returns
 * it, or null when none is set.
 */
public abstract class SnapLensLaunchData {
    public abstract String getLaunchData();
}
