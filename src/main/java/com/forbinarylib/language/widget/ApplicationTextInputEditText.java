/*
 * An EditText that adds nothing of its own: its one constructor, the one layout inflation calls,
 * hands context and attributes to EditText.
 */
package com.forbinarylib.language.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The EditText that the app's layouts use.
 */
public class ApplicationTextInputEditText extends EditText {

    public ApplicationTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
