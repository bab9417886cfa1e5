/*
 * Shows the OTP success screen with the app's name in its title view. onCreate caches the context
 * that onCreateView then needs, so the two must run in that lifecycle order.
 */
package com.fendaza.vindheshwaritravels.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendaza.vindheshwaritravels.R;
import com.forbinarylib.language.widget.ApplicationTextView;

public class SuccessOtpFragment extends Fragment {
    Context context;

    public SuccessOtpFragment() {
        // required empty public constructor
    }

    public static SuccessOtpFragment newInstance() {
        return new SuccessOtpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_success_otp, container, false);
        ApplicationTextView appnameText = view.findViewById(R.id.txtAppName);

        // The app_name string is looked up by name in the context's package at run time. If no
        // such resource exists, getIdentifier returns 0 and getText throws.
        Resources resources = context.getResources();
        int appNameId = resources.getIdentifier("app_name", "string", context.getPackageName());
        appnameText.setText(resources.getText(appNameId));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }
}
