/*
 * Fills the EditText and RecyclerView fields of a SearchSchoolActivity from the view tree and
 * forwards debounced tv_right clicks to onViewClicked. unbind first checks that it has not already
 * run, then reverses both steps. It finally lets the parent binding release its own views.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class SearchSchoolActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchSchoolActivity target;

  /**
   * Held so unbind can clear the listener, which otherwise keeps a reference to the activity
   * through the captured target.
   */
  private View viewTvRight;

  @UiThread
  public SearchSchoolActivity_ViewBinding(SearchSchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSchoolActivity_ViewBinding(final SearchSchoolActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    // Debounced, so a fast double tap on complete calls onViewClicked, and so setResult and
    // finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSchoolActivity target = this.target;
    // Throws on a second unbind, since the first one nulls target before clearing anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et = null;
    target.recyclerView = null;

    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    super.unbind();
  }
}
