/*
 * Runs lazyLoad at most once per view, on the first onResume where the fragment is not hidden.
 * Destroying the view resets the flag, so a recreated view loads again.
 */
package com.y.baselibs.ui;

import android.util.Log;

public abstract class BaseLazyFragment extends BaseFragment {

    private boolean lazyLoaded = false;

    protected abstract void lazyLoad();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden through a transaction is skipped here and loads on a later onResume
        // once it is visible.
        if (!lazyLoaded && !isHidden()) {
            lazyLoad();
            Log.d(tag, "lazyLoad");
            lazyLoaded = true;
        }
    }
}
