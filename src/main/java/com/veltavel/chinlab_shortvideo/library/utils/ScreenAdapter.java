/*
 * Rescales the app's DisplayMetrics so that designWidth dp fill the screen width while keeping the
 * user's font scale. init must run before adapt: it records the untouched system density and
 * scaledDensity, and with both fields still 0 the ratio in adapt would be 0/0, which is NaN.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Density adaptation: scales the app's display metrics so that the design width in dp spans the
 * screen width.
 */
public class ScreenAdapter {
    private static float systemDensity;
    private static float systemScaledDensity;

    /**
     * Remembers the system's own density and font scale before any adaptation.
     */
    public static void init(Context context) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        systemDensity = metrics.density;
        systemScaledDensity = metrics.scaledDensity;
    }

    /**
     * designWidth is the design width in dp (360 here); the caller passes 0 for the other two,
     * which this adaptation does not use.
     */
    public static void adapt(Context context, int designWidth, int designHeight, int mode) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a screen 1080 px wide and a design width of 360 give density 3.0, so densityDpi
        // becomes 3.0 × 160 = 480. With a system density of 2.75 and a scaledDensity of 3.3, the
        // ratio is 1.2 and scaledDensity becomes 3.6.
        float density = (float) metrics.widthPixels / designWidth;
        // Keeps the user's font scale: scaled density stays in the system's ratio to density.
        float scaledDensity = density * (systemScaledDensity / systemDensity);
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
