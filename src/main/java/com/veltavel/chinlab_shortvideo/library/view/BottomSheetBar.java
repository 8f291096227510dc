/*
 * Opens a one-off bottom dialog for writing a comment and turns the send click into a parameter
 * map for the listener. The commented object and its author are fixed when delegation creates the
 * bar. Each show call builds a new dialog with the given hint, and every send dismisses it after
 * the listener returns.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltavel.chinlab_shortvideo.contribute.base.PublicResource;
import com.veltavel.chinlab_shortvideo.contribute.listener.ParamsListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment input bar: a text field and a send button at the bottom of the screen. Sending hands
 * the listener "comment_object_id" (the commented object), "user_type" ("1" when the commenter is
 * the author of that object, else "0") and "comment_context" (the text), then closes the bar.
 */
public class BottomSheetBar {
    private final Activity activity;
    private final String commentObjectId;
    private final String commentAuthorId;
    private final ParamsListener listener;

    private BottomSheetBar(Activity activity, String commentObjectId, String commentAuthorId, ParamsListener listener) {
        this.activity = activity;
        this.commentObjectId = commentObjectId;
        this.commentAuthorId = commentAuthorId;
        this.listener = listener;
    }

    /**
     * This factory is the only way to create the bar; the three values it receives are kept for
     * every later show.
     */
    public static BottomSheetBar delegation(Activity activity, String commentObjectId, String commentAuthorId, ParamsListener listener) {
        return new BottomSheetBar(activity, commentObjectId, commentAuthorId, listener);
    }

    public void show(String hint) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 8 dp in pixels, used as the padding on all four sides of the bar.
        int padding = Math.round(8 * activity.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        final EditText input = new EditText(activity);
        input.setHint(hint);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(activity);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed but not checked, so a blank field is sent as an empty
                // comment_context.
                String text = input.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("comment_object_id", commentObjectId);
                // TextUtils.equals compares null safely: when both the author id and the stored
                // user id are null, the type is "1".
                params.put("user_type", TextUtils.equals(commentAuthorId, PublicResource.getInstance().getUserId()) ? "1" : "0");
                params.put("comment_context", text);
                listener.onParamsReady(params);
                dialog.dismiss();
            }
        });
        bar.addView(send);
        dialog.setContentView(bar);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog a strip along the
        // foot of the screen. SOFT_INPUT_STATE_VISIBLE asks for the keyboard when it opens.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // Focus is requested after show so that the keyboard types into the field.
        input.requestFocus();
    }
}
