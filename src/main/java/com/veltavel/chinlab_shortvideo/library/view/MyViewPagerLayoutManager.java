/*
 * Adds no behaviour: the constructor hands the context and orientation straight to
 * ViewPagerLayoutManager, so paging and page events are all its own.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.content.Context;

import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;

/**
 * The video feed's pager: one full-screen item a page, with the page events of
 * ViewPagerLayoutManager (setOnViewPagerListener). It is a LinearLayoutManager.
 */
public class MyViewPagerLayoutManager extends ViewPagerLayoutManager {

    public MyViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }
}
