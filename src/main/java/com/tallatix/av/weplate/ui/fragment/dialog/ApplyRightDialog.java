/*
 * Shows a full-screen dialog with a close icon and two buttons, and reports which button was
 * tapped to an optional listener. Each button calls its listener method first and then dismisses
 * the dialog. The close icon only dismisses, so the listener hears nothing.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

public class ApplyRightDialog extends BaseDialogFragment {

    /**
     * Stays null when the no-argument constructor is used. Both button handlers check for null, so
     * such a dialog still closes on either tap.
     */
    private ApplyRightListener listener;
    public interface ApplyRightListener {
        void onLeftClick();
        void onRightClick();
    }

    public ApplyRightDialog() {
    }

    public ApplyRightDialog(ApplyRightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the view is built, so the dialog window is created with the
        // full-screen style.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_apply_right, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClick();
            }
            dismiss();
        });
        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
            dismiss();
        });
        return view;
    }
}
