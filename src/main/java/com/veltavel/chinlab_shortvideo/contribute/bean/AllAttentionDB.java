package com.veltavel.chinlab_shortvideo.contribute.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local record of a user this user follows; id and user_id both hold the followed user's id.
 */
@Entity
public class AllAttentionDB {
    @Id
    private Long id;
    private Long user_id;

    @Generated
    public AllAttentionDB(Long id, Long user_id) {
        this.id = id;
        this.user_id = user_id;
    }

    @Generated
    public AllAttentionDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
