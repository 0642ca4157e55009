package com.uber.autodispose.o;

import androidx.annotation.Nullable;

import d.a.s.c_2;

public final class a {
    @Nullable
    private static volatile c_2 a_4;

    // Uses the installed checker when one is set, otherwise the given default.
    public static boolean a(c_2 defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        } else {
            // Read once so a concurrent change cannot differ between the null check and the call.
            c_2 f = a.a_4;

            try {
                return f == null ? defaultChecker.a() : f.a();
            } catch (Exception e) {
                io.reactivex.exceptions.a.a(e);
                // Makes every path end in a throw for the compiler.
                throw null;
            }
        }
    }
}
