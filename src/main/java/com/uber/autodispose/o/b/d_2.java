package com.uber.autodispose.o.b;

import androidx.annotation.RestrictTo;

import d.a.q.c.a;
import d.a.r.b;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public abstract class d_2 implements b {
    private final AtomicBoolean a_4 = new AtomicBoolean();

    public d_2() {
    }

    @Override
    public final boolean i() {
        return this.a_4.get();
    }

    @Override
    public final void j() {
        // compareAndSet lets only the first call run a(); i() reports true from then on, even
        // before a() has finished.
        if (this.a_4.compareAndSet(false, true)) {
            if (c_2.a()) {
                this.a();
            } else {
                // Off the main thread, a() is handed to a.a().b instead of running here.
                a.a().b(this::a);
            }
        }

    }

    protected abstract void a();
}
