/*
 * Assigns MineVideoListFragment's five view fields from the inflated layout by id and clears them
 * again in unbind. Each lookup is required and type-checked, so a missing id or a wrong view type
 * throws at bind time, naming the field. No click listeners are set here, so unbind only nulls
 * fields. It clears target first and throws if called a second time.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.veltavel.chinlab_shortvideo.R;

public class MineVideoListFragment_ViewBinding implements Unbinder {
  private MineVideoListFragment target;

  @UiThread
  public MineVideoListFragment_ViewBinding(MineVideoListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", IRecyclerView.class);
    target.rl_no_video = Utils.findRequiredViewAsType(source, R.id.rl_no_video, "field 'rl_no_video'", RelativeLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_no_video = null;
    target.iv_icon = null;
    target.tv_desc = null;
    // The fragment's result callback checks swipe for null to skip updates once its view is gone.
    target.swipe = null;
  }
}
