/*
 * Stand-in for the Android support library's Fragment, under the obfuscated names that this app
 * calls. It hands on to the platform's android.app.Fragment.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class j extends android.app.Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** onStart */
    public void f() {
        super.onStart();
    }

    /** onStop */
    public void g() {
        super.onStop();
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public Bundle j() {
        return getArguments();
    }

    /** getActivity */
    public Activity l() {
        return getActivity();
    }

    /** getContext */
    public Context n() {
        return getContext();
    }

    /** getResources */
    public Resources o() {
        return getResources();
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
    public final void onStart() {
        f();
    }

    @Override
    public final void onStop() {
        g();
    }
}
