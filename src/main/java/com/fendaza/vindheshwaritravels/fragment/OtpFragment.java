/*
 * Drives the OTP entry step of onboarding, with four one-digit fields, a resend action and a
 * countdown shown while a code is awaited. bindViews wires the fields so focus moves forward as
 * digits are typed and back as they are deleted. submitOtp joins the digits and hands them to
 * HttpService, which answers later through an AuthResultEvent on the EventBus; onAuthResultEvent
 * saves the session and tells OnBoardingActivity to show step 3. onCreate must run before
 * onCreateView, because bindViews reads the context and session fields it sets, and the bus
 * subscription lasts only from onStart to onStop.
 */
package com.fendaza.vindheshwaritravels.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.activity.OnBoardingActivity;
import com.fendaza.vindheshwaritravels.event.AuthResultEvent;
import com.fendaza.vindheshwaritravels.service.HttpService;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.ApiService;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.task.OtpCountdownTask;
import com.forbinarylib.baselib.utils.AnalyticsHelper;
import com.forbinarylib.baselib.utils.DrawableUtils;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.language.widget.ApplicationTextInputEditText;
import com.forbinarylib.language.widget.ApplicationTextView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpFragment extends Fragment implements View.OnClickListener {

    private ApplicationTextInputEditText otpDigit1, otpDigit2, otpDigit3, otpDigit4;

    private ImageView nextButton;
    private ApplicationTextView resendButton, waitingText;
    private ProgressBar progressBar;
    LinearLayout progressContainer, otpContainer;
    ApplicationTextView mobileText;
    /**
     * Latest countdown task; resendOtp and resetFields replace it, and onClick cancels the old one
     * before a new one starts.
     */
    OtpCountdownTask countdownTask;
    Context context;
    /**
     * Rebuilt on every submit, so digits from an earlier attempt never carry over.
     */
    StringBuilder otpBuilder;
    MixpanelAPI mixpanel;
    private SessionManager session;
    private ApiService apiService;

    public OtpFragment() {
        // The API service is fetched at construction, so it exists before any view or lifecycle
        // callback runs.
        apiService = ApiClient.getApiService();
    }

    public static OtpFragment newInstance() {
        OtpFragment fragment = new OtpFragment();
        return fragment;
    }


    /**
     * Starts a new countdown at once, without waiting for the server, then asks the server to send
     * another OTP to the mobile number stored in the session.
     */
    private void resendOtp() {
        String mobileNumber = session.getMobileNumber();
        AppuserInfo appuserInfo = new AppuserInfo();
        appuserInfo.setMobileNumber(mobileNumber);
        Appuser appuser = new Appuser();
        appuser.setAppuser(appuserInfo);
        countdownTask = new OtpCountdownTask();
        countdownTask.setViews(progressBar, waitingText, otpContainer, nextButton, mobileText, resendButton);
        countdownTask.execute();
        apiService.requestOtp(appuser).enqueue(new Callback<Appuser>() {
            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                if (response.isSuccessful()) {
                    // On success, focus returns to the first field and the session records the
                    // server's first-time flag and that an OTP is pending; a non-2xx reply only
                    // shows a toast.
                    otpDigit1.requestFocus();
                    AppuserInfo appuserInfo = response.body().getAppuser();
                    session.setFirstTime(appuserInfo.is_first_time());
                    session.setOtpRequested(true);
                    Toast.makeText(getContext(), "Requested OTP again", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "fail, signup again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void bindViews(View v) {
        mobileText = v.findViewById(R.id.edtUneditableMobile);
        otpDigit1 = v.findViewById(R.id.edtInput1);
        otpDigit2 = v.findViewById(R.id.edtInput2);
        otpDigit3 = v.findViewById(R.id.edtInput3);
        otpDigit4 = v.findViewById(R.id.edtInput4);
        nextButton = v.findViewById(R.id.imgNext);
        // The next button's pressed and normal backgrounds come from the app's primary colour, so
        // bindViews needs context, which is set in onCreate.
        StateListDrawable stateListDrawable= DrawableUtils.imageSelector(context.getResources().getColor(R.color.primary_color_one));
        nextButton.setBackground(stateListDrawable);
        progressContainer = v.findViewById(R.id.llProgressBar);
        otpContainer = v.findViewById(R.id.llEditTextContainer);
        progressBar = v.findViewById(R.id.otpProgressBar);
        resendButton = v.findViewById(R.id.txtResendOtp);

        waitingText = v.findViewById(R.id.txtWaitingProgress);
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Move focus between the digit fields as digits are typed or deleted
        otpDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first field pulls focus to itself before the length check, so a change
                // there moves the cursor to the second field even when another field had focus.
                otpDigit1.requestFocus();
                if (otpDigit1.hasFocus() && otpDigit1.getText().toString().length() == 1) {
                    otpDigit1.clearFocus();
                    otpDigit2.requestFocus();
                    otpDigit2.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        otpDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing this field sends focus back to the previous one, and a single digit
                // sends it forward, so typing 1, 2, 3, 4 walks the cursor through all four fields.
                if (s.length() == 0) {
                    otpDigit2.clearFocus();
                    otpDigit1.requestFocus();
                }
                if (otpDigit2.getText().toString().length() == 1) {
                    otpDigit2.clearFocus();
                    otpDigit3.requestFocus();
                    otpDigit3.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otpDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    otpDigit3.clearFocus();
                    otpDigit2.requestFocus();
                }
                if (otpDigit3.getText().toString().length() == 1) {
                    otpDigit3.clearFocus();
                    otpDigit4.requestFocus();
                    otpDigit4.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        otpDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the last field ends entry: focus leaves every field and the keyboard
                // hides, leaving the next button for the user to press.
                if (s.length() == 0) {
                    otpDigit4.clearFocus();
                    otpDigit3.requestFocus();
                } else {
                    otpDigit4.clearFocus();
                    hideKeyboard(otpDigit4);
                    otpDigit1.clearFocus();
                    otpDigit2.clearFocus();
                    otpDigit3.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The key listeners cover what the text watchers cannot see: a key pressed on an already
        // full field moves on, and a backspace on an empty field, which changes no text, moves
        // back; returning false lets the field still handle the key.
        otpDigit1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (otpDigit1.getText().length() == 1) {
                        otpDigit1.clearFocus();
                        otpDigit2.requestFocus();
                    }
                }
                return false;
            }
        });

        otpDigit2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpDigit2.getText().length() == 0) {
                        otpDigit2.clearFocus();
                        otpDigit1.requestFocus();
                    } else if (otpDigit2.getText().length() == 1) {
                        otpDigit2.clearFocus();
                        otpDigit3.requestFocus();
                    }

                }
                return false;
            }
        });

        otpDigit3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpDigit3.getText().length() == 0) {
                        otpDigit3.clearFocus();
                        otpDigit2.requestFocus();
                    } else if (otpDigit3.getText().length() == 1) {
                        otpDigit3.clearFocus();
                        otpDigit4.requestFocus();
                    }

                }
                return false;
            }
        });

        otpDigit4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (otpDigit4.getText().length() == 0) {
                        otpDigit4.clearFocus();
                        otpDigit3.requestFocus();
                    }

                }
                return false;
            }
        });
    }

    private void logLoginEvent(String mobile) {
        // JSONObject.put and the tracking call sit in a catch that ignores every exception, so a
        // tracking failure never blocks the move to the next step.
        try {
            JSONObject props = new JSONObject();
            props.put("mobile_number", mobile);
            mixpanel.track("LoggedIn", props);
        } catch (Exception e) {
        }
    }

    private void submitOtp() {
        otpBuilder = new StringBuilder();
        otpBuilder.append(otpDigit1.getText().toString());
        otpBuilder.append(otpDigit2.getText().toString());
        otpBuilder.append(otpDigit3.getText().toString());
        otpBuilder.append(otpDigit4.getText().toString());
        String insertedOtp = otpBuilder.toString();
        // Only exactly four characters are sent; for example fields "1", "2", "" and "4" give
        // "124", length 3, and the user gets the invalid OTP toast instead.
        if (!insertedOtp.isEmpty() && insertedOtp.length() == 4) {
            // Verification is handed to HttpService with the code in the "otp" extra; the outcome
            // arrives later in onAuthResultEvent.
            Intent verifyOtpIntent = new Intent(getContext(), HttpService.class);
            verifyOtpIntent.putExtra("otp", insertedOtp);
            getContext().startService(verifyOtpIntent);
        } else Toast.makeText(getContext(), "Please enter valid OTP", Toast.LENGTH_SHORT).show();
    }

    // Handles the result of the OTP verification posted on the event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthResultEvent(AuthResultEvent event) {
        // Both 200 and 201 count as success, while 412 and 401 get their own messages; the user is
        // saved only when the session is not already logged in, so an existing token is kept.
        if (event.getStatusCode() == 200 || event.getStatusCode() == 201) {
            Appuser appuser = event.getAppuser();
            AppuserInfo info = appuser.getAppuser();
            if (!session.isLoggedIn()) {
                session.saveUser(info.getAuthToken(), info.getMobileNumber(),info.getName());
            }
            // The returned code is written back into the fields one character per field; for a
            // code of 1234 that gives "1", "2", "3", "4", so the code must have at least four
            // digits.
            String resCode = String.valueOf(info.getCode());
            otpDigit1.setText("" + resCode.charAt(0), TextView.BufferType.EDITABLE);
            otpDigit2.setText("" + resCode.charAt(1), TextView.BufferType.EDITABLE);
            otpDigit3.setText("" + resCode.charAt(2), TextView.BufferType.EDITABLE);
            otpDigit4.setText("" + resCode.charAt(3), TextView.BufferType.EDITABLE);
            // Step 3 opens only when the session reports logged in after the save above; otherwise
            // the fragment stays on screen with the fields filled.
            if (session.isLoggedIn()) {
                logLoginEvent(info.getMobileNumber());
                ((OnBoardingActivity) getActivity()).showStep(3);
            }

        } else if (event.getStatusCode() == 412) {
            Toast.makeText(getActivity(), "Code expired, request again", Toast.LENGTH_LONG).show();
        } else if (event.getStatusCode() == 401) {
            Toast.makeText(getActivity(), "Wrong OTP, Please enter again", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "fail", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        bindViews(rootView);
        // The analytics instance is created here, and logLoginEvent uses it later when a login
        // succeeds.
        mixpanel = MixpanelAPI.getInstance(getContext(), "YOUR_MIXPANEL_TOKEN");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and session are set here because the lifecycle runs onCreate before
        // onCreateView, and bindViews and the other handlers rely on both.
        context = getContext();
        session = new SessionManager(context);
        AnalyticsHelper.logScreenView(getContext(), "OTPScreen", null, null);
    }

    /**
     * A null field is ignored; otherwise the keyboard is hidden through the field's window token.
     */
    public void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Makes the step ready for a new code: clears the digits, which also fires the text watchers,
     * shows the session's mobile number and starts a fresh countdown.
     */
    public void resetFields() {
        otpDigit1.setText(""); otpDigit2.setText("");otpDigit3.setText("");otpDigit4.setText("");

        mobileText.setText(session.getMobileNumber());
        countdownTask = new OtpCountdownTask();
        countdownTask.setViews(progressBar, waitingText, otpContainer, nextButton, mobileText, resendButton);
        countdownTask.execute();

        // The mobile number becomes clickable only here, after countdownTask is assigned, so the
        // edtUneditableMobile case in onClick finds a task to check.
        mobileText.setOnClickListener(this);
    }

    /**
     * Registration here is paired with unregistration in onStop(). Keep the two matched so the
     * subscriber is never registered twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgNext: {
                submitOtp();
                break;
            }
            case R.id.txtResendOtp: {
                otpDigit1.setText("");
                otpDigit2.setText("");
                otpDigit3.setText("");
                otpDigit4.setText("");
                if (countdownTask != null) {
                    // A pending or running countdown is cancelled first so that it never runs
                    // alongside the one resendOtp starts.
                    if ((countdownTask.getStatus() != null && countdownTask.getStatus() == AsyncTask.Status.PENDING) || countdownTask.getStatus() == AsyncTask.Status.RUNNING)
                        countdownTask.cancel(true);
                }
                resendOtp();
                break;
            }
            case R.id.edtUneditableMobile:{
                // Any live countdown is stopped before the activity goes back to step 1, the
                // mobile number entry.
                if ((countdownTask.getStatus() == AsyncTask.Status.PENDING) || countdownTask.getStatus() == AsyncTask.Status.RUNNING)
                    countdownTask.cancel(true);
                ((OnBoardingActivity)context).showStep(1);
                break;
            }
        }
    }
}
