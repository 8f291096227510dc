/*
 * Pair of no-argument callbacks, one for play start and one for play stop.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface PlayPauseListener {
    void onPlayStart();

    void onPlayStop();
}
