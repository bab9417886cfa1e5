/*
 * Builds a two-state StateListDrawable of solid shapes: ovals for images, rectangles for buttons,
 * with the pressed state tinted by ColorUtils.darker.
 */
package com.forbinarylib.baselib.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.forbinarylib.baselib.util.ColorUtils;

/**
 * Backgrounds in a colour that turn darker while pressed.
 */
public class DrawableUtils {

    public static StateListDrawable imageSelector(int color) {
        return selector(color, GradientDrawable.OVAL);
    }

    public static StateListDrawable buttonSelector(int color) {
        return selector(color, GradientDrawable.RECTANGLE);
    }

    private static StateListDrawable selector(int color, int shape) {
        StateListDrawable selector = new StateListDrawable();
        // Added first because a StateListDrawable uses the first matching state set, and the empty
        // set added next matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, solid(ColorUtils.darker(color), shape));
        selector.addState(new int[]{}, solid(color, shape));
        return selector;
    }

    private static GradientDrawable solid(int color, int shape) {
        // A new drawable for each state, so the two colours never share one instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        return drawable;
    }
}
