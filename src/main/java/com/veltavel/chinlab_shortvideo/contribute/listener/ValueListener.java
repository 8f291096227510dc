/*
 * Single-method callback that passes one int value to its implementer.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface ValueListener {
    void onValue(int value);
}
