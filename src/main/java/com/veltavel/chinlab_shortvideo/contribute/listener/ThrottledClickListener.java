package com.veltavel.chinlab_shortvideo.contribute.listener;

import android.view.View;

/**
 * 防双击响应器
 * */
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * 60000 ms, so after an accepted click further clicks are dropped for 60 seconds.
     */
    private static final int CLICK_INTERVAL_MS = 60000;
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Starting from 0, the first click is always accepted.
        if (now - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = now;
            onThrottledClick(v);
        }
        // 否则忽略本次点击
    }

    /**
     * 真正要执行的业务逻辑
     */
    public abstract void onThrottledClick(View v);
}
