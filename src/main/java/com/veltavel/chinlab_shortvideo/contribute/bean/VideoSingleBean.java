/*
 * Plain holder for a video's name, its activity name and its image string. Each value is read and
 * written through a getter and setter with no checks.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

public class VideoSingleBean {
    private String video_name;
    private String activity_name;
    private String video_img;

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }
}
