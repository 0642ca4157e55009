/*
 * Fragment-side PresenterDelegate; it only passes the view to the base constructor.
 */
package com.y.baselibs.mvp.presenter;

import com.y.baselibs.mvp.MvpView;

public class FragmentPresenterDelegate<V extends MvpView> extends PresenterDelegate {

    public FragmentPresenterDelegate(MvpView baseView) {
        super(baseView);
    }
}
