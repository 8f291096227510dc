/*
 * Binds BaseActivity's four title-bar fields from a view tree and clears them on unbind. The
 * one-argument constructor searches the window's decor view, so it should run after
 * setContentView, or every field stays null.
 */
package com.veltavel.chinlab_shortvideo.contribute.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Optional lookups return null instead of throwing when the layout lacks the id, matching the
    // @Nullable fields.
    target.iv_back = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findOptionalViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // A plain findViewById, so any View type is accepted without a cast check.
    target.viewTopLine = source.findViewById(R.id.view_top_line);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.viewTopLine = null;
  }
}
