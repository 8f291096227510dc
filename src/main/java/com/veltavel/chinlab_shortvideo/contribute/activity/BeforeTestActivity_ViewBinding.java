/*
 * Connects BeforeTestActivity's btn_start to onViewClicked through a debouncing click listener,
 * after the base binding has run, and undoes this in unbind.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class BeforeTestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BeforeTestActivity target;

  private View btnStartView;

  @UiThread
  public BeforeTestActivity_ViewBinding(BeforeTestActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeforeTestActivity_ViewBinding(final BeforeTestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no btn_start.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;

    super.unbind();
  }
}
