/*
 * Looks up the edit screen's views by id, stores them in the activity's fields, and sends taps on
 * the delete icon and on the right-hand text to the activity's onViewClicked. unbind undoes this.
 * The constructor must run after the layout is set, because each lookup fails when its id is
 * missing or has the wrong type. unbind may run only once, and it calls the parent binding's
 * unbind last.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class EditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EditActivity target;

  /**
   * Held only so unbind can detach the listener; the same view is also stored in the activity's
   * ivDelete field.
   */
  private View viewIvDelete;

  /**
   * The right-hand text gets a listener but no field on the activity, so this reference is the
   * only handle for clearing that listener.
   */
  private View viewTvRight;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // Searches from the window's decor view, so the content view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // One lookup serves both the field and the click listener, and the description names both uses
    // so that a missing view's error points at each.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeleteWord = Utils.findRequiredViewAsType(source, R.id.tv_delete_word, "field 'tvDeleteWord'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMy = null;
    target.et = null;
    target.ivDelete = null;
    target.tvDeleteWord = null;
    target.tvCount = null;

    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    super.unbind();
  }
}
