/*
 * Binds the six views of a MineVideoListAdapter.ViewHolder by resource id when constructed, and
 * clears them on unbind. The constructor finds each required view in the row and casts it to the
 * field's type. unbind() nulls the same fields.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class MineVideoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MineVideoListAdapter.ViewHolder target;

  @UiThread
  public MineVideoListAdapter$ViewHolder_ViewBinding(MineVideoListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    // tv_result keeps its underscore name both in the holder field and in the error label, so the
    // field name and this string must change together.
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.llNotPass = Utils.findRequiredViewAsType(source, R.id.ll_not_pass, "field 'llNotPass'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVideoListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently clearing
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.ivState = null;
    target.tvLike = null;
    target.tv_result = null;
    target.rlItem = null;
    target.llNotPass = null;
  }
}
