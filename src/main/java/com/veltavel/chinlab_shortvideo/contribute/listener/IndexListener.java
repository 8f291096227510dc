/*
 * Single-method callback that passes an int index to its implementer.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
