/*
 * Shows the message as a short toast, built and shown at once on the given context.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
