package com.veltavel.chinlab_shortvideo.contribute.listener;

/**
 * A video list's count of videos, and the start of its refresh.
 */
public interface StateListener {
    void onVideoCount(int count);
    void onRefresh();
}
