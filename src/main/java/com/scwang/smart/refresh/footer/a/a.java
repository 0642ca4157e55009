package com.scwang.smart.refresh.footer.a;

/**
 * View ids of the classics footer
 */
public final class a {

    /**
     * Defines The id of the child View
     */
    public static final int
        srl_classics_arrow = 2131165596,
        srl_classics_progress = 2131165598,
        srl_classics_title = 2131165599;
}
