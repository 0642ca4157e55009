/*
 * Stand-in for the Google Mobile Ads SDK 19.x: the reward a rewarded ad grants.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
