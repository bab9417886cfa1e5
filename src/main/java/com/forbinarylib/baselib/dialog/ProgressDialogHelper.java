/*
 * Keeps the dialog in a static field so any screen can hide what another showed. show first
 * dismisses the previous dialog and shows an indeterminate one. hide only clears the field when
 * none is showing.
 */
package com.forbinarylib.baselib.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One "please wait" dialog at a time, shown while a request is in flight.
 */
public class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        hide();
        dialog = ProgressDialog.show(context, null, "Please wait…", true);
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
