/*
 * Keeps one process-wide list of live activities. addActivity registers each one and prunes
 * finished entries on the way, and the two finish methods close activities by exact class and drop
 * them from the list. The list holds strong references, so an activity stays reachable until a
 * later add prunes it or a finish call removes it. No locking is used; every method walks and
 * changes the same ArrayList.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's started activities, so that one screen can close others. Activities register
 * themselves on every start; finished ones are dropped.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Adds the activity once; activities that are finishing or destroyed are dropped first.
     */
    public void addActivity(Activity activity) {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next();
            if (item.isFinishing() || item.isDestroyed()) {
                iterator.remove();
            }
        }
        // contains uses equals, so a second start of the same activity adds no duplicate.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Finishes every activity that is not of the given class.
     */
    public void finishAllExcept(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Exact class comparison: a subclass of cls counts as a different class and is
            // finished too.
            if (activity.getClass() != cls) {
                // finish only asks the activity to close; its entry is dropped at once instead of
                // waiting for the next prune.
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * Finishes every activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() == cls) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
