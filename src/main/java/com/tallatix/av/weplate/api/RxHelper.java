/*
 * Subscribes API calls so the work runs on an IO thread and the callback gets results on the
 * Android main thread. The call is bound to the callback's lifecycle when the callback provides
 * one.
 */
package com.tallatix.av.weplate.api;

import app.callback.BaseCallback;

import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    public static <T> void subscribe(Observable<T> observable, final BaseCallback<T> observer) {
        // A null observable returns without calling the callback at all.
        if (observable == null) {
            return;
        }

        // bind to the observer's lifecycle scope when it provides one
        AutoDisposeConverter<T> scope = observer.getAutoDisposeConverter();
        if (scope != null) {
            // A call ended by the lifecycle still completes its callback, once.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(() -> {
                        observer.onComplete();
                    })
                    .as(scope)
                    .subscribe(observer);
        } else {
            // Without a scope, the call runs to its end even after the screen that started it is
            // gone.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }
}
