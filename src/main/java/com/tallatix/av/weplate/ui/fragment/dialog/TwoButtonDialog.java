/*
 * Shows a full-screen dialog with an optional title, a content line and two buttons whose labels
 * can be replaced. Each button reports its side to an optional listener and then dismisses. Texts
 * are applied only when non-empty, and otherwise the layout's own text stays. The one exception is
 * the title, which is hidden when it is empty.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

public class TwoButtonDialog extends BaseDialogFragment {

    private TwoButtonListener listener;
    private String content;
    private String leftText;
    private String rightText;
    private String title;

    public interface TwoButtonListener {
        void onLeftClick();
        void onRightClick();
    }

    public TwoButtonDialog(TwoButtonListener listener, String content) {
        this.listener = listener;
        this.content = content;
    }

    public TwoButtonDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_two_button, container, false);
        // The listener is notified before dismiss. With the no-argument constructor it is null,
        // and the tap only closes the dialog.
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

        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        } else {
            // GONE removes the title's space, so an untitled dialog starts with its content.
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        // Empty or null content leaves whatever text the layout defines in tv_content.
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        }

        // A null or empty label keeps the button text from the layout. The same rule applies to
        // the left button below.
        if (!TextUtils.isEmpty(rightText)) {
            ((Button) view.findViewById(R.id.btn_right)).setText(rightText);
        }

        if (!TextUtils.isEmpty(leftText)) {
            ((Button) view.findViewById(R.id.btn_left)).setText(leftText);
        }

        return view;
    }
}
