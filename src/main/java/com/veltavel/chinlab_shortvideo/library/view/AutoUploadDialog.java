/*
 * Builds the update prompt in code: a title, the update text and a row of one or two buttons.
 * Because of setCancelable(false), back presses and outside touches never close it. A forced
 * update therefore leaves only the download button, and the listener hears nothing unless "以后再说"
 * is pressed.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.chinlab_shortvideo.contribute.listener.PlayPauseListener;

/**
 * The new-version dialog. The Bundle carries "flag" (the server's app_version_force: "1" forces
 * the update), "content" (the update text) and "appUrl" (where the new package is downloaded).
 * The download button opens appUrl in a browser and leaves the dialog up. A forced update
 * offers nothing else; otherwise "以后再说" closes the dialog and calls listener.onPlayStop(),
 * which lets the caller go on.
 */
public class AutoUploadDialog extends Dialog {

    public AutoUploadDialog(final Context context, Bundle bundle, final PlayPauseListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        final String appUrl = bundle.getString("appUrl");
        // 16 dp in pixels: at density 3.0 this is 48 px around the dialog and 24 px above and
        // below the update text.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText("发现新版本");
        title.setTextSize(18);
        root.addView(title);
        TextView content = new TextView(context);
        content.setText(bundle.getString("content"));
        content.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        // Any flag other than "1", including a missing one, counts as optional and adds the later
        // button.
        if (!"1".equals(bundle.getString("flag"))) {
            Button later = new Button(context);
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss comes before the callback, so the caller goes on with the dialog
                    // already closed.
                    dismiss();
                    listener.onPlayStop();
                }
            });
            // Width 0 with weight 1 splits the row evenly; in a forced update the download button
            // alone takes the whole row.
            buttons.addView(later, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button download = new Button(context);
        download.setText("立即更新");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
            }
        });
        buttons.addView(download, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }
}
