/*
 * Declares the Retrofit calls; each returns a Call that callers enqueue. The OTP calls send no
 * Authorization header, while the profile and device calls need one. The profile calls also send
 * the locale as a query parameter. Paths are relative to ApiClient's base URL.
 */
package com.forbinarylib.baselib;

import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The server's API. authToken is the Authorization header, "Token token=...,mobile_number=...".
 */
public interface ApiService {

    @POST("api/v1/appusers/request_otp")
    Call<Appuser> requestOtp(@Body Appuser appuser);

    @POST("api/v1/appusers/verify_otp")
    Call<Appuser> verifyOtp(@Body Appuser appuser);

    @GET("api/v1/appusers/profile")
    Call<Appuser> getProfile(@Header("Authorization") String authToken, @Query("locale") String locale);

    @PUT("api/v1/appusers/profile")
    Call<Appuser> updateProfile(@Header("Authorization") String authToken, @Query("locale") String locale, @Body Appuser appuser);

    @POST("api/v1/devices")
    Call<Void> registerDevice(@Header("Authorization") String authToken, @Body Device device);
}
