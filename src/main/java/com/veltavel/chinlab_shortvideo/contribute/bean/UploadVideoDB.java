package com.veltavel.chinlab_shortvideo.contribute.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Local record of a video name this user has uploaded.
 */
@Entity
public class UploadVideoDB {
    @Id
    private Long id;
    private String videoName;

    @Generated
    public UploadVideoDB(Long id, String videoName) {
        this.id = id;
        this.videoName = videoName;
    }

    @Generated
    public UploadVideoDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
