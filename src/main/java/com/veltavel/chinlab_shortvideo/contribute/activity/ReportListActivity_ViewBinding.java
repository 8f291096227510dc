/*
 * Binds the list RecyclerView of a ReportListActivity and routes clicks on the tv_right view to
 * its onViewClicked. It keeps that view so unbind can remove the listener. The parent constructor
 * runs first and super.unbind runs last, so the base views are set up before, and released after,
 * this class's own.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class ReportListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ReportListActivity target;

  /**
   * Kept only so unbind can detach the click listener; the activity does not get this view through
   * this binding.
   */
  private View viewTvRight;

  @UiThread
  public ReportListActivity_ViewBinding(ReportListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportListActivity_ViewBinding(final ReportListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // quick double tap on submit calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReportListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops its reference to the activity captured through target.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    super.unbind();
  }
}
