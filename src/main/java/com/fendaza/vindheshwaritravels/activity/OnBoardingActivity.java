/*
 * Drives onboarding by swapping one fragment at a time into the window's content area, choosing
 * the first step from the session. The fragments call showStep back with the next step number, as
 * MobileNumberFragment does with 2. Step 3 waits Delays.longDelay on the main looper, then goOn
 * picks the next activity from the session's first-time flag and finishes this one.
 */
package com.fendaza.vindheshwaritravels.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fendaza.vindheshwaritravels.fragment.MobileNumberFragment;
import com.fendaza.vindheshwaritravels.fragment.OtpFragment;
import com.fendaza.vindheshwaritravels.fragment.SuccessOtpFragment;
import com.fendaza.vindheshwaritravels.job.Delays;
import com.forbinarylib.baselib.utils.SessionManager;

/**
 * Onboarding in three steps: 1 the mobile number, 2 the OTP, 3 success, after which the app goes
 * on to the profile questions for a first-time user, else to the home screen.
 */
public class OnBoardingActivity extends Activity {
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
    }

    /**
     * The first step is shown once the activity has started, since the OTP screen's fields must
     * exist before resetFields.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Resumes at the OTP step when an OTP was requested but no auth token is stored yet, for
        // example after the app was closed while waiting for the code; otherwise it starts from
        // the number.
        showStep(session.isOtpRequested() && !session.isLoggedIn() ? 2 : 1);
    }

    public void showStep(int step) {
        if (step == 1) {
            show(MobileNumberFragment.newInstance());
        } else if (step == 2) {
            OtpFragment otpFragment = OtpFragment.newInstance();
            show(otpFragment);
            otpFragment.resetFields();
        } else {
            show(SuccessOtpFragment.newInstance());
            // The success screen stays up for Delays.longDelay before goOn runs.
            new Handler(Looper.getMainLooper()).postDelayed(this::goOn, Delays.longDelay);
        }
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        // Runs the commit at once so the fragment is attached when showStep touches it right
        // after, as resetFields does in step 2.
        getFragmentManager().executePendingTransactions();
    }

    private void goOn() {
        // isFirstTime defaults to true when never stored; MobileNumberFragment sets it from the
        // server's reply to the OTP request.
        startActivity(new Intent(this, session.isFirstTime() ? ProfileActivity.class : MainActivity.class));
        finish();
    }
}
