/*
 * Stand-in for the Google Mobile Ads SDK 19.x: the state of the SDK after initialization.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
