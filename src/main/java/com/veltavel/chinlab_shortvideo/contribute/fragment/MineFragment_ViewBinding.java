/*
 * Binds MineFragment's view fields to views found by id in an inflated layout, and sends clicks on
 * six of those views to target.onViewClicked. unbind undoes both. Every lookup is a required,
 * type-checked lookup, so a missing id or a view of the wrong type fails at bind time with a
 * message naming the field. The clickable views are also kept in private fields so that unbind can
 * remove their listeners. unbind may run only once: it clears target first and throws on a second
 * call.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private MineFragment target;

  /**
   * The six clickable views are kept here, including ll_attention and ll_fans, which have no field
   * in the fragment, so unbind can detach their listeners.
   */
  private View viewIvBack;

  private View viewIvSetting;

  private View viewTvRelationship;

  private View viewRlInfo;

  private View viewLlAttention;

  private View viewLlFans;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Each listener is a DebouncingOnClickListener, which drops a repeat click until it re-enables
    // itself. All six listeners pass the clicked view to the same onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    // The two lookups below do not reassign the local view. It still holds iv_setting when it is
    // stored and given its listener.
    target.tvSettingWord = Utils.findRequiredViewAsType(source, R.id.tv_setting_word, "field 'tvSettingWord'", TextView.class);
    target.tvBackWord = Utils.findRequiredViewAsType(source, R.id.tv_back_word, "field 'tvBackWord'", TextView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_relationship, "field 'tvRelationship' and method 'onViewClicked'");
    target.tvRelationship = Utils.castView(view, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
    viewTvRelationship = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_info, "field 'rlInfo' and method 'onViewClicked'");
    target.rlInfo = Utils.castView(view, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    viewRlInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlUp = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'rlUp'", RelativeLayout.class);
    target.ivUp = Utils.findRequiredViewAsType(source, R.id.iv_up, "field 'ivUp'", ImageView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.tv_pic, "field 'tvPic'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    // ll_attention and ll_fans only get click handlers. The fragment has no field for them, so
    // nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'onViewClicked'");
    viewLlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
    viewLlFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before the fields are nulled, so a
    // second unbind reaches the exception instead of running again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to this layout's views.
    target.ivBack = null;
    target.ivAvatar = null;
    target.ivSetting = null;
    target.tvSettingWord = null;
    target.tvBackWord = null;
    target.tvRelationship = null;
    target.rlTop = null;
    target.tvName = null;
    target.llInfo = null;
    target.rlInfo = null;
    target.rlUp = null;
    target.ivUp = null;
    target.pbProgress = null;
    target.tab = null;
    target.vp = null;
    target.mainContent = null;
    target.tvSign = null;
    target.tvPic = null;
    target.tvAttention = null;
    target.tvFans = null;

    // The anonymous listeners hold the fragment through the captured target, so removing them
    // stops the views from referencing it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewTvRelationship.setOnClickListener(null);
    viewTvRelationship = null;
    viewRlInfo.setOnClickListener(null);
    viewRlInfo = null;
    viewLlAttention.setOnClickListener(null);
    viewLlAttention = null;
    viewLlFans.setOnClickListener(null);
    viewLlFans = null;
  }
}
