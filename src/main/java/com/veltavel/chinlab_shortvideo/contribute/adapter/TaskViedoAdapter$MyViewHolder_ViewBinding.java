/*
 * Connects the two image fields of TaskViedoAdapter.MyViewHolder, the cover ivPic and the marker
 * iv_icon, to their row views by id. unbind clears both fields. Each lookup fails if its view is
 * missing or is not an ImageView, and a second unbind throws IllegalStateException because the
 * target is nulled on the first call.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class TaskViedoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TaskViedoAdapter.MyViewHolder target;

  @UiThread
  public TaskViedoAdapter$MyViewHolder_ViewBinding(TaskViedoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskViedoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.iv_icon = null;
  }
}
