/*
 * Lets layouts inflate a StandardGSYVideoPlayer under this name; its only code is the two-argument
 * constructor that inflation calls.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The player view of the video pages (detail_player in the feed items, player in activity_video).
 * Everything its callers use comes from StandardGSYVideoPlayer.
 */
public class MyVideoPlay extends StandardGSYVideoPlayer {

    public MyVideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
