/*
 * Starts activities with explicit Intents that carry at most two extras under fixed keys, and
 * opens system settings screens. The target activity must read the same keys: "data" for the int
 * or String payload, "boolean" for the flag and "Serializable" for an object, while
 * startActivityWithExtra takes its key from the caller. isIntentResolvable can check that some
 * activity handles an implicit Intent before it is started.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.io.Serializable;
import java.util.List;

public class ActivityUtils {

    public static void setSlideAnimation(Activity activity){
        // Only affects the transition when called right after startActivity or finish on the same
        // activity.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> clz) {
        // The new activity starts first and the caller then finishes, so going back from the new
        // screen skips the caller.
        activity.startActivity(new Intent(activity, clz));
        activity.finish();
    }

    public static void startActivity(Activity activity, Class<?> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivityWithInt(Activity activity, Class<?> clz, int data) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    public static void startActivityWithIntAndBoolean(Activity activity, Class<?> clz, int data,
                                                      boolean mode) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("data", data);
        intent.putExtra("boolean", mode);
        activity.startActivity(intent);
    }

    public static void startActivityWithString(Activity activity, Class<?> clz, String data) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    public static void startActivityForResultWithString(Activity activity, Class<?> clz,
                                                        String data, int code) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("data", data);
        // The result comes back to this activity's onActivityResult with the same code.
        activity.startActivityForResult(intent, code);
    }

    public static void startActivityWithSerializable(Activity activity, Class<?> clz,
                                                     Serializable data) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra("Serializable", data);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtra(Activity activity, String key, Class<?> clz,
                                              String data) {
        Intent intent = new Intent(activity, clz);
        intent.putExtra(key, data);
        activity.startActivity(intent);
    }

    /**
     * 跳转飞行模式设置
     *
     * @param activity
     */
    public static void openAirplaneModeSettings(Activity activity) {
        // Implicit Intent; startActivity throws ActivityNotFoundException if no app handles it,
        // which isIntentResolvable can check beforehand.
        activity.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /**
     * 跳转系统设置
     *
     * @param activity
     */
    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * 验证Intent是否有效
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // queryIntentActivities returns an empty list when nothing matches, so the answer is false
        // rather than an error.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }
}
