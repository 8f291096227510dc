/*
 * A footer, inflated through the (Context, AttributeSet) constructor, that builds a centred row of
 * a spinner and a label and switches them with setStatus. It starts in GONE, and each later status
 * sets both children completely.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The IRecyclerView load-more footer: a small spinner with "加载中..." while a page loads, and
 * "没有更多了" at the end of the list. Its children are built here, so the footer layout only
 * names this class.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, THE_END
    }

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setTextColor(0xff999999);
        // Half the padding, 6 dp, keeps the label clear of the spinner.
        textView.setPadding(padding / 2, 0, 0, 0);
        content.addView(progressBar);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        // GONE hides both children, LOADING shows the spinner and "加载中...", and THE_END shows only
        // "没有更多了". The text is set even when it is hidden.
        progressBar.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        textView.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        textView.setText(status == Status.LOADING ? "加载中..." : "没有更多了");
    }
}
