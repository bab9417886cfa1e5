/*
 * On the button click, takes the typed number, stores it in the session before any request, and
 * posts it to request_otp inside an Appuser whose AppuserInfo has only the number set. A
 * successful reply sets the session's first-time flag and marks an OTP as requested, then asks the
 * OnBoardingActivity host for step 2. Errors only show a toast, and the stored number stays.
 */
package com.fendaza.vindheshwaritravels.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.activity.OnBoardingActivity;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.ApiService;
import com.forbinarylib.baselib.dialog.ProgressDialogHelper;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.utils.DrawableUtils;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.language.widget.ApplicationButton;
import com.forbinarylib.language.widget.ApplicationTextInputEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Onboarding step 1: the mobile number is kept in the session and an OTP is requested for it; on
 * success the OTP step shows.
 */
public class MobileNumberFragment extends Fragment implements View.OnClickListener {
    private final ApiService apiService = ApiClient.getApiService();
    private ApplicationTextInputEditText mobileInput;
    private SessionManager session;

    public static MobileNumberFragment newInstance() {
        return new MobileNumberFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_number, container, false);
        session = new SessionManager(getContext());
        mobileInput = view.findViewById(R.id.edtMobileNumber);
        ApplicationButton getOtpButton = view.findViewById(R.id.btnGetOtp);
        // The button uses primary_color_one, drawn darker while pressed.
        getOtpButton.setBackground(DrawableUtils.buttonSelector(getResources().getColor(R.color.primary_color_one)));
        getOtpButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a number of only spaces counts as empty; no other format check is made.
        String mobileNumber = mobileInput.getText().toString().trim();
        if (mobileNumber.isEmpty()) {
            Toast.makeText(getContext(), R.string.enter_mobile_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the request, so it is kept even when the request fails.
        session.setMobileNumber(mobileNumber);
        AppuserInfo appuserInfo = new AppuserInfo();
        appuserInfo.setMobileNumber(mobileNumber);
        Appuser appuser = new Appuser();
        appuser.setAppuser(appuserInfo);
        ProgressDialogHelper.show(getContext());
        apiService.requestOtp(appuser).enqueue(new Callback<Appuser>() {
            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                ProgressDialogHelper.hide();
                if (response.isSuccessful()) {
                    // is_first_time from the reply later decides whether OnBoardingActivity.goOn
                    // opens the profile questions or the home screen.
                    session.setFirstTime(response.body().getAppuser().is_first_time());
                    // With no auth token yet, this flag makes a restarted OnBoardingActivity
                    // resume at step 2.
                    session.setOtpRequested(true);
                    ((OnBoardingActivity) getActivity()).showStep(2);
                } else {
                    Toast.makeText(getContext(), R.string.api_request_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                // No response arrived, so the no-internet toast shows and the user stays on this
                // step.
                ProgressDialogHelper.hide();
                Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        });
    }
}
