/*
 * Holds one reply's comment rows in result. Each ResultBean carries the comment text, its author's
 * display fields, its like count and the viewer's own zan flag. Every field except comment_id has
 * a setter, so a row's content, author fields, like count and zan can be changed in place while
 * its id stays as the server sent it.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * The comments on one video, newest first. create_time is in seconds; zan tells whether the
 * viewer likes the comment.
 */
public class CommentAllBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Has no setter, so a row built with the implicit constructor keeps a null id.
         */
        private String comment_id;
        private String comment_content;
        private String user_id;
        private String user_image;
        private String user_nikename;
        /**
         * The like count is stored apart from zan, and neither setter touches the other, so a
         * change to one leaves the other as it was.
         */
        private int like;
        private int user_type;
        /**
         * Multiply by 1000 before comparing with System.currentTimeMillis() or building a
         * java.util.Date; for example, 60 seconds becomes 60000 milliseconds.
         */
        private long create_time;
        private boolean zan;

        public String getComment_id() {
            return comment_id;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_image() {
            return user_image;
        }

        public void setUser_image(String user_image) {
            this.user_image = user_image;
        }

        public String getUser_nikename() {
            return user_nikename;
        }

        public void setUser_nikename(String user_nikename) {
            this.user_nikename = user_nikename;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public boolean isZan() {
            return zan;
        }

        public void setZan(boolean zan) {
            this.zan = zan;
        }
    }
}
