/*
 * Shows a full-screen tip dialog that loads a drawable image into its image view through Glide and
 * closes when its close button is tapped.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

public class PictureClipTipDialog extends BaseDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_picture_clip_tip, container, false);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });
        ImageView imageView = view.findViewById(R.id.iv);
        // The image goes through Glide rather than being set from resources directly. The context
        // passed in is available because onCreateView runs while the fragment is attached.
        Glide.with(getContext())
                .load(R.drawable.tip_pic_clip)
                .into(imageView);
        return view;
    }
}
