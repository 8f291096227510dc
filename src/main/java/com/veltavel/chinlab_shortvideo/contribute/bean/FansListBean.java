/*
 * Holds one page of user rows in result. Each row carries the user's id, avatar, nickname,
 * signature and the user_per relation code.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * One page of a following, fans or block list. user_per is the relation of the viewer to the
 * row's user: 0 none, 1 following, 2 followed by, 3 mutual, 4 blocked.
 */
public class FansListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String user_id;
        private String user_image;
        private String user_nikename;
        private String user_autograph;
        private int user_per;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_image() {
            return user_image;
        }

        public String getUser_nikename() {
            return user_nikename;
        }

        public String getUser_autograph() {
            return user_autograph;
        }

        public int getUser_per() {
            return user_per;
        }

        /**
         * The only setter on a row, so the relation can be changed in place with the same 0 to 4
         * codes, such as from 1 to 3 once the other user also follows.
         */
        public void setUser_per(int user_per) {
            this.user_per = user_per;
        }
    }
}
