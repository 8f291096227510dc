/*
 * Single-method callback that passes one int position to its implementer.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface PositionListener {
    void onSelected(int position);
}
