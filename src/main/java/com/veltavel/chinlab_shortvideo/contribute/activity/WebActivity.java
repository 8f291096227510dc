/*
 * Picks one static page from the intent's "type" extra, gives the base class the matching title
 * through setTopTitleBar, and loads that page file from Config.BASE_WEB_URL into the bound
 * WebView.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity;
import com.veltavel.chinlab_shortvideo.contribute.base.Config;

/**
 * Shows one web page chosen by the "type" extra: 1 the privacy policy, 2 the service agreement,
 * 3 about us.
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView web;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must come after setContentView, because the binding looks up R.id.web_view in the
        // inflated layout and cannot find it before then.
        ButterKnife.bind(this);
        switch (getIntent().getIntExtra("type", 1)) {
            case 2:
                setTopTitleBar("服务协议");
                web.loadUrl(Config.BASE_WEB_URL + "agreement.html");
                break;
            case 3:
                setTopTitleBar("关于我们");
                web.loadUrl(Config.BASE_WEB_URL + "about.html");
                break;
            // Any value other than 2 or 3 lands here, including a missing extra, which getIntExtra
            // turns into the default 1.
            default:
                setTopTitleBar("隐私政策");
                web.loadUrl(Config.BASE_WEB_URL + "privacy.html");
                break;
        }
    }
}
