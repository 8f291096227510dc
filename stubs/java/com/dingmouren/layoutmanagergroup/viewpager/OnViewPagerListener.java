// Stand-in for LayoutManagerGroup (com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener),
// which no registry serves: the page events ViewPagerLayoutManager reports.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    /**
     * The first page is laid out (again after the list was empty).
     */
    void onInitComplete();

    /**
     * A page leaves the screen; isNext is true when the list moved forward. Called while its view
     * is still a child of the RecyclerView.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The list came to rest on another page; isBottom is true for the last one.
     */
    void onPageSelected(int position, boolean isBottom);
}
