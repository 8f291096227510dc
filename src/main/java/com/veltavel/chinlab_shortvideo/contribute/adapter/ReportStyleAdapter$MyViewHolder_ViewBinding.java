/*
 * Binds the three views of a ReportStyleAdapter.MyViewHolder by resource id when constructed, and
 * clears them on unbind. Each required view is found in the row and cast to its field type.
 * unbind() nulls the fields and rejects a repeated call.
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

public class ReportStyleAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ReportStyleAdapter.MyViewHolder target;

  @UiThread
  public ReportStyleAdapter$MyViewHolder_ViewBinding(ReportStyleAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportStyleAdapter.MyViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivSelect = null;
    target.rlBack = null;
  }
}
