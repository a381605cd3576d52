/*
 * Gives a view press feedback by scaling it on touch.
 */
package com.valtaria.util;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtil {

    /** The view shrinks a little while pressed; the click still reaches it. */
    public static void setClickZoomEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            // Every action other than ACTION_DOWN, MOVE included, sets the scale back to 1.
            float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.9f : 1f;
            v.setScaleX(scale);
            v.setScaleY(scale);
            return false;
        });
    }
}
