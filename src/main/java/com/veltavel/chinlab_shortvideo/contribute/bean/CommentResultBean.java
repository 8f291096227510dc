package com.veltavel.chinlab_shortvideo.contribute.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local copy of a comment this user has just posted, shown until the server list holds it.
 */
@Entity
public class CommentResultBean {
    @Id
    private Long id;
    private String comment_content;
    private String user_id;
    private String user_image;
    private String user_nikename;
    private int like;
    private int user_type;
    private long create_time;
    private Integer comment_object;
    private String comment_object_id;

    @Generated
    public CommentResultBean(Long id, String comment_content, String user_id, String user_image,
            String user_nikename, int like, int user_type, long create_time, Integer comment_object,
            String comment_object_id) {
        this.id = id;
        this.comment_content = comment_content;
        this.user_id = user_id;
        this.user_image = user_image;
        this.user_nikename = user_nikename;
        this.like = like;
        this.user_type = user_type;
        this.create_time = create_time;
        this.comment_object = comment_object;
        this.comment_object_id = comment_object_id;
    }

    @Generated
    public CommentResultBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getComment_content() {
        return this.comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_image() {
        return this.user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getUser_nikename() {
        return this.user_nikename;
    }

    public void setUser_nikename(String user_nikename) {
        this.user_nikename = user_nikename;
    }

    public int getLike() {
        return this.like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getUser_type() {
        return this.user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public Integer getComment_object() {
        return this.comment_object;
    }

    public void setComment_object(Integer comment_object) {
        this.comment_object = comment_object;
    }

    public String getComment_object_id() {
        return this.comment_object_id;
    }

    public void setComment_object_id(String comment_object_id) {
        this.comment_object_id = comment_object_id;
    }
}
