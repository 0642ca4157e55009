package com.bytedance.sdk.open.tiktok.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bytedance.sdk.open.tiktok.share.Share;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the TikTok OpenSDK's TikTokOpenApi. share hands the request's videos to the TikTok
 * app by an ACTION_SEND (ACTION_SEND_MULTIPLE for several) Intent, as content Uris of the host
 * app's FileProvider ("<package>.fileprovider"), with the client key as an extra. It answers false
 * when the request holds no video or TikTok is not installed.
 */
public class TikTokOpenApi {

    public static final String TIKTOK_PACKAGE = "com.zhiliaoapp.musically";
    public static final String EXTRA_CLIENT_KEY = "client_key";

    private final Activity activity;
    private final String clientKey;

    public TikTokOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean share(Share.Request request) {
        if (request == null || request.mMediaContent == null || request.mMediaContent.mMediaObject == null
                || request.mMediaContent.mMediaObject.mVideoPaths == null
                || request.mMediaContent.mMediaObject.mVideoPaths.isEmpty()) {
            return false;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : request.mMediaContent.mMediaObject.mVideoPaths) {
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("video/*")
                .setPackage(TIKTOK_PACKAGE)
                .putExtra(EXTRA_CLIENT_KEY, clientKey)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
