package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;

/**
 * Task start and finish events, each with its position and result bean.
 */
public interface TaskListener {
    void onTaskFinished(int position, TaskBean.ResultBean message);

    void onTaskStarted(int position, TaskBean.ResultBean message);
}
