/*
 * Connects TestActivity's three view fields to the views with ids tv_question, btn_1 and btn_2.
 * Clicks on both buttons are routed to onViewClicked through DebouncingOnClickListener. unbind
 * reverses this, clearing the fields and listeners before handing over to
 * BaseActivity_ViewBinding.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class TestActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TestActivity target;

  /**
   * These views are kept so unbind can remove their click listeners after the target's fields are
   * cleared.
   */
  private View btn1View;
  private View btn2View;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // When only the activity is given, the ids are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btnTopAnswer' and method 'onViewClicked'");
    target.btnTopAnswer = Utils.castView(view, R.id.btn_1, "field 'btnTopAnswer'", Button.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btnBottomAnswer' and method 'onViewClicked'");
    target.btnBottomAnswer = Utils.castView(view, R.id.btn_2, "field 'btnBottomAnswer'", Button.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.btnTopAnswer = null;
    target.btnBottomAnswer = null;

    // Listeners are detached so the views no longer call into the activity once the bindings are
    // cleared.
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;

    super.unbind();
  }
}
