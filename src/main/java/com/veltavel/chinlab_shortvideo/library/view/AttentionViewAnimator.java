/*
 * Chains two ViewPropertyAnimator steps through end actions: 150 ms growing to 1.3 times the size,
 * then 300 ms shrinking to 0 while fading out. After that the icon is hidden and its size and
 * opacity are reset.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.view.View;
import android.widget.ImageView;

/**
 * Plays the follow icon's animation after a successful follow: it grows a little, then shrinks and
 * fades out, and ends hidden (INVISIBLE, as the adapter hides it for followed authors).
 */
public class AttentionViewAnimator {
    private final ImageView view;

    public AttentionViewAnimator(ImageView view) {
        this.view = view;
    }

    public void animator() {
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                // This step starts only once the grow step has ended, so the full run takes 150 +
                // 300 = 450 ms.
                view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                        // Restores the size and opacity so the icon shows normally when the row
                        // makes it visible again.
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setAlpha(1f);
                    }
                });
            }
        });
    }
}
