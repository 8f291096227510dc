/*
 * Binds WebActivity's web field to the WebView with id web_view under the given root, or under the
 * window's decor view when only the activity is passed. The base bindings are set up before it,
 * and unbind clears it before handing over to the base class.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class WebActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    super(target, source);
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;

    super.unbind();
  }
}
