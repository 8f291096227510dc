package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;

import java.util.ArrayList;

/**
 * Taps in a list of tasks: a video of the task at position, its join button, and the row itself.
 */
public interface HotListener {
    void onVideoClick(int position, int videoIndex, ArrayList<VideoDataBean> videos);

    void onJoinClick(int position, HotTaskBean.ResultBean task);

    void onItemClick(int position);
}
