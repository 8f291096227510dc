/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context, either at
 * once or after a delay. The delayed calls run on a one-shot java.util.Timer thread rather than
 * the calling thread, so the keyboard changes some milliseconds after the call returns.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class InputTools {
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while isActive reports an active input method.
        if(imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 键盘状态
     */
    public enum InputStatus {
        Open,
        Close
    }

    /**
     *
     * @param editText 获取焦点的editText
     * @param status 键盘状态
     */
    public static void setInputStatus(EditText editText, InputStatus status) {
        // Acts after 300 ms, and run executes on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Cancelling inside run lets the timer thread end after this single task instead
                // of waiting for more.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(status.equals(InputStatus.Open))
                {
                    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
                else if(status.equals(InputStatus.Close))
                {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
                }

            }

        }, 300);
    }

    public static void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideKeyboardDelayed(View view) {
        Timer timer = new Timer();
        // Same one-shot timer pattern as setInputStatus with a 10 ms delay, running the hide logic
        // of hideKeyboard.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
            }

        }, 10L);
    }

    /**
     * 软键盘状态
     *
     * @param editText
     * @return
     */
    public static boolean isKeyboardActive(EditText editText) {
        return ((InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }
}
