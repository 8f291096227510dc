/*
 * Wraps the followed users in a result list. The ids here are numeric longs, unlike the string
 * user ids in the other list beans.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * Every user the current user follows, by numeric id.
 */
public class AllAttentionBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private long user_id;

        public long getUser_id() {
            return user_id;
        }
    }
}
