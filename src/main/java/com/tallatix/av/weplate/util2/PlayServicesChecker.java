/*
 * Reports whether Google Play services can be used on the device, logging errors the user could
 * resolve.
 */
package com.tallatix.av.weplate.util2;

import android.util.Log;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.constants.AppConfig;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker {

    public static boolean isPlayServicesAvailable() {
        try {
            GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
            int resultCode = googleApi.isGooglePlayServicesAvailable(App.getInstance());
            // Only result code 0 counts as available. Error text is logged only for codes that
            // pass googleApi.isUserResolvableError.
            if (resultCode != 0) {
                if (googleApi.isUserResolvableError(resultCode)) {
                    String errorString = googleApi.getErrorString(resultCode);
                    Log.e(AppConfig.appName, "check google play services error: " + errorString);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        // Reached only when the availability check throws; the exception is swallowed and the
        // result is false.
        return false;
    }
}
