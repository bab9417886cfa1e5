/*
 * Immutable carrier of an OTP verification outcome; appuser may be null when verification failed,
 * so readers should check statusCode first.
 */
package com.fendaza.vindheshwaritravels.event;

import com.forbinarylib.baselib.model.Appuser;

/**
 * The outcome of an OTP verification: the server's status code, and the user when it succeeded.
 */
public class AuthResultEvent {
    private final Appuser appuser;
    private final int statusCode;

    public AuthResultEvent(Appuser appuser, int statusCode) {
        this.appuser = appuser;
        this.statusCode = statusCode;
    }

    public Appuser getAppuser() {
        return appuser;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
