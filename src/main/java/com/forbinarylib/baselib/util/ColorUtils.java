/*
 * Derives the pressed-state colour used for button and image feedback.
 */
package com.forbinarylib.baselib.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class ColorUtils {

    /** The colour, darker while pressed. */
    public static ColorStateList createColorStateList(int color) {
        // The pressed entry comes first because a ColorStateList takes the first matching state
        // set, and the empty set matches anything.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{darker(color), color});
    }

    public static int darker(int color) {
        // Scales each channel to 70% with integer division and makes the result opaque; for
        // example, 200 becomes 140 and 255 becomes 178.
        return Color.rgb(Color.red(color) * 7 / 10, Color.green(color) * 7 / 10, Color.blue(color) * 7 / 10);
    }
}
