/*
 * Loads the signed-in user's profile, then walks two steps on the same AppuserInfo object.
 * QuestionsFragment receives it in step 1, and step 2 shows its preferences in a multi-choice
 * dialog that writes picks straight into it. completeProfile sends the whole edited object back,
 * and only on success clears the first-time flag and opens MainActivity. Both requests share
 * ResultCallback, which hides the progress dialog and, on any error, shows a toast and leaves the
 * user on the current screen.
 */
package com.fendaza.vindheshwaritravels.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.fragment.QuestionsFragment;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.ApiService;
import com.forbinarylib.baselib.dialog.ProgressDialogHelper;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.model.SimpleObject;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.language.locale.LocaleManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The onboarding questions for a first-time user: step 1 the profile's custom fields, step 2 the
 * preferences; completeProfile() then saves the answers and opens the home screen.
 */
public class ProfileActivity extends Activity {
    private final ApiService apiService = ApiClient.getApiService();
    private SessionManager session;
    /**
     * Null until getProfile succeeds; both showStep branches and completeProfile read it, so they
     * run only after the load.
     */
    private AppuserInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        ProgressDialogHelper.show(this);
        apiService.getProfile(authToken(), LocaleManager.getInstance().getLocale()).enqueue(new ResultCallback() {
            @Override
            void onSuccess(Appuser body) {
                info = body.getAppuser();
                // Step 1 waits for the profile because the fragment is built from info.
                showStep(1);
            }
        });
    }

    public void showStep(int step) {
        if (step == 1) {
            // Any step number other than 1 goes on to the preferences dialog.
            getFragmentManager().beginTransaction().replace(android.R.id.content, QuestionsFragment.newInstance(info)).commit();
            return;
        }
        final List<SimpleObject> preferences = info.getPreferences();
        // names and picked are parallel arrays in list order, so the dialog's index which maps
        // back to the same preference.
        String[] names = new String[preferences.size()];
        boolean[] picked = new boolean[preferences.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = preferences.get(i).getName();
            // parseBoolean is false for null or any text other than "true" (in any letter case),
            // so only such values start ticked.
            picked[i] = Boolean.parseBoolean(preferences.get(i).getValue());
        }
        // Not cancelable, so back does not close it and Done is the only way out, which always
        // calls completeProfile.
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_preferences)
                .setMultiChoiceItems(names, picked, (dialog, which, isChecked) -> preferences.get(which).setValue(String.valueOf(isChecked)))
                .setPositiveButton(R.string.done, (dialog, which) -> completeProfile())
                .setCancelable(false)
                .show();
    }

    public void completeProfile() {
        Appuser appuser = new Appuser();
        appuser.setAppuser(info);
        ProgressDialogHelper.show(this);
        apiService.updateProfile(authToken(), LocaleManager.getInstance().getLocale(), appuser).enqueue(new ResultCallback() {
            @Override
            void onSuccess(Appuser body) {
                session.setFirstTime(false);
                startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private String authToken() {
        // Example: token abc and number 98 give "Token token=abc,mobile_number=98".
        return "Token token=" + session.getAuthToken() + ",mobile_number=" + session.getMobileNumber();
    }

    /**
     * One subclass per request supplies onSuccess; error handling is shared and offers no retry.
     */
    private abstract class ResultCallback implements Callback<Appuser> {
        abstract void onSuccess(Appuser body);

        @Override
        public void onResponse(Call<Appuser> call, Response<Appuser> response) {
            // Hidden first, on every outcome, so the dialog never outlives the request.
            ProgressDialogHelper.hide();
            if (response.isSuccessful()) {
                // Reached only for a 2xx status; any other status shows the request-failed toast.
                onSuccess(response.body());
            } else {
                Toast.makeText(ProfileActivity.this, R.string.api_request_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Appuser> call, Throwable t) {
            // Called when no HTTP response arrived, for example with no connection, so the
            // no-internet message shows.
            ProgressDialogHelper.hide();
            Toast.makeText(ProfileActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
        }
    }
}
