package com.uber.autodispose.o;

import androidx.annotation.Nullable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BooleanSupplier;

public final class a {
    @Nullable
    private static volatile BooleanSupplier a_4;

    // Uses the installed checker when one is set, otherwise the given default.
    public static boolean a(BooleanSupplier defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        } else {
            // Read once so a concurrent change cannot differ between the null check and the call.
            BooleanSupplier f = a.a_4;

            try {
                return f == null ? defaultChecker.getAsBoolean() : f.getAsBoolean();
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        }
    }
}
