/*
 * Every instance reads and writes the same "session" preferences file, so the many short-lived
 * instances across screens share one state. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background. saveUser stores the auth token, number and name in
 * one edit.
 */
package com.forbinarylib.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user and the onboarding state, kept in SharedPreferences.
 */
public class SessionManager {
    private static final String MOBILE_NUMBER = "mobile_number";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String NAME = "name";
    private static final String FIRST_TIME = "first_time";
    private static final String OTP_REQUESTED = "otp_requested";

    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public String getMobileNumber() {
        return preferences.getString(MOBILE_NUMBER, null);
    }

    public void setMobileNumber(String mobileNumber) {
        preferences.edit().putString(MOBILE_NUMBER, mobileNumber).apply();
    }

    public String getAuthToken() {
        return preferences.getString(AUTH_TOKEN, null);
    }

    public boolean isLoggedIn() {
        // isEmpty is true for both null and an empty string, so either means signed out.
        return !TextUtils.isEmpty(getAuthToken());
    }

    public void saveUser(String authToken, String mobileNumber, String name) {
        preferences.edit().putString(AUTH_TOKEN, authToken).putString(MOBILE_NUMBER, mobileNumber)
                .putString(NAME, name).apply();
    }

    public boolean isFirstTime() {
        // Defaults to true, so a user never told otherwise is sent to the profile questions.
        return preferences.getBoolean(FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        preferences.edit().putBoolean(FIRST_TIME, firstTime).apply();
    }

    public boolean isOtpRequested() {
        // False by default, so a fresh install starts onboarding at the mobile-number step.
        return preferences.getBoolean(OTP_REQUESTED, false);
    }

    public void setOtpRequested(boolean otpRequested) {
        preferences.edit().putBoolean(OTP_REQUESTED, otpRequested).apply();
    }
}
