package com.veltavel.chinlab_shortvideo.contribute.listener;

/**
 * A selection by state code, plus a callback to clear it.
 */
public interface StateListener {
    void onSelect(int state);
    void onReset();
}
