/*
 * Binds the five row views of an AttentionOrFansAdapter.ViewHolder by resource id when
 * constructed, and clears them on unbind. The constructor looks up each required view in the row
 * and casts it to the field's type. unbind() nulls the same fields and accepts only one call.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class AttentionOrFansAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttentionOrFansAdapter.ViewHolder target;

  @UiThread
  public AttentionOrFansAdapter$ViewHolder_ViewBinding(AttentionOrFansAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name labels the error ButterKnife raises when a required id is missing from
    // the row or has a different view type, so a layout that drops one of these five ids fails at
    // bind time.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionOrFansAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call lands here and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvIntro = null;
    target.tvBtn = null;
    target.rlBack = null;
  }
}
