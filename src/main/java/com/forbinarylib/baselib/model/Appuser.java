/*
 * Gson maps the JSON key appuser onto the field of the same name, giving the one-level wrapper.
 */
package com.forbinarylib.baselib.model;

/**
 * The server's request and response body: {"appuser": {...}}.
 */
public class Appuser {
    private AppuserInfo appuser;

    public AppuserInfo getAppuser() {
        return appuser;
    }

    public void setAppuser(AppuserInfo appuser) {
        this.appuser = appuser;
    }
}
