package com.y.baselibs.adapter.recyclerview.viewpager;

/**
 * Page events of a ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /**
     * The first page is laid out.
     */
    void onInitComplete();

    /**
     * The page at position left the screen; isNext is true when the list moved forward.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The list settled on the page at position; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
