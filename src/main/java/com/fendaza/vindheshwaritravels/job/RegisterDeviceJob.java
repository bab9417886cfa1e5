package com.fendaza.vindheshwaritravels.job;

import com.a.a.a.i_2;
import com.a.a.a.o;
import com.a.a.a.q;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.model.Device;
import com.forbinarylib.baselib.util.LogUtils;

public class RegisterDeviceJob extends i_2 {
    private static final String tag;

    static {
        tag = LogUtils.makeTag(RegisterDeviceJob.class);
    }

    private String token;
    private String mobileNumber;
    private Device device;

    public RegisterDeviceJob(final String token, final String mobileNumber, final Device device) {
        super(new o(Delays.initialTimeout).a());
        this.token = token;
        this.mobileNumber = mobileNumber;
        this.device = device;
    }

    @Override
    protected q a(final Throwable throwable, final int n, final int n2) {
        return q.a(n, 1000L);
    }

    @Override
    protected void a(final int n, final Throwable t) {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() throws Throwable {
        if (ApiClient.getApiService().registerDevice("Token token=" + this.token + "," + "mobile_number" + "=" + this.mobileNumber, this.device).execute().isSuccessful()) {
            LogUtils.log(RegisterDeviceJob.tag, "Registration successfull");
            return;
        }
        LogUtils.log(RegisterDeviceJob.tag, "Probably already registered");
    }
}
