/*
 * Holds a single name string. The setter lets a row be filled locally in the same shape as a
 * server row.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * One uploaded local video, recorded by its original file name.
 */
public class UpLoadBean {
    private String begin_video_name;

    public String getBegin_video_name() {
        return begin_video_name;
    }

    public void setBegin_video_name(String begin_video_name) {
        this.begin_video_name = begin_video_name;
    }
}
