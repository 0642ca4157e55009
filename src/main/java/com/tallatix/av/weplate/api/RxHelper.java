package com.tallatix.av.weplate.api;

import app.callback.BaseCallback;

import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.m;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * A null observable is ignored and the callback is never invoked.
     */
    public static <T> void subscribe(d.a.h<T> observable, final BaseCallback<T> observer) {
        if (observable == null) {
            return;
        }

        // bind to the observer's lifecycle scope when it provides one
        AutoDisposeConverter scope = observer.getAutoDisposeConverter();
        // Both branches use the same schedulers and differ only in the lifecycle binding.
        if (scope != null) {
            m m = (m) observable.K(Schedulers.a())
                    .A(AndroidSchedulers.mainThread())
                    .l(() -> {
                        observer.onComplete();
                    })
                    .b(scope);
            m.a(observer);
        } else {
            observable.K(Schedulers.a())
                    .A(AndroidSchedulers.mainThread()).a(observer);
        }
    }
}
