/*
 * Shows a full-screen loading dialog with a frame animation, an optional tip line and a percentage
 * text that callers update through setProgress. setProgress only has an effect once onCreateView
 * has stored the percentage view. When the view is destroyed, the animation stops and the
 * listener's onCancel is called unless the last recorded progress reached 100.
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

public class ProgressLoadingDialog extends BaseDialogFragment {

    private AnimationDrawable animation;

    private String message = "";

    /**
     * Holds the last value that setProgress actually displayed. onDestroyView uses it to decide
     * whether closing counts as a cancel.
     */
    private int progress = 0;

    private ProgressCancelListener listener;
    private TextView progressText;

    public interface ProgressCancelListener {
        void onCancel();
    }

    public ProgressLoadingDialog(ProgressCancelListener listener, String tip) {
        this.listener = listener;
        this.message = tip;
    }

    public ProgressLoadingDialog() {
    }

    public void setProgress(int progress) {
        // Before onCreateView has run, progressText is null and the value is dropped without being
        // recorded. For example, setProgress(40) called before the view exists leaves progress at
        // 0 and shows nothing.
        if (progressText != null) {
            progressText.setText(progress + "%");
            this.progress = progress;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_progress_loading, container, false);
        animation = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_transparent);
        ((ImageView) view.findViewById(R.id.iv_loading)).setBackground(animation);
        animation.start();

        progressText = view.findViewById(R.id.tv_progress);

        if (TextUtils.isEmpty(message)) {
            // INVISIBLE, unlike GONE, keeps the tip's space, so the rest of the layout does not
            // shift when no tip is given.
            view.findViewById(R.id.tv_tip).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.tv_tip)).setText(message);
        }
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // This runs on any destruction of the view, not only after a close button tap. For
        // example, after setProgress(99) it triggers onCancel, while after setProgress(100) it
        // does not.
        super.onDestroyView();
        // closed before reaching 100% counts as a cancel
        if (listener != null && progress < 100) {
            listener.onCancel();
        }
        if (animation != null) {
            animation.stop();
        }
    }
}
