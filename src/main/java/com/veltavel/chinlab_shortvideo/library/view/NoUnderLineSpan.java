/*
 * Clears the paint's underline flag each time its range is drawn; applied after the link span,
 * this setting is the one that holds.
 */
package com.veltavel.chinlab_shortvideo.library.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Set over a link span on the same range, after it, to draw the link without its underline.
 */
public class NoUnderLineSpan extends UnderlineSpan {

    public NoUnderLineSpan(Context context) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
