package com.scwang.smart.refresh.footer.a;

/**
 * Layout id of the classics footer
 */
public final class b {

    /**
     * Same value as srl_classics_footer in the header package's b class.
     */
    public static final int
        srl_classics_footer = 2131361908;
}
