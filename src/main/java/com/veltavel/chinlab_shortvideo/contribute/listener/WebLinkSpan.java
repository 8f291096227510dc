/*
 * Clickable text span whose onClick starts WebActivity from the stored context. The "type" extra
 * it sends is chosen from pageType.
 */
package com.veltavel.chinlab_shortvideo.contribute.listener;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.veltavel.chinlab_shortvideo.contribute.activity.WebActivity;

/**
 * 点击后打开 WebActivity
 */
public class WebLinkSpan extends ClickableSpan implements View.OnClickListener {
    /**
     * Held for the span's lifetime and used to start WebActivity.
     */
    private Context context;
    private int pageType;

    /**
     * @param pageType 为1时以 type 2 打开页面，否则以 type 1 打开
     * @param context 跳转页面上下文
     * */
    public WebLinkSpan(int pageType, Context context){
        this.pageType=pageType;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        // A pageType of 1 maps to type 2. Any other value, including 0, opens type 1.
        if(pageType==1){
            context.startActivity(new Intent(context, WebActivity.class).putExtra("type", 2));
        }else{
            context.startActivity(new Intent(context, WebActivity.class).putExtra("type", 1));
        }
    }
}
