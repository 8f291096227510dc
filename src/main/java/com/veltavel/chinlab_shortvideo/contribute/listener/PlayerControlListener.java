package com.veltavel.chinlab_shortvideo.contribute.listener;

/**
 * Player and feed actions; positions are item indexes in the feed.
 */
public interface PlayerControlListener {
    void onPlay();

    void onPositionChanged(int position);

    void onSeek(int progress, boolean fromUser);

    void onPause2();

    void onPageChanged(int position);

    void onLike(int position);

    void onComment(int position);

    void onShare(int position);

    void onFollow(int position);
}
