/*
 * Builds ACTION_SEND intents for plain text or a video file, optionally limited to one package,
 * and launches them through a chooser titled with the channel name. Both paths start the chooser
 * only if resolveActivity finds an app for the inner intent. Otherwise the call does nothing and
 * reports no error.
 */
package com.tallatix.av.weplate.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareIntentHelper {

    public static void shareText(Context context, String shareText, String channelName) {
        // An empty package name means no package limit, because the check below skips setPackage.
        startTextIntent(context, shareText, channelName, "");
    }

    public static void shareTextToPackage(Context context, String shareText, String channelName, String targetPkg) {
        startTextIntent(context, shareText, channelName, targetPkg);
    }

    private static void startTextIntent(Context context, String text, String channelName, String targetPkg) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        if (!TextUtils.isEmpty(targetPkg)) shareIntent.setPackage(targetPkg);
        Intent activityIntent = Intent.createChooser(shareIntent, channelName);
        // The check runs on the inner intent, not the chooser. If the target package is not
        // installed, the share is dropped instead of opening an empty chooser.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(activityIntent);
        }
    }

    public static void shareVideo(Context context, File file, String channelName) {
        shareVideoIntent(context, file, "video/*", channelName, "");
    }

    public static void shareVideoToPackage(Context context, File file, String channelName, String targetPkg) {
        shareVideoIntent(context, file, "video/*", channelName, targetPkg);
    }

    private static void shareVideoIntent(Context context, File file, String fileType, String channelName, String targetPkg) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri fileUri;
        // From Android N onward, a file URI passed to another app throws FileUriExposedException,
        // so a FileProvider content URI is used together with a read grant for the receiving app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the file must
            // lie under its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.brimerex.video.editor.mvmaker.fileprovider", file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fileUri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setType(fileType);

        if (!TextUtils.isEmpty(targetPkg)) shareIntent.setPackage(targetPkg);
        Intent activityIntent = Intent.createChooser(shareIntent, channelName);
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(activityIntent);
        }
    }
}
