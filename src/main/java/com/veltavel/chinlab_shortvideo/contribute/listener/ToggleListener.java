/*
 * Callback that passes a position together with a boolean click flag.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface ToggleListener {
    void onItemToggled(int position, boolean isClick);
}
