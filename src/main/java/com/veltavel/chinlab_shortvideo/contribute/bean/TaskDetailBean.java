/*
 * Pairs the task's own fields, reusing TaskBean.ResultBean, with one page of its videos in result.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * One task and one page of its videos.
 */
public class TaskDetailBean {
    private TaskBean.ResultBean taskInfo;
    private List<VideoDataBean> result;

    public TaskBean.ResultBean getTaskInfo() {
        return taskInfo;
    }

    public List<VideoDataBean> getResult() {
        return result;
    }
}
