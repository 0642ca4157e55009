/*
 * Base class for share destinations. Each subclass names its target package and chooses
 * intent-based sharing through ShareIntentHelper or its own SDK methods. shareText and shareFile
 * first open the Play Store page when the package is missing, then go on with the share anyway.
 */
package com.tallatix.av.weplate.share;

import android.app.Activity;

import app.util.AppUtils;

import com.tallatix.av.weplate.App;
import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;

import java.io.File;

public abstract class ShareTarget {

    /**
     * Set by each subclass constructor. When it is null, openStoreIfMissing returns at once, but
     * the share methods still run.
     */
    public Activity activity;

    public abstract boolean isIntentBased();
    public abstract String getTargetPackage();
    public abstract void shareTextViaSdk(String shareText, String channelName);
    public abstract void shareFileViaSdk(File file, String channelName);


    public void openStoreIfMissing() {
        if (activity == null) return;
        // Check whether the application is installed
        if (!AppUtils.isPackageInstalled(App.getInstance(), getTargetPackage())) {
            // The counter is raised once for each trip to the store page.
            AdAppOpenManager.noDisplayCount ++;
            AppUtils.openGooglePlayStore(activity, getTargetPackage());
        }
    }

    public void shareText(String shareText, String channelName) {
        // The share continues even when the store page has just been opened for a missing app.
        openStoreIfMissing();

        if (isIntentBased()) {
            ShareIntentHelper.shareTextToPackage(activity, shareText, channelName, getTargetPackage());
        } else {
            shareTextViaSdk(shareText, channelName);
        }
    }

    public void shareFile(File file, String channelName) {
        openStoreIfMissing();

        if (isIntentBased()) {
            ShareIntentHelper.shareVideoToPackage(activity, file, channelName, getTargetPackage());
        } else {
            shareFileViaSdk(file, channelName);
        }
    }
}
