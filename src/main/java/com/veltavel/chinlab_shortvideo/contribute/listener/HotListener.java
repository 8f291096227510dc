package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.contribute.bean.HotTaskBean;
import com.veltavel.chinlab_shortvideo.contribute.bean.VideoDataBean;

import java.util.ArrayList;

/**
 * Loaded videos with position and count, task start by state, and errors as an int state.
 */
public interface HotListener {
    void onVideosLoaded(int position, int count, ArrayList<VideoDataBean> videos);

    void onTaskStarted(int state, HotTaskBean.ResultBean result);

    void onError(int errorState);
}
