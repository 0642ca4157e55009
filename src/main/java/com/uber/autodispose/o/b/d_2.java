package com.uber.autodispose.o.b;

import androidx.annotation.RestrictTo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public abstract class d_2 implements Disposable {
    private final AtomicBoolean a_4 = new AtomicBoolean();

    public d_2() {
    }

    @Override
    public final boolean isDisposed() {
        return this.a_4.get();
    }

    @Override
    public final void dispose() {
        // compareAndSet lets only the first call run a(); isDisposed() reports true from then on, even
        // before a() has finished.
        if (this.a_4.compareAndSet(false, true)) {
            if (c_2.a()) {
                this.a();
            } else {
                // Off the main thread, a() is handed to the main thread instead of running here.
                AndroidSchedulers.mainThread().scheduleDirect(this::a);
            }
        }

    }

    protected abstract void a();
}
