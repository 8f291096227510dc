package com.veltavel.chinlab_shortvideo.contribute.listener;

import java.util.List;

/**
 * Delivers a loaded list of strings in one call.
 */
public interface StringListListener {
    void onListLoaded(List<String> list);
}
