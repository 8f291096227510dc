// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.GSYVideoType), which no registry
// serves for android.support.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /**
     * No effect: the stand-in player draws no frames, so there is nothing to scale.
     */
    public static void setShowType(int type) {
    }
}
