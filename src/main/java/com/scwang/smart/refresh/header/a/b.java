package com.scwang.smart.refresh.header.a;

/**
 * Layout ids of the classics header and footer
 */
public final class b {

    /**
     * The footer value equals srl_classics_footer in the footer package.
     */
    public static final int
            srl_classics_footer = 2131361908,
            srl_classics_header = 2131361909;
}
