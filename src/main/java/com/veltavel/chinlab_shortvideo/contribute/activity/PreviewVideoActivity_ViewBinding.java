/*
 * Fills the VideoView and the two ImageView fields of a PreviewVideoActivity from the view tree,
 * and nulls them again on unbind. The parent binding handles its own views first. The lookups are
 * required ones, so a layout that lacks any of these ids makes binding throw instead of leaving a
 * field null.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class PreviewVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PreviewVideoActivity target;

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewVideoActivity_ViewBinding(PreviewVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivSubmit = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'ivSubmit'", ImageView.class);
    target.vvPlayer = Utils.findRequiredViewAsType(source, R.id.vv_player, "field 'vvPlayer'", VideoView.class);
  }

  @Override
  public void unbind() {
    PreviewVideoActivity target = this.target;
    // Guards against a double unbind: target is cleared first, so any later call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivSubmit = null;
    target.vvPlayer = null;

    super.unbind();
  }
}
