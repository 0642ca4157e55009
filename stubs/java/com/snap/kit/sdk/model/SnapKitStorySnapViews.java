package com.snap.kit.sdk.model;

/**
 * Stand-in for Snap Kit's SnapKitStorySnapViews message (Snap Kit is not served): only the body
 * type of MetricsApi.postStoryViews, which the app never sends.
 */
public final class SnapKitStorySnapViews {
}
