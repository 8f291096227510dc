/*
 * Connects the tvName field of TextAdapter.MyViewHolder to the row's R.id.tv_name TextView, and
 * fails if the view is missing or is another type. unbind nulls the field and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class TextAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TextAdapter.MyViewHolder target;

  @UiThread
  public TextAdapter$MyViewHolder_ViewBinding(TextAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
