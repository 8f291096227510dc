/*
 * Callbacks for a video player screen. VideoPlayerListener calls onVideoPrepared, onVideoPaused
 * and onVideoResumed. The click methods take a position, and onAuthorClick also takes a followed
 * flag.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface PlayerControlListener {
    void onVideoPaused();

    void onLikeClick(int position);

    void onAuthorClick(int position, boolean followed);

    void onVideoResumed();

    void onDislikeClick(int position);

    void onCommentClick(int position);

    void onFollowClick(int position);

    void onVideoPrepared(int position);

    void onReportClick(int position);
}
