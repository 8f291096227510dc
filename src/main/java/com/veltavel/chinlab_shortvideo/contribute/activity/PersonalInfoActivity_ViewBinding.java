/*
 * Connects PersonalInfoActivity's view fields and row clicks to its layout, and undoes that
 * connection. The constructor looks up eleven views and writes them straight into the activity's
 * fields. It then wires nine clickable rows so that each click is forwarded to the activity's
 * single onViewClicked(View) handler. It keeps its own reference to the activity and to each row,
 * and unbind uses those to null the fields and detach the listeners. Construction comes first and
 * unbind at most once after it; the base class binding is set up first and torn down last.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class PersonalInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private PersonalInfoActivity activity;

  /**
   * Each row field below holds a clickable view only so unbind can remove its listener; all are
   * set in the constructor and cleared in unbind.
   */
  private View rlNickName;

  private View llAvatar;

  private View rlGender;

  private View rlBirthday;

  private View rlSchool;

  private View rlArea;

  private View rlSpecialty;

  private View rlSign;

  private View rlName;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity activity) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity activity, View source) {
    // The base class binds its own views first; unbind reverses this by calling super.unbind last.
    super(activity, source);

    this.activity = activity;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // and the quoted text names the field in that error. The results land directly in fields of
    // the activity.
    activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    activity.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    activity.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    activity.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    activity.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    activity.tvSpecialty = Utils.findRequiredViewAsType(source, R.id.tv_specialty, "field 'tvSpecialty'", TextView.class);
    activity.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    activity.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    activity.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    // One local is reused for each row: it is looked up, stored in its field, then given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'onViewClicked'");
    rlNickName = view;
    // The debouncing listener calls doClick only when no other debounced click is pending, so a
    // fast double tap fires once. All nine rows forward the clicked view to the same handler,
    // which has to branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onViewClicked'");
    llAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onViewClicked'");
    rlGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onViewClicked'");
    rlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_school, "method 'onViewClicked'");
    rlSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'onViewClicked'");
    rlArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_specialty, "method 'onViewClicked'");
    rlSpecialty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sign, "method 'onViewClicked'");
    rlSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    rlName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity activity = this.activity;
    // A second unbind finds null here and throws instead of clearing twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling the activity's fields drops its references to the views even if the activity itself
    // lives on.
    activity.ivAvatar = null;
    activity.tvNickName = null;
    activity.tvName = null;
    activity.tvGender = null;
    activity.tvBirthday = null;
    activity.tvSchool = null;
    activity.tvArea = null;
    activity.tvSpecialty = null;
    activity.tvSign = null;
    activity.pb = null;
    activity.tvProgress = null;

    // Each anonymous listener holds the activity, so it is removed before the row field is
    // dropped.
    rlNickName.setOnClickListener(null);
    rlNickName = null;
    llAvatar.setOnClickListener(null);
    llAvatar = null;
    rlGender.setOnClickListener(null);
    rlGender = null;
    rlBirthday.setOnClickListener(null);
    rlBirthday = null;
    rlSchool.setOnClickListener(null);
    rlSchool = null;
    rlArea.setOnClickListener(null);
    rlArea = null;
    rlSpecialty.setOnClickListener(null);
    rlSpecialty = null;
    rlSign.setOnClickListener(null);
    rlSign = null;
    rlName.setOnClickListener(null);
    rlName = null;

    // The base binding is released last, mirroring the order of construction.
    super.unbind();
  }
}
