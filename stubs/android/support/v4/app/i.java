/*
 * Stand-in for the Android support library's DialogFragment, under the obfuscated names that this
 * app calls. It hands on to the platform's android.app.DialogFragment.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.app.DialogFragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** getDialog */
    public Dialog c() {
        return getDialog();
    }

    /** onCreateDialog */
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** getArguments */
    public Bundle j() {
        return getArguments();
    }

    /** getContext */
    public Context n() {
        return getContext();
    }

    /** getResources */
    public Resources o() {
        return getResources();
    }

    /** onDestroy */
    public void x() {
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        x();
    }
}
