/*
 * Wires AddSchoolActivity's views. It assigns the two text views to the activity's fields and
 * routes clicks on the school row, date row and right title button to onViewClicked through
 * debouncing listeners. Each clicked view is kept so unbind can detach its listener. unbind clears
 * the fields and listeners, then calls the parent's unbind.
 */
package com.veltavel.chinlab_shortvideo.contribute.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavel.chinlab_shortvideo.R;
import com.veltavel.chinlab_shortvideo.contribute.base.BaseActivity_ViewBinding;

public class AddSchoolActivity_ViewBinding extends BaseActivity_ViewBinding{
    private AddSchoolActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View rlSchoolNameView;
    private View rlTimeView;
    private View tvRightView;
    @UiThread
    public AddSchoolActivity_ViewBinding(AddSchoolActivity target) {
        // With no source given, the window's decor view serves as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddSchoolActivity_ViewBinding(final AddSchoolActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_school_name, "method 'onViewClicked'");
        rlSchoolNameView = view;
        // DebouncingOnClickListener forwards the click to onViewClicked, which switches on the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "method 'onViewClicked'");
        rlTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddSchoolActivity t = this.target;
        if (t == null) {
            // A second unbind throws, because target was nulled the first time.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.tvSchoolName = null;
        t.tvTime = null;

        // Without detaching, the listeners would keep the final target reference and still call
        // onViewClicked after unbind.
        rlSchoolNameView.setOnClickListener(null);
        rlSchoolNameView = null;
        rlTimeView.setOnClickListener(null);
        rlTimeView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        super.unbind();
    }
}
