/*
 * Binds AccountPasswordActivity's two text views by id. The one-argument constructor uses the
 * window's decor view as the root. The two-argument one looks both views up and stores them in the
 * activity's fields. unbind clears those fields and then the parent's bindings.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class AccountPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private AccountPasswordActivity target;
    @UiThread
    public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountPasswordActivity_ViewBinding(AccountPasswordActivity target, View source) {
        super(target, source);
        this.target = target;
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountPasswordActivity t = this.target;
        if (t == null) {
            // A second unbind finds target already null and throws here, so each binding can be
            // unbound only once.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.tvId = null;
        t.tvPhone = null;

        super.unbind();
    }
}
