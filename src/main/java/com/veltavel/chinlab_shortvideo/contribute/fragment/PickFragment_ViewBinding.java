/*
 * Fills four view fields of PickFragment by id when constructed and nulls them in unbind;
 * ButterKnife.bind in onCreateView returns this object as the Unbinder.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class PickFragment_ViewBinding implements Unbinder {
  private PickFragment target;

  @UiThread
  public PickFragment_ViewBinding(PickFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_back_word = Utils.findRequiredViewAsType(source, R.id.tv_back_word, "field 'tv_back_word'", TextView.class);
    target.ivLuodi = Utils.findRequiredViewAsType(source, R.id.iv_luodi, "field 'ivLuodi'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one sets target to null.
    PickFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.iv_back = null;
    target.tv_back_word = null;
    target.ivLuodi = null;
  }
}
