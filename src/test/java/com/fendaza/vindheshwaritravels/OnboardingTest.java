/*
 * Drives the onboarding screen against ApiServer through each of its steps: asking for the number,
 * the OTP step, a successful check and its errors, resend and going back, SMS-triggered
 * verification, and where success leads. Most tests open at the OTP step through
 * launchAtOtpStep(), which prepares the server and the session so that a plain launch lands there.
 * Codes are typed with typeOtp(). Verification only goes ahead once runStartedService() runs the
 * service that the tap started. The SMS test builds its own GSM PDUs with pdu() and septets().
 */
package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendaza.vindheshwaritravels.activity.MainActivity;
import com.fendaza.vindheshwaritravels.activity.OnBoardingActivity;
import com.fendaza.vindheshwaritravels.activity.ProfileActivity;
import com.fendaza.vindheshwaritravels.job.Delays;
import com.fendaza.vindheshwaritravels.service.HttpService;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.server.ApiServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

public class OnboardingTest extends AppTest {

    @Test
    public void launcherAsksForNumberThenShowsOtpStep() {
        // The launcher intent is resolved from the manifest, so this checks that onboarding is the
        // screen the app opens with.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OnBoardingActivity.class.getName(), launcher.getComponent().getClassName());
        OnBoardingActivity activity = launch(OnBoardingActivity.class, launcher);

        // With the number field still empty, the tap only shows a toast. The null user below shows
        // that no request reached the server.
        activity.findViewById(R.id.btnGetOtp).performClick();
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(MOBILE));

        ((TextView) activity.findViewById(R.id.edtMobileNumber)).setText(MOBILE);
        activity.findViewById(R.id.btnGetOtp).performClick();
        // edtUneditableMobile exists only once the OTP step is on screen, so this waits for the
        // request to come back and the step to change.
        await(() -> activity.findViewById(R.id.edtUneditableMobile) != null);
        assertEquals(MOBILE, session.getMobileNumber());
        // The server draws codes as 1000 plus a number from 0 to 8999, so every code has exactly
        // four digits.
        assertEquals(4, server.codeFor(MOBILE).length());
        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.edtUneditableMobile)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtWaitingProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtResendOtp).getVisibility());
        // The number is recorded and the OTP is marked as requested, but nobody is signed in until
        // the code is checked.
        assertTrue(session.isOtpRequested());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void otpIsVerifiedThenSuccessGoesOnToProfileQuestions() throws Exception {
        OnBoardingActivity activity = launchAtOtpStep();
        typeOtp(activity, server.codeFor(MOBILE));
        activity.findViewById(R.id.imgNext).performClick();
        // Verification runs in the service that the tap started, so nothing happens until the test
        // runs that service.
        runStartedService();
        // txtAppName only appears on the success step.
        await(() -> activity.findViewById(R.id.txtAppName) != null);
        assertTrue(session.isLoggedIn());
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString());
        // Success moves on after a delay. Advancing the main looper's clock by Delays.longDelay
        // lets that delayed move run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Delays.longDelay));
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otpErrorsAreShown() throws Exception {
        OnBoardingActivity activity = launchAtOtpStep();
        // Three digits are refused on the device: there is a toast, and the following assertion
        // shows no service was started.
        typeOtp(activity, "123");
        activity.findViewById(R.id.imgNext).performClick();
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // The test chooses a code that cannot match the real one. If the server's code is 1111 it
        // types 2222, and otherwise it types 1111.
        typeOtp(activity, server.codeFor(MOBILE).equals("1111") ? "2222" : "1111");
        activity.findViewById(R.id.imgNext).performClick();
        runStartedService();
        await(() -> "Wrong OTP, Please enter again".equals(ShadowToast.getTextOfLatestToast()));

        // A new server with a code lifetime of 0 makes every code expire at the moment it is
        // issued. It also starts with no users, so requestCode() below creates the user again.
        server.stop();
        server = new ApiServer(0, 0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start() + "/");
        requestCode();
        // The server reports expiry only when the current time is strictly later than the expiry
        // time, so a 5 ms wait makes sure the code has expired.
        Thread.sleep(5);
        typeOtp(activity, server.codeFor(MOBILE));
        activity.findViewById(R.id.imgNext).performClick();
        runStartedService();
        await(() -> "Code expired, request again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void resendRestartsTheWaitAndTappingTheNumberGoesBack() throws Exception {
        OnBoardingActivity activity = launchAtOtpStep();
        // Two digits are typed first so the test can show that resend empties the boxes.
        typeOtp(activity, "12");
        activity.findViewById(R.id.txtResendOtp).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.edtInput1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtWaitingProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtResendOtp).getVisibility());
        // The repeated request goes over HTTP, so its toast only comes after the reply arrives.
        await(() -> "Requested OTP again".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the shown number goes back to the number step. The OTP boxes are gone from the
        // screen and the number field shows again.
        activity.findViewById(R.id.edtUneditableMobile).performClick();
        assertNull(activity.findViewById(R.id.edtInput1));
        assertTrue(activity.findViewById(R.id.edtMobileNumber).isShown());
    }

    @Test
    public void smsFromTheOtpSenderStartsVerification() {
        // The broadcast carries a PDU from the sender FRBNRY. The receiver starts HttpService with
        // the digits taken from the body as the "otp" extra.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu("FRBNRY", "Your OTP is 1234")}));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
        assertEquals("1234", started.getStringExtra("otp"));

        // The same body from another sender starts no service.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu("SHOP", "Your OTP is 1234")}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void successGoesHomeForAReturningUser() {
        // A session that is not a first-time one sends the success step to the home screen instead
        // of the profile questions.
        session.setFirstTime(false);
        OnBoardingActivity activity = launch(OnBoardingActivity.class, null);
        // showStep(3) jumps straight to the success step, so no server call is needed.
        activity.showStep(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Delays.longDelay));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A relaunch after an OTP was requested, with nobody signed in, opens at the OTP step. */
    private OnBoardingActivity launchAtOtpStep() throws Exception {
        // A code on the server, the number in the session and the OTP-requested flag are all set
        // before launch, so the activity opens at the OTP step.
        requestCode();
        session.setMobileNumber(MOBILE);
        session.setOtpRequested(true);
        OnBoardingActivity activity = launch(OnBoardingActivity.class, null);
        assertEquals(MOBILE, ((TextView) activity.findViewById(R.id.edtUneditableMobile)).getText().toString());
        return activity;
    }

    /**
     * The code goes into four boxes, one character each, and boxes beyond its length are cleared.
     * For example, "12" gives "1", "2", "" and "".
     */
    private static void typeOtp(OnBoardingActivity activity, String code) {
        int[] fields = {R.id.edtInput1, R.id.edtInput2, R.id.edtInput3, R.id.edtInput4};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) activity.findViewById(fields[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
    }

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender. */
    private static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // An SMSC length of 0 means no service-centre address comes before the first octet of the
        // message.
        pdu.write(0);
        pdu.write(4);
        // The address length counts useful semi-octets, that is ceil(length × 7 / 4). For "FRBNRY"
        // this is (42 + 3) / 4 = 11.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0);
        // The sender name is packed into GSM 7-bit septets, the same way as the body.
        pdu.writeBytes(septets(sender));
        // Protocol identifier 0, and then data coding scheme 0, which selects the default 7-bit
        // alphabet.
        pdu.write(0);
        pdu.write(0);
        // The service-centre timestamp always takes seven octets.
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x01, 0, 0, 0});
        // With 7-bit coding the user data length counts septets, so it is the number of
        // characters, not the number of packed bytes.
        pdu.write(body.length());
        pdu.writeBytes(septets(body));
        return pdu.toByteArray();
    }

    /**
     * Packs each character's low seven bits one after another, starting at the low bit, which is
     * how GSM 7-bit packing works. The GSM alphabet matches ASCII for letters, digits and space.
     * The array size is ceil(n × 7 / 8); for example, 16 characters give 14 bytes.
     */
    private static byte[] septets(String text) {
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Character i starts at bit 7i. For example, i = 1 gives bit 7 of byte 0.
            int bit = i * 7 % 8, at = i * 7 / 8, c = text.charAt(i);
            packed[at] |= (byte) (c << bit);
            // A character takes bits bit to bit + 6, so it spills into the next byte only when bit
            // is greater than 1. For i = 1, the high six bits go into byte 1 as c >> 1.
            if (bit > 1) {
                packed[at + 1] |= (byte) (c >> (8 - bit));
            }
        }
        return packed;
    }
}
