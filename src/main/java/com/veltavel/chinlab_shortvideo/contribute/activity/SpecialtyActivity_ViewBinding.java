/*
 * Binds the specialty screen's grid and its right-hand title button. Clicks on the button reach
 * the activity's onViewClicked through a debouncing listener. unbind detaches that listener,
 * clears the fields, and throws if called twice.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class SpecialtyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SpecialtyActivity target;

  /**
   * Held only so that unbind can remove the listener it was given.
   */
  private View viewRight;

  @UiThread
  public SpecialtyActivity_ViewBinding(SpecialtyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialtyActivity_ViewBinding(final SpecialtyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A layout without either id makes binding throw at this point.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SpecialtyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;

    viewRight.setOnClickListener(null);
    viewRight = null;

    super.unbind();
  }
}
