/*
 * Callback base that records when a request is subscribed, so onSuccess and onError can work out
 * how long the request took.
 */
package com.tallatix.av.weplate.api;

import app.callback.BaseCallback;

import com.y.baselibs.mvp.MvpView;

import io.reactivex.disposables.Disposable;

public abstract class ApiObserver<T> extends BaseCallback<T> {

    /**
     * Set in onSubscribe. Elapsed time is the end time minus this value: subscribed at 1000 ms and
     * answered at 1350 ms gives 350.
     */
    private long startTime;

    public ApiObserver(MvpView view) {
        super(view);
    }

    public ApiObserver(MvpView view, boolean setFullscreen) {
        super(view, setFullscreen);
    }

    public ApiObserver() {
        super();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        long endTime = System.currentTimeMillis();
        long timeConsuming = endTime - startTime;
    }

    @Override
    protected void onSuccess(T response) {
        long endTime = System.currentTimeMillis();
        long timeConsuming = endTime - startTime;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        this.startTime = System.currentTimeMillis();
    }
}
