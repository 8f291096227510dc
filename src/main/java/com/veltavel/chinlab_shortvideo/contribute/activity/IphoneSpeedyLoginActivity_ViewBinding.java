/*
 * Binds the login activity's annotated view fields to views found by id. The superclass
 * constructor binds the base class first, then each field is looked up in the source view and cast
 * to its declared type. unbind clears every field and can run only once per binding; a second call
 * throws.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class IphoneSpeedyLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IphoneSpeedyLoginActivity target;

  @UiThread
  public IphoneSpeedyLoginActivity_ViewBinding(IphoneSpeedyLoginActivity target) {
    // Uses the window's decor view as the source, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IphoneSpeedyLoginActivity_ViewBinding(IphoneSpeedyLoginActivity target, View source) {
    // The base activity's bindings are set up before this class assigns its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout without any of these views fails here.
    target.etIphone = Utils.findRequiredViewAsType(source, R.id.et_iphone, "field 'etIphone'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", ImageView.class);
    target.etYaoqing = Utils.findRequiredViewAsType(source, R.id.et_yaoqing, "field 'etYaoqing'", EditText.class);
    // The field iv_iphone_del is bound to the id et_iphone_del, matching the case the activity's
    // onClick switches on.
    target.iv_iphone_del = Utils.findRequiredViewAsType(source, R.id.et_iphone_del, "field 'iv_iphone_del'", ImageView.class);
    target.iv_yaoqing_del = Utils.findRequiredViewAsType(source, R.id.iv_yaoqing_del, "field 'iv_yaoqing_del'", ImageView.class);
    target.tv_iphone_del_word = Utils.findRequiredViewAsType(source, R.id.tv_iphone_del_word, "field 'tv_iphone_del_word'", TextView.class);
    target.tv_yaoqing_del_word = Utils.findRequiredViewAsType(source, R.id.tv_yaoqing_del_word, "field 'tv_yaoqing_del_word'", TextView.class);
    target.fl_yaoqing = Utils.findRequiredViewAsType(source, R.id.fl_yaoqing, "field 'fl_yaoqing'", FrameLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IphoneSpeedyLoginActivity target = this.target;
    // Throws on a second call, because the target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeat call fails at the check
    // above.
    this.target = null;

    target.etIphone = null;
    target.etSmsCode = null;
    target.tvSmsCode = null;
    target.tvXieyi = null;
    target.tvLogin = null;
    target.etYaoqing = null;
    target.iv_iphone_del = null;
    target.iv_yaoqing_del = null;
    target.tv_iphone_del_word = null;
    target.tv_yaoqing_del_word = null;
    target.fl_yaoqing = null;
    target.ll_bg = null;

    // The base class's bindings are released after this class's fields.
    super.unbind();
  }
}
