package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendaza.vindheshwaritravels.activity.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OnboardingTest extends AppTest {

    @Test
    public void launcherAsksForNumberThenShowsOtpStep() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OnBoardingActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class, launcher).setup();
        OnBoardingActivity activity = controller.get();

        activity.findViewById(R.id.btnGetOtp).performClick();
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(MOBILE));

        ((TextView) activity.findViewById(R.id.edtMobileNumber)).setText(MOBILE);
        activity.findViewById(R.id.btnGetOtp).performClick();
        await(() -> activity.findViewById(R.id.edtUneditableMobile) != null);
        assertEquals(MOBILE, session.getMobileNumber());
        assertEquals(4, server.codeFor(MOBILE).length());
        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.edtUneditableMobile)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtWaitingProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtResendOtp).getVisibility());
        assertTrue(session.isOtpRequested());
        assertFalse(session.isLoggedIn());
        controller.pause().stop().destroy();
    }
}
