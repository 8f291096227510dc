package com.veltavel.chinlab_shortvideo.contribute.listener;

import android.view.View;

/**
 * 防双击响应器
 * */
public abstract class ThrottledClickListener implements View.OnClickListener {
    /**
     * 1000 ms: after an accepted click, this button drops further clicks for one second.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private long lastClickTime = 0;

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
