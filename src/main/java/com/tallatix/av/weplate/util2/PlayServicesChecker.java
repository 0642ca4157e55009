package com.tallatix.av.weplate.util2;

import android.util.Log;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.constants.AppConfig;
import com.google.android.gms.common.e_2;

public class PlayServicesChecker {

    /**
     * Any exception counts as unavailable.
     */
    public static boolean isPlayServicesAvailable() {
        try {
            e_2 googleApi = e_2.m();
            int resultCode = googleApi.g(App.getInstance());
            // Only result code 0 counts as available. Error text is logged only for codes that
            // pass googleApi.i.
            if (resultCode != 0) {
                if (googleApi.i(resultCode)) {
                    String errorString = googleApi.e(resultCode);
                    Log.e(AppConfig.appName, "check google play services error: " + errorString);
                }
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
