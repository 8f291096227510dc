/*
 * Holds the task list in result. Each ResultBean carries a task's id, name, type, description and
 * author name, all as strings, and has no setters.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * The newest tasks. task_type is one of 话题任务, 生活任务, 创意任务 or 脑洞任务.
 */
public class TaskBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String task_id;
        private String task_name;
        /**
         * Compare against the four type names with equals, because they are plain strings with no
         * enum behind them.
         */
        private String task_type;
        private String task_des;
        private String author_name;

        public String getTask_id() {
            return task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getTask_type() {
            return task_type;
        }

        public String getTask_des() {
            return task_des;
        }

        public String getAuthor_name() {
            return author_name;
        }
    }
}
