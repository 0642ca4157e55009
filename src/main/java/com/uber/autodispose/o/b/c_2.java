package com.uber.autodispose.o.b;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import com.uber.autodispose.o.a;

import io.reactivex.functions.BooleanSupplier;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class c_2 {
    // Default check: true only on the thread that runs the main Looper.
    private static final BooleanSupplier a_4 = () -> {
        return Looper.myLooper() == Looper.getMainLooper();
    };

    public c_2() {
    }

    public static boolean a() {
        return a.a(a_4);
    }
}
