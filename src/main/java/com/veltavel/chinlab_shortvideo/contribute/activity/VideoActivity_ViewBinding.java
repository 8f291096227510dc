/*
 * Connects VideoActivity's player, ivStop, tvStopWord, ivThumb and btn fields to the views with
 * matching ids. No click listeners are attached here, because btn gets its listener in
 * VideoActivity.onCreate. unbind clears the five fields and then calls the base unbind.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;
import com.veltavel.chinlab_shortvideo.library.view.MyVideoPlay;

public class VideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // When only the activity is given, the views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", MyVideoPlay.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    target.tvStopWord = Utils.findRequiredViewAsType(source, R.id.tv_stop_word, "field 'tvStopWord'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player = null;
    target.ivStop = null;
    target.tvStopWord = null;
    target.ivThumb = null;
    target.btn = null;

    super.unbind();
  }
}
