/*
 * Single-method callback that delivers a map of string keys to string values.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

import java.util.Map;

public interface ParamsListener {
    void onParamsReady(Map<String,String>params);
}
