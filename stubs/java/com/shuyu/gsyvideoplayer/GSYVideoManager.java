// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager), which no registry serves
// for android.support: the static controls of the one player that plays at a time.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static GSYVideoView current;

    /**
     * Stand-in's own hook for GSYVideoView: the player now playing (null: none). When another
     * player takes over, the one that played before it is released.
     */
    public static void setCurrent(GSYVideoView view) {
        GSYVideoView previous = current;
        current = view;
        if (previous != null && view != null && previous != view) {
            previous.release();
        }
    }

    /**
     * Stand-in's own hook for GSYVideoView: the player now playing, or null.
     */
    public static GSYVideoView current() {
        return current;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume(true);
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }
}
