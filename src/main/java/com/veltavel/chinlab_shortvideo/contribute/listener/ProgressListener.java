package com.veltavel.chinlab_shortvideo.contribute.listener;

/**
 * Taps in a user list, each with the user's id and row position: the row, the block button (with
 * whether the user is blocked now) and the follow button (with whether the user is followed now).
 */
public interface ProgressListener {
    void onUserClick(String userId,int position);

    void onBlockClick(String userId,int position,boolean blocked);

    void onFollowClick(String userId,int position,boolean followed);

}
