/*
 * Stand-in for the Google Mobile Ads SDK 19.x (not served by any registry here): an ad request.
 * It carries nothing, as the app sets no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
