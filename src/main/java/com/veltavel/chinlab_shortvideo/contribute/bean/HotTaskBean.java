/*
 * Holds a page of tasks in result. Each task carries its id, name and type as strings, plus a
 * nested list of VideoDataBean.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * One page of hot tasks, each with the first page of its videos.
 */
public class HotTaskBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String task_id;
        private String task_name;
        private String task_type;
        /**
         * Gson fills a List field with an ArrayList, which callers cast to.
         */
        private List<VideoDataBean> video_data;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getTask_type() {
            return task_type;
        }

        /**
         * Returns the list object itself, not a copy, so changes made through it show in the bean.
         * It is null when the reply omits video_data.
         */
        public List<VideoDataBean> getVideo_data() {
            return video_data;
        }
    }
}
