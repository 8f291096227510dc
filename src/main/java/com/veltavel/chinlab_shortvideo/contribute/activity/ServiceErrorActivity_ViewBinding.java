/*
 * Assigns the TextView and Button of a ServiceErrorActivity from the view tree by id, and nulls
 * them on unbind. No click listeners are set here; the activity wires its button itself in
 * onCreate.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class ServiceErrorActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ServiceErrorActivity target;

  @UiThread
  public ServiceErrorActivity_ViewBinding(ServiceErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceErrorActivity_ViewBinding(ServiceErrorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    ServiceErrorActivity target = this.target;
    // A null target means unbind already ran; throwing stops a second pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.btn = null;

    super.unbind();
  }
}
