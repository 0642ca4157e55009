package com.tallatix.av.weplate.share;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;

/**
 * Not intent-based, so ShareTarget routes to the SDK methods. Text shares do nothing.
 */
public class TikTokShareTarget extends ShareTarget {

    public TikTokShareTarget(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isIntentBased() {
        return false;
    }

    @Override
    public String getTargetPackage() {
        return "com.zhiliaoapp.musically";
    }

    @Override
    public void shareTextViaSdk(String shareText, String channelName) {
    }

    @Override
    public void shareFileViaSdk(File file, String channelName) {
        c.b.a.a.a.h.a videoSharer = c.b.a.a.a.f_2.a(activity);
        c.b.a.a.a.n.a request = new c.b.a.a.a.n.a();
        ArrayList<String> videoPaths = new ArrayList<>();
        // Only the file's absolute path is handed over, as a one-element list.
        videoPaths.add(file.getAbsolutePath());
        c.b.a.a.a.j.g_2 videos = new c.b.a.a.a.j.g_2();
        videos.a = videoPaths;
        c.b.a.a.a.j.e_2 mediaContent = new c.b.a.a.a.j.e_2();
        mediaContent.a = videos;
        request.f = mediaContent;
        videoSharer.a(request);
    }
}
