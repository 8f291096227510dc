/*
 * Connects the btn field of SpecialtyAdapter.MyViewHolder to the row's R.id.btn view, and clears
 * it again on unbind. The constructor fails if the view is missing or is not a Button.
 */
package com.veltavel.chinlab_shortvideo.contribute.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class SpecialtyAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SpecialtyAdapter.MyViewHolder target;

  @UiThread
  public SpecialtyAdapter$MyViewHolder_ViewBinding(SpecialtyAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialtyAdapter.MyViewHolder target = this.target;
    // The target is nulled on the first unbind, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
  }
}
