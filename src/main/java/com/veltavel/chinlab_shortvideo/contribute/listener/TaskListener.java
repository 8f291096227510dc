package com.veltavel.chinlab_shortvideo.contribute.listener;

import com.veltavel.chinlab_shortvideo.contribute.bean.TaskBean;

/**
 * Taps in the newest-task list: a task row and its join button, each with its position and task.
 */
public interface TaskListener {
    void onTaskClick(int position, TaskBean.ResultBean task);

    void onJoinClick(int position, TaskBean.ResultBean task);
}
