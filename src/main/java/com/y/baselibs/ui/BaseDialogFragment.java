/*
 * Dialog base that shows as a transparent, undimmed, full-width window with no title, sized to the
 * real screen height. showSafely and dismissSafely act only when the host is a BaseActivity whose
 * state is not saved; when it is saved they log an error and do nothing. A host that is not a
 * BaseActivity is ignored without logging.
 */
package com.y.baselibs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.util.DisplayUtils;
import app.util.Logger;

/**
 * dialog fragment that is only shown or dismissed while the host
 * activity's state has not been saved
 */
public class BaseDialogFragment extends DialogFragment {

    protected final String tag = getClass().getSimpleName();

    public void dismissSafely(Activity activity) {

        // Checking isStateSaved first avoids the IllegalStateException the fragment manager raises
        // for a transaction committed after the host saved its state.
        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).isStateSaved()) {
                Logger.logError("base dialog show error state save is true");
            } else {
                Logger.logDebug("base dialog show state save is false");

                super.dismiss();
            }
        }
    }

    public void showSafely(FragmentActivity activity, String extra) {

        if (activity instanceof BaseActivity) {
            if (((BaseActivity) activity).isStateSaved()) {
                Logger.logError("base dialog show error state save is true");
            } else {
                Logger.logDebug("base dialog show state save is false");

                // The tag is the host's local class name followed by extra, for example
                // "ui.MainActivity" plus "_share" gives "ui.MainActivity_share". Distinct extras
                // therefore give distinct tags on one activity.
                super.show(activity.getSupportFragmentManager(), activity.getLocalClassName() + extra);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        // requestFeature must come before the dialog's content is set, which happens inside
        // super.onActivityCreated, so this call precedes super.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));

        int screenHeight = DisplayUtils.getRealScreenHeight(getActivity());
        // When getRealScreenHeight returns 0, the height falls back to MATCH_PARENT.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                screenHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : screenHeight);

        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

}
