/*
 * Gson sends it as device_token plus device_type, which is always "android".
 */
package com.forbinarylib.baselib.model;

/**
 * This device as the server registers it for push messages.
 */
public class Device {
    private final String device_token;
    private final String device_type = "android";

    public Device(String deviceToken) {
        this.device_token = deviceToken;
    }
}
