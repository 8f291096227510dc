package com.veltavel.chinlab_shortvideo.contribute.listener;

import java.util.List;

/**
 * Delivers the current list of selected strings after each change.
 */
public interface StringListListener {
    void onSelectionChanged(List<String> list);
}
