/*
 * Verifies an OTP against the server and reports the outcome on the default EventBus. SmsReceiver
 * starts it with an "otp" extra. onHandleIntent pairs that code with the mobile number stored in
 * SessionManager and calls verifyOtp, which posts an AuthResultEvent from the asynchronous
 * Retrofit callback.
 */
package com.fendaza.vindheshwaritravels.service;

import android.app.IntentService;
import android.content.Intent;
import android.widget.Toast;

import com.fendaza.vindheshwaritravels.event.AuthResultEvent;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.ApiService;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.util.LogUtils;
import com.forbinarylib.baselib.utils.SessionManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpService extends IntentService {

    private static final String tag = LogUtils.makeTag(HttpService.class);

    private ApiService api;

    public HttpService() {
        super(HttpService.class.getSimpleName());
        // The API service is fetched once per service instance and reused for every intent it
        // handles.
        api = ApiClient.getApiService();
    }

    private void verifyOtp(final int otp, final String mobileNumber) {

        AppuserInfo appuserInfo = new AppuserInfo();
        appuserInfo.setCode(otp);
        appuserInfo.setMobileNumber(mobileNumber);

        final Appuser request = new Appuser();
        request.setAppuser(appuserInfo);

        api.verifyOtp(request).enqueue(new Callback<Appuser>() {
            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                // Network failures show a toast only. No AuthResultEvent is posted in that case.
                Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {

                if (response.isSuccessful()) {
                    // The server's user record gets the submitted code attached and is wrapped
                    // back into the original request object before being posted with the HTTP
                    // status.
                    AppuserInfo serverAppuser = response.body().getAppuser();
                    serverAppuser.setCode(otp);
                    request.setAppuser(serverAppuser);
                    EventBus.getDefault()
                            .post(new AuthResultEvent(request, response.code()));
                } else {
                    // 412 and 401 are passed through with no user. Every other error status is
                    // reported as 1.
                    if (response.code() == 412) {
                        EventBus.getDefault()
                                .post(new AuthResultEvent(null, response.code()));
                    } else if (response.code() == 401) {
                        EventBus.getDefault()
                                .post(new AuthResultEvent(null, response.code()));
                    } else {
                        EventBus.getDefault()
                                .post(new AuthResultEvent(null, 1));
                    }
                }
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            SessionManager sessionStore = new SessionManager(getApplicationContext());
            // Nothing is sent when no mobile number has been saved. Integer.parseInt drops leading
            // zeros, so "0421" is sent as 421, and it throws on non-digit text.
            if (sessionStore.getMobileNumber() != null && !sessionStore.getMobileNumber().equals("")) {
                String otp = intent.getStringExtra("otp");
                verifyOtp(Integer.parseInt(otp), sessionStore.getMobileNumber());
            }
        }
    }
}
