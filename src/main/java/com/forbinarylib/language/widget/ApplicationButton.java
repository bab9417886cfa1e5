/*
 * A Button that adds nothing of its own: its one constructor, the one layout inflation calls,
 * hands context and attributes to Button.
 */
package com.forbinarylib.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button that the app's layouts use.
 */
public class ApplicationButton extends Button {

    public ApplicationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
