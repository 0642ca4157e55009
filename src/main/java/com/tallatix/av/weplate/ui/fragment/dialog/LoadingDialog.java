/*
 * Shows a full-screen loading dialog with a frame animation and an optional message. The animation
 * is loaded and started when the view is built and stopped when the view is destroyed, so it runs
 * only while the dialog's view exists.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {

    private AnimationDrawable animation;

    /**
     * Defaults to the empty string, so the no-argument constructor gives a dialog with the text
     * view hidden. A null message passed in is treated the same way, because TextUtils.isEmpty is
     * true for both.
     */
    private String message = "";

    public LoadingDialog(String message) {
        this.message = message;
    }

    public LoadingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_loading, container, false);
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_transparent);
        // GONE removes the text view from the layout, so only the spinner takes up space when
        // there is no message.
        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.tv).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv)).setText(message);
        }
        ((ImageView) view.findViewById(R.id.iv_loading)).setBackground(animation);
        animation.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view was never built, and then there is nothing to stop.
        if (animation != null) {
            animation.stop();
        }
    }
}
