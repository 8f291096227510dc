/*
 * Single-method callback that delivers one string result.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

public interface TextListener {
    void onResult(String result);
}
