// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.PlayerFactory), which no registry
// serves for android.support.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    /**
     * No effect: the stand-in player has no decoding kernel to choose.
     */
    public static void setPlayManager(Class<?> playManager) {
    }
}
