/*
 * Wires a settings screen's views to its activity. The constructor looks up two text fields and
 * ten clickable rows inside a root view. Every row forwards its clicks to the activity's single
 * onViewClicked(View), which tells the rows apart by the clicked view. Each row view is kept in a
 * field so that unbind can detach its listener later. The base class binds its views first and
 * tears them down last, and unbind may run only once.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingActivity target;

  private View viewPersonalInfo;

  private View viewBlackList;

  private View viewAccount;

  private View viewFeedback;

  private View viewAccountSecurity;

  private View viewAboutUs;

  private View viewServiceAgreement;

  private View viewPrivacyPolicy;

  private View viewDeleteCache;

  private View viewLogOut;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the window's decor view is used, so lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The base class binds its own shared views before this class binds the screen-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is absent from the layout or the view has
    // another type, naming the field from the description string. A layout missing any of these
    // ids therefore fails at bind time rather than later on a null view.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_personal_info, "method 'onViewClicked'");
    viewPersonalInfo = view;
    // The debouncing listener drops a repeat click that arrives while the previous one is still
    // being handled. The listener captures target, so the view holds a reference to the activity
    // until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining rows follow the same pattern: look the view up, keep it in a field for unbind,
    // and forward its clicks to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_black_list, "method 'onViewClicked'");
    viewBlackList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account, "method 'onViewClicked'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_security, "method 'onViewClicked'");
    viewAccountSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service_agreement, "method 'onViewClicked'");
    viewServiceAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "method 'onViewClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete_cache, "method 'onViewClicked'");
    viewDeleteCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log_out, "method 'onViewClicked'");
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind call fail fast
    // here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCache = null;
    target.tv_version = null;

    // Removing each listener drops the reference to the activity that the anonymous listener
    // holds.
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
    viewBlackList.setOnClickListener(null);
    viewBlackList = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAccountSecurity.setOnClickListener(null);
    viewAccountSecurity = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewServiceAgreement.setOnClickListener(null);
    viewServiceAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewDeleteCache.setOnClickListener(null);
    viewDeleteCache = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;

    // The base class clears its own views last, the reverse of the constructor order.
    super.unbind();
  }
}
