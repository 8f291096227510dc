/*
 * Connects a TaskFragment to its inflated layout: the constructor finds each required view by id,
 * checks its type and assigns it to the matching field, and unbind sets those fields back to null.
 * TaskFragment keeps the instance as its Unbinder and calls unbind from onDestroyView.
 */
package com.veltavel.chinlab_shortvideo.contribute.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.veltavel.chinlab_shortvideo.R;

public class TaskFragment_ViewBinding implements Unbinder {

    private TaskFragment target;

    @UiThread
    public TaskFragment_ViewBinding(TaskFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception that names the field when an id is missing
        // from the layout or has another view type.
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.newRecylerview = Utils.findRequiredViewAsType(source, R.id.new_recylerview, "field 'newRecylerview'", RecyclerView.class);
        target.hot_recylerview = Utils.findRequiredViewAsType(source, R.id.hot_recylerview, "field 'hot_recylerview'", IRecyclerView.class);
        target.nested_scroll_view = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nested_scroll_view'", NestedScrollView.class);
        target.tv_focusable = Utils.findRequiredViewAsType(source, R.id.tv_focusable, "field 'tv_focusable'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TaskFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields are nulled, so any later call fails at the check
        // above.
        this.target = null;

        target.tvRefresh = null;
        target.swipe = null;
        target.newRecylerview = null;
        target.hot_recylerview = null;
        target.nested_scroll_view = null;
        target.tv_focusable = null;
    }
}
