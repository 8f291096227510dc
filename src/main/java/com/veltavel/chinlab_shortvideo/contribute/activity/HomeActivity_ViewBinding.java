/*
 * Stores the home screen's four tab labels and their indicator views in the activity's fields.
 * Taps on the four tab containers and on the video entry all go to the activity's single
 * onViewClicked, which tells them apart by view id. The listeners are debounced, so repeated quick
 * taps are not all delivered. unbind reverses the setup: it nulls the fields, removes each
 * listener, and lets the parent binding release its part last. A second call to unbind throws.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class HomeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HomeActivity target;

  /**
   * The five clickable containers are held here only so unbind can detach their listeners; none of
   * them is stored on the activity.
   */
  private View viewRlVideo;

  private View viewLlMine;

  private View viewLlPic;

  private View viewLlTask;

  private View viewLlFind;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the activity's layout has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
    // Indicator views are bound as plain View, so there is no type cast that could fail.
    target.viewPic = Utils.findRequiredView(source, R.id.view_pic, "field 'viewPic'");
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.viewMine = Utils.findRequiredView(source, R.id.view_mine, "field 'viewMine'");
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'tvTask'", TextView.class);
    target.viewTask = Utils.findRequiredView(source, R.id.view_task, "field 'viewTask'");
    target.tvFind = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tvFind'", TextView.class);
    target.viewFind = Utils.findRequiredView(source, R.id.view_find, "field 'viewFind'");
    // Each view gets its own listener instance, but all of them call the same method, so the
    // activity must handle every one of these ids there.
    view = Utils.findRequiredView(source, R.id.rl_video, "method 'onViewClicked'");
    viewRlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
    viewLlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pic, "method 'onViewClicked'");
    viewLlPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_task, "method 'onViewClicked'");
    viewLlTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find, "method 'onViewClicked'");
    viewLlFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPic = null;
    target.viewPic = null;
    target.tvMine = null;
    target.viewMine = null;
    target.tvTask = null;
    target.viewTask = null;
    target.tvFind = null;
    target.viewFind = null;

    viewRlVideo.setOnClickListener(null);
    viewRlVideo = null;
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;
    viewLlPic.setOnClickListener(null);
    viewLlPic = null;
    viewLlTask.setOnClickListener(null);
    viewLlTask = null;
    viewLlFind.setOnClickListener(null);
    viewLlFind = null;

    // The parent's unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
