/*
 * Shows a full-screen update dialog. With needUpdate true it offers two buttons, one of which
 * calls AppUtils.openGooglePlayStore with the app's own package name. With needUpdate false it
 * offers a single quit button. Constructor values travel in the fragment arguments and are copied
 * into fields in onCreate. onCreateView first applies the defaults picked by needUpdate and then
 * overlays any custom tip, icon and button labels. No button reports back to a caller, and every
 * button ends by dismissing the dialog.
 */
package com.tallatix.av.weplate.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.tallatix.av.weplate.utils.ads.AdAppOpenManager;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseDialogFragment;

public class UpdateAppDialog extends BaseDialogFragment {

    private boolean needUpdate; //是否需要更新
    private String version;
    private String tip;
    private String leftText;
    private String rightText;
    private int statusIconRes = 0;

    public UpdateAppDialog(boolean needUpdate,
                           String version) {
        // Passes null texts and a 0 icon, so every custom value falls back to the needUpdate
        // defaults.
        this(needUpdate, version, null, null, null, 0);
    }

    /**
     * Empty strings and a 0 icon fall back to the defaults chosen by needUpdate. The values go in
     * the arguments, which a dialog rebuilt after a rotation or a restore gets back.
     */
    public UpdateAppDialog(boolean needUpdate, String version, String tip, String leftText, String rightText, int statusIconRes) {
        Bundle args = new Bundle();
        args.putBoolean("needUpdate", needUpdate);
        args.putString("version", version);
        args.putString("tip", tip);
        args.putString("leftText", leftText);
        args.putString("rightText", rightText);
        args.putInt("statusIconRes", statusIconRes);
        setArguments(args);
    }

    /**
     * Leaves the arguments unset, so onCreate skips copying and the dialog shows with needUpdate
     * false and no version line.
     */
    public UpdateAppDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        Bundle args = getArguments();
        // Fields are filled here, before onCreateView reads them. getBoolean and getInt give false
        // and 0 for missing keys.
        if (args != null) {
            needUpdate = args.getBoolean("needUpdate");
            version = args.getString("version");
            tip = args.getString("tip");
            leftText = args.getString("leftText");
            rightText = args.getString("rightText");
            statusIconRes = args.getInt("statusIconRes");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_update_app, container, false);
        if (TextUtils.isEmpty(version)) {
            view.findViewById(R.id.tv_version).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.tv_version)).setText(version);
        }
        if (needUpdate) {
            view.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_quit).setVisibility(View.GONE);
            ((ImageView) view.findViewById(R.id.iv_status)).setBackgroundResource(R.drawable.icon_need_update);
            ((TextView) view.findViewById(R.id.tv_tip)).setText(getResources().getString(R.string.tip_need_update));
        } else {
            view.findViewById(R.id.btn_right).setVisibility(View.GONE);
            view.findViewById(R.id.btn_left).setVisibility(View.GONE);
            view.findViewById(R.id.btn_quit).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_status)).setBackgroundResource(R.drawable.icon_no_update);
            ((TextView) view.findViewById(R.id.tv_tip)).setText(getResources().getString(R.string.tip_not_need_update));
        }
        // These overrides must follow the needUpdate branch, which sets the tip text and icon
        // itself; placed earlier, they would be overwritten. For example, a custom tip with
        // needUpdate false replaces the tip_not_need_update text.
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        }

        if (statusIconRes != 0) {
            ((ImageView) view.findViewById(R.id.iv_status)).setBackgroundResource(statusIconRes);
        }

        // Label overrides apply even when needUpdate is false and both buttons are GONE, so they
        // only appear when the buttons are visible.
        if (!TextUtils.isEmpty(leftText)) {
            ((Button) view.findViewById(R.id.btn_left)).setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            ((Button) view.findViewById(R.id.btn_right)).setText(rightText);
        }

        view.findViewById(R.id.btn_left).setOnClickListener(v -> {
            dismiss();
        });

        view.findViewById(R.id.btn_right).setOnClickListener(v -> {
            // The counter is incremented before openGooglePlayStore is called, so the tap is
            // counted even if that call throws.
            AdAppOpenManager.noDisplayCount += 1;
            AppUtils.openGooglePlayStore(getActivity(), getActivity().getPackageName());
            dismiss();
        });

        view.findViewById(R.id.btn_quit).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }
}
