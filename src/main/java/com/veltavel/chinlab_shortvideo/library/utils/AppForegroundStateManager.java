/*
 * Counts started activities in one shared counter. onActivityStarted and onActivityStopped must be
 * called in pairs from each activity's lifecycle, and listeners hear only when the count goes from
 * 0 to 1 or from 1 to 0. Moving between two activities fires nothing, because the new activity
 * starts before the old one stops and the count stays above zero.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the foreground (its first started activity) and when it
 * leaves it (its last started activity stops).
 */
public class AppForegroundStateManager {
    private static final AppForegroundStateManager instance = new AppForegroundStateManager();
    private final List<OnAppForegroundStateChangeListener> listeners = new ArrayList<>();
    private int startedActivities;

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        void onAppForegroundStateChange(AppForegroundState newState);
    }

    public static AppForegroundStateManager getInstance() {
        return instance;
    }

    /**
     * Listeners are never removed, and a listener added twice is told twice.
     */
    public void addListener(OnAppForegroundStateChangeListener listener) {
        listeners.add(listener);
    }

    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // Example: a count going from 0 to 1 fires IN_FOREGROUND; going from 1 to 2 fires nothing.
        if (startedActivities == 1) {
            notifyListeners(AppForegroundState.IN_FOREGROUND);
        }
    }

    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                notifyListeners(AppForegroundState.NOT_IN_FOREGROUND);
            }
        }
    }

    private void notifyListeners(AppForegroundState state) {
        for (OnAppForegroundStateChangeListener listener : listeners) {
            listener.onAppForegroundStateChange(state);
        }
    }
}
