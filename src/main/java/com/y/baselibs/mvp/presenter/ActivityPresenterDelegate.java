/*
 * Activity-side PresenterDelegate; it only passes the view to the base constructor.
 */
package com.y.baselibs.mvp.presenter;

import com.y.baselibs.mvp.MvpView;

public class ActivityPresenterDelegate<V extends MvpView> extends PresenterDelegate {

    public ActivityPresenterDelegate(MvpView baseView) {
        super(baseView);
    }
}
