/*
 * Builds a share dialog that sends either a video file or a URL, with an optional caption, to one
 * of several share targets or to a generic share intent. Callers set the content through chained
 * setters. When a file is set, it wins over the URL in both the visibility rules and every tap
 * handler. onCreateView hides some targets depending on the content, and each tap logs an
 * analytics event before handing off. The three values go into the saved-instance bundle so that a
 * recreated dialog keeps them.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.VideoUtils;

import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.share.FacebookShareTarget;
import com.tallatix.av.weplate.share.InstagramShareTarget;
import com.tallatix.av.weplate.share.ShareIntentHelper;
import com.tallatix.av.weplate.share.ShareTarget;
import com.tallatix.av.weplate.share.SnapchatShareTarget;
import com.tallatix.av.weplate.share.TikTokShareTarget;
import com.tallatix.av.weplate.share.YoutubeShareTarget;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

import java.io.File;

public class ShareComposeDialog extends BaseDialogFragment {

    private File file;
    private String url;
    private String caption;

    /**
     * Returns this so the setters chain. Values set after onCreateView change what a tap sends but
     * not which targets were hidden.
     */
    public ShareComposeDialog setFile(File file) {
        this.file = file;
        return this;
    }

    public ShareComposeDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareComposeDialog setCaption(String caption) {
        this.caption = caption;
        return this;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        // A sheet rebuilt after a rotation or a restore takes back what it was given.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
            url = savedInstanceState.getString("url");
            caption = savedInstanceState.getString("caption");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are stored as they are and restored as null in onCreate, so a dialog with no
        // URL still has none after a restore.
        outState.putSerializable("file", file);
        outState.putString("url", url);
        outState.putString("caption", caption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's window already exists when onCreateView runs, so its animation attribute
        // can be set here before the dialog is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomUpAnim;

        View view = inflater.inflate(R.layout.fragment_dialog_share_compose, container, false);
        view.findViewById(R.id.rl_bg).setOnClickListener(v -> {
            dismiss();
        });
        // With a file, only Snapchat depends on the video: a duration over 10 seconds hides it, so
        // a 12-second video hides it while exactly 10 seconds keeps it. With only a URL, Snapchat,
        // YouTube and TikTok are hidden, leaving Facebook, Instagram and the generic share. With
        // neither, every target stays visible.
        if (file != null) {
            if (VideoUtils.getVideoDurationSec(file.getAbsolutePath()) > 10) {
                view.findViewById(R.id.iv_snap).setVisibility(View.GONE);
                view.findViewById(R.id.v_snap).setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(url)) {
            view.findViewById(R.id.iv_snap).setVisibility(View.GONE);
            view.findViewById(R.id.v_snap).setVisibility(View.GONE);

            view.findViewById(R.id.iv_youtube).setVisibility(View.GONE);
            view.findViewById(R.id.v_youtube).setVisibility(View.GONE);

            view.findViewById(R.id.iv_tiktok).setVisibility(View.GONE);
            view.findViewById(R.id.v_tiktok).setVisibility(View.GONE);
        }
        // Each handler reads file and url at tap time and logs the event even when both are empty,
        // in which case nothing is shared.
        view.findViewById(R.id.iv_snap).setOnClickListener(v -> {
            EventTracker.track("Share", "Snapchat", "");
            ShareTarget shareTarget = new SnapchatShareTarget(getActivity());
            if (file != null) {
                shareTarget.shareFile(file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                shareTarget.shareText(url, caption);
            }
        });

        view.findViewById(R.id.iv_facebook).setOnClickListener(v -> {
            EventTracker.track("Share", "Facebook", "");
            ShareTarget shareTarget = new FacebookShareTarget(getActivity());
            if (file != null) {
                shareTarget.shareFile(file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                shareTarget.shareText(url, caption);
            }

        });

        view.findViewById(R.id.iv_youtube).setOnClickListener(v -> {
            EventTracker.track("Share", "Youtube", "");
            ShareTarget shareTarget = new YoutubeShareTarget(getActivity());
            if (file != null) {
                shareTarget.shareFile(file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                shareTarget.shareText(url, caption);
            }
        });

        view.findViewById(R.id.iv_instagram).setOnClickListener(v -> {
            EventTracker.track("Share", "Instagram", "");
            ShareTarget shareTarget = new InstagramShareTarget(getActivity());
            if (file != null) {
                shareTarget.shareFile(file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                shareTarget.shareText(url, caption);
            }
        });

        view.findViewById(R.id.iv_tiktok).setOnClickListener(v -> {
            EventTracker.track("Share", "TikTok", "");
            ShareTarget shareTarget = new TikTokShareTarget(getActivity());
            if (file != null) {
                shareTarget.shareFile(file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                shareTarget.shareText(url, caption);
            }
        });

        // The generic option bypasses the ShareTarget classes and goes straight to
        // ShareIntentHelper, using shareVideo for a file and shareText for a URL.
        view.findViewById(R.id.iv_share_more).setOnClickListener(v -> {
            EventTracker.track("Share", "More", "");
            if (file != null) {
                ShareIntentHelper.shareVideo(getActivity(), file, caption);
            } else if (!TextUtils.isEmpty(url)) {
                ShareIntentHelper.shareText(getActivity(), url, caption);
            }
        });

        return view;
    }

}
