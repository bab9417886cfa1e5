/*
 * A TextView that adds nothing of its own: its one constructor, the one layout inflation calls,
 * hands context and attributes to TextView.
 */
package com.forbinarylib.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the app's layouts use.
 */
public class ApplicationTextView extends TextView {

    public ApplicationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
