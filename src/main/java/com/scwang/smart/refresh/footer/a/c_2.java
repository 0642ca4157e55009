package com.scwang.smart.refresh.footer.a;

/**
 * String ids of the footer state texts
 */
public final class c_2 {

    /**
     * Consecutive ids, assigned in alphabetical order of the names, 2131558601 through 2131558607.
     */
    public static final int
        srl_footer_failed = 2131558601,
        srl_footer_finish = 2131558602,
        srl_footer_loading = 2131558603,
        srl_footer_nothing = 2131558604,
        srl_footer_pulling = 2131558605,
        srl_footer_refreshing = 2131558606,
        srl_footer_release = 2131558607;
}
