/*
 * Listens for incoming SMS. When every part comes from a sender whose address contains "frbnry",
 * it pulls a four-character OTP from the joined text and passes it to HttpService under the "otp"
 * extra.
 */
package com.fendaza.vindheshwaritravels.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.fendaza.vindheshwaritravels.service.HttpService;

public class SmsReceiver extends BroadcastReceiver {

    private static final String tag = SmsReceiver.class.getSimpleName();

    public SmsReceiver() {
    }

    /**
     * Takes the four characters that follow "OTP is" plus one separator character. For "Your OTP
     * is 1234." the phrase starts at 5, so substring(12, 16) gives "1234". Returns null when the
     * phrase is absent. Fewer than five characters after the phrase make substring throw, which
     * onReceive catches.
     */
    private String extractOtp(String otpBody) {
        int index = otpBody.indexOf("OTP is");
        String otp = null;
        if (index != -1) {
            otp = otpBody.substring(index + "OTP is".length() + 1, index + "OTP is".length() + 5);
        }
        return otp;
    }

    @Override
    public void onReceive(Context context,Intent  intent) {
        Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
        SmsMessage[] msgs = null;
        String msg_from = "";
        String msgBody = "";
        if (bundle != null) {
            //---retrieve the SMS message received---
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getDisplayOriginatingAddress();
                    // Bodies of a multipart message are joined in order, so the phrase and code
                    // can span parts.
                    msgBody += msgs[i].getDisplayMessageBody();
                    Log.i(tag, "Received SMS, Sender: " + msg_from);
                    // stop at the first message that is not from the OTP sender
                    if (!msg_from.toLowerCase().contains("frbnry")) {
                        return;
                    }
                }
                // Reached only after every part passed the sender check.
                String otp = extractOtp(msgBody);
                if (otp != null) {
                    Log.i(tag, "OTP received");
                    Intent httpIntent = new Intent(context, HttpService.class);
                    httpIntent.putExtra("otp", otp);
                    context.startService(httpIntent);
                }
            } catch (Exception e) {
                // Any failure, including a missing pdus extra or a message too short after "OTP
                // is", is only logged, and no service is started.
                Log.e(tag, "Exception: " + e.getMessage());
            }
        }
    }
}
