/*
 * Base activity for the app's screens. onCreate first sets the soft input mode and the navigation
 * bar handling. Then, only when getLayoutId is nonzero, it inflates the layout, binds ButterKnife
 * views, and calls attachPresenters, initView and initData in that order. A stateSaved flag is set
 * in onSaveInstanceState and onStop and cleared in onCreate, onStart and onResume. While the flag
 * is set, back presses and key presses are swallowed, and BaseDialogFragment reads it through
 * isStateSaved before showing or dismissing.
 */
package com.y.baselibs.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import app.res.ResourceIds;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Simple name of the runtime subclass, for example "MainActivity" for a subclass of that name,
     * used as a log tag.
     */
    protected final String tag = getClass().getSimpleName();

    private boolean stateSaved;

    /**
     * Both activity and context point to this instance once onCreate has run; before that they are
     * null.
     */
    private Activity activity;

    private Context context;

    public Activity getActivity() {

        return activity;
    }

    public FragmentActivity getFragmentActivity() {

        // The cast holds because this class extends AppCompatActivity, which is a
        // FragmentActivity.
        return (FragmentActivity) activity;
    }

    /**
     * 获取layout的id
     *
     * @return layout的id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Called from onCreate after setContentView and view binding, so presenters can use bound
     * views. It is not called when getLayoutId returns 0.
     */
    protected abstract void attachPresenters(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public void setFullScreen() {
        setFullScreen(true);
    }

    public void setFullScreen(boolean useDisplayCutout) {
        // ORs the immersive fullscreen flags into the system UI flags already set, so flags set
        // elsewhere are kept rather than replaced.
        int flags = getWindow().getDecorView().getSystemUiVisibility(); // get current flag

        // add LAYOUT_STABLE, IMMERSIVE_STICKY, FULLSCREEN and LAYOUT_FULLSCREEN to the current flags
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(flags);

        // Cutout mode needs API 28. SHORT_EDGES lets content extend into the cutout on the short
        // edges of the screen.
        if (useDisplayCutout && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    // back is ignored once the instance state has been saved
    @Override
    public void onBackPressed() {
        if (!stateSaved) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The system-bar-background flag and setNavigationBarColor need API 21, so older devices
        // keep their default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(getResources().getColor(ResourceIds.bg_app));
        }
        super.onCreate(savedInstanceState);
        // A fresh or recreated instance starts out unsaved.
        stateSaved = false;
        context = this;
        activity = this;
        int layoutId = getLayoutId();
        // A subclass returning 0 gets no content view and none of the setup hooks, presenter
        // attachment included.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
            attachPresenters(savedInstanceState);
            initView();
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // key events are consumed once the instance state has been saved
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!stateSaved) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Returning true reports the key as consumed, so the framework takes no default action
            // for it.
            return true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onStart or onResume, fragment transactions would hit the fragment
        // manager's state-loss check, which is why dialogs consult this flag.
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        stateSaved = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also set in onStop, so the flag holds whenever the activity is stopped, even if no state
        // was saved.
        stateSaved = true;
    }


}
