/*
 * Holds one reply's videos in result plus two int counts. An omitted count reads as 0, so a zero
 * surplusCount also appears when the server sends none.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * A batch or page of videos. totalCount is the size of the whole list; surplusCount is how many
 * recommendable videos the user has not judged yet.
 */
public class VideoBean {
    private List<VideoDataBean> result;
    private int totalCount;
    private int surplusCount;

    public List<VideoDataBean> getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSurplusCount() {
        return surplusCount;
    }
}
