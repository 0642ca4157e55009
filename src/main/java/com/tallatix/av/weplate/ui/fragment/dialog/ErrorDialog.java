/*
 * Shows a full-screen error dialog. Its confirm button notifies an optional listener and then
 * dismisses, while the close icon dismisses without any callback.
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

public class ErrorDialog extends BaseDialogFragment {

    private ErrorListener listener;
    public interface ErrorListener {
        void onConfirm();
    }

    public ErrorDialog() {
    }

    public ErrorDialog(ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_error, container, false);
        // The listener runs before dismiss is called. With the no-argument constructor the
        // listener is null and the tap only closes the dialog.
        view.findViewById(R.id.btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }
}
