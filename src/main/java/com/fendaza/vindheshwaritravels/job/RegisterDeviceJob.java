/*
 * Runs in the job queue to register this device with the server once a network connection is
 * available. The constructor stores the token, mobile number and device. onRun sends them in one
 * blocking call, and shouldReRunOnThrowable retries thrown errors with exponential backoff.
 */
package com.fendaza.vindheshwaritravels.job;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.model.Device;
import com.forbinarylib.baselib.util.LogUtils;

public class RegisterDeviceJob extends Job {
    private static final String tag = LogUtils.makeTag(RegisterDeviceJob.class);

    private String token;
    private String mobileNumber;
    private Device device;

    public RegisterDeviceJob(final String token, final String mobileNumber, final Device device) {
        // Delays.initialTimeout is passed as the Params priority, and requireNetwork keeps the job
        // waiting until the device is online.
        super(new Params(Delays.initialTimeout).requireNetwork());
        this.token = token;
        this.mobileNumber = mobileNumber;
        this.device = device;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(final Throwable throwable, final int runCount, final int maxRunCount) {
        // Backoff starts from a 1000 ms base and grows with runCount. maxRunCount is not consulted
        // here.
        return RetryConstraint.createExponentialBackoff(runCount, 1000L);
    }

    @Override
    protected void onCancel(final int cancelReason, final Throwable throwable) {
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The token and mobile number travel in one header string of the form "Token
        // token=<token>,mobile_number=<number>". A non-successful HTTP response does not throw, so
        // it ends the job without a retry. Only exceptions reach shouldReRunOnThrowable.
        if (ApiClient.getApiService().registerDevice("Token token=" + token + ",mobile_number=" + mobileNumber, device).execute().isSuccessful()) {
            LogUtils.log(tag, "Registration successfull");
            return;
        }
        LogUtils.log(tag, "Probably already registered");
    }
}
