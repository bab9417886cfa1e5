/*
 * Shows a full-screen dialog where the user fills in the profile custom fields the server returns
 * for their account. onCreateView binds the views and calls loadProfileFields, which fetches the
 * profile, keeps its AppuserInfo and turns each custom field into a ProfileDetail row for
 * ProfileDetailAdapter. On submit, hasMissingMandatory checks the rows, and either the adapter is
 * told to show errors or saveProfile copies the row values back into the stored AppuserInfo and
 * sends it. saveProfile therefore depends on an earlier successful load.
 */
package com.fendaza.vindheshwaritravels.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.adapter.ProfileDetailAdapter;
import com.forbinarylib.baselib.ApiClient;
import com.forbinarylib.baselib.ApiService;
import com.forbinarylib.baselib.dialog.ProgressDialogHelper;
import com.forbinarylib.baselib.model.Appuser;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.model.ProfileDetail;
import com.forbinarylib.baselib.model.SimpleObject;
import com.forbinarylib.baselib.utils.AnalyticsHelper;
import com.forbinarylib.baselib.utils.DrawableUtils;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.language.locale.LocaleManager;
import com.forbinarylib.language.widget.ApplicationButton;
import com.forbinarylib.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileUpdateDialog extends DialogFragment implements View.OnClickListener {

    private RelativeLayout mainLayout;

    private Context context;
    private ApplicationTextView headerText, messageText;

    private ApplicationButton submitButton, allFormsButton;
    private RecyclerView profileList;
    private ProfileDetailAdapter profileAdapter;
    private SessionManager session;
    private ApiService apiService;
    private LinearLayoutManager layoutManager;

    private LinearLayout errorLayout;
    private ImageView statusIcon;
    /**
     * Set from the "CURRENT_LOCALE" argument for loading, then overwritten by LocaleManager's
     * locale before a save.
     */
    private String locale;
    private ArrayList<ProfileDetail> profileDetails;
    /**
     * Profile returned by the load request, kept so that saveProfile can update its custom fields
     * in place and send the whole object back.
     */
    private AppuserInfo appuserInfo;

    public ProfileUpdateDialog() {
        apiService = ApiClient.getApiService();
    }

    private void bindViews(View view) {

        mainLayout = view.findViewById(R.id.rlMainLayout);

        headerText = view.findViewById(R.id.txtHeader);

        profileList = view.findViewById(R.id.recycler_profile);
        // A vertical list with one row per profile field.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        profileList.setLayoutManager(layoutManager);
        submitButton = view.findViewById(R.id.btnReportSubmit);
        StateListDrawable stateListDrawable = DrawableUtils.buttonSelector(getResources().getColor(R.color.primary_color_one));
        submitButton.setBackground(stateListDrawable);
        submitButton.setOnClickListener(this);

        errorLayout = view.findViewById(R.id.llErrorLayout);
        statusIcon = view.findViewById(R.id.icResponseStatus);
        messageText = view.findViewById(R.id.txtResponseMessage);

        allFormsButton = view.findViewById(R.id.btnAllForms);
    }

    /**
     * Returns true if any row flagged both mandatory and non-editable holds null, an empty string
     * or the "-- Select --" placeholder; for example, a mandatory select left on "-- Select --"
     * returns true. Rows without both flags are skipped, and a null or empty list gives false.
     */
    private boolean hasMissingMandatory(List<ProfileDetail> detailList) {
        boolean isEmpty = false;
        if (detailList != null && detailList.size() > 0) {
            for (ProfileDetail detail : detailList) {
                if (detail.isMandatory() && detail.isNonEditable()) {
                    if (detail.getItemValue() == null || detail.getItemValue().contains("-- Select --") || TextUtils.isEmpty(detail.getItemValue())) {
                        isEmpty = true;
                    }
                }
            }
        }
        return isEmpty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        session = new SessionManager(context);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the locale stays null until a save sets it.
            locale = args.getString("CURRENT_LOCALE");
        }
        // A new list on every view creation; the load callback adds rows to it.
        profileDetails = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_dialog_profile_update, container, false);
        // bindViews must run before loadProfileFields, because the response callback fills
        // profileList and showError uses the bound layouts.
        getDialog().setCanceledOnTouchOutside(true);
        bindViews(view);
        loadProfileFields();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logScreenView(getContext(), "ProfilProfilePopUpMandatoryFieldsePopUp", null, null);
    }

    /**
     * Values are copied by position: custom field i gets the value of row i. This works because
     * loadProfileFields built the rows in the same order as the custom fields, so fieldList must
     * have at least as many rows as there are custom fields.
     */
    public void saveProfile(List<ProfileDetail> fieldList) {
        locale = LocaleManager.getInstance().getLocale();
        if (appuserInfo.getCustomFields() != null && appuserInfo.getCustomFields().size() > 0){

            for (int i = 0; i < appuserInfo.getCustomFields().size(); i++) {
                appuserInfo.getCustomFields().get(i).setValue(fieldList.get(i).getItemValue());
            }
        }
        Appuser appuser = new Appuser();
        appuser.setAppuser(appuserInfo);

        ProgressDialogHelper.show(context);
        // The header has the form "Token token=<auth token>,mobile_number=<mobile>", both values
        // taken from the session; loadProfileFields builds it the same way.
        String authToken = "Token token=" + session.getAuthToken() + ",mobile_number=" + session.getMobileNumber();
        apiService.updateProfile(authToken, locale, appuser).enqueue(new Callback<Appuser>() {
            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                ProgressDialogHelper.hide();
                Toast.makeText(context, context.getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                // The progress dialog is hidden on both success and failure; only a successful
                // update closes the dialog, and a failure leaves the entered values in place.
                ProgressDialogHelper.hide();
                if (response.isSuccessful()) {
                    Toast.makeText(context, context.getResources().getString(R.string.success_otp), Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.api_request_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void loadProfileFields() {
        ProgressDialogHelper.show(getContext());
        String authToken = "Token token=" + session.getAuthToken() + ",mobile_number=" + session.getMobileNumber();
        // On a network failure, or a 2xx reply other than 200 or 201, the error view replaces the
        // form; a non-2xx reply only hides the progress dialog.
        apiService.getProfile(authToken, locale).enqueue(new Callback<Appuser>() {
            @Override
            public void onFailure(Call<Appuser> call, Throwable t) {
                ProgressDialogHelper.hide();
                showError();
            }

            @Override
            public void onResponse(Call<Appuser> call, Response<Appuser> response) {
                ProgressDialogHelper.hide();
                if (response.isSuccessful()) {
                    if (response.code() == 200 || response.code() == 201) {
                        appuserInfo = response.body().getAppuser();
                        for (SimpleObject simpleObject : appuserInfo.getCustomFields()) {
                            ProfileDetail profileDetail = new ProfileDetail(context);
                            profileDetail.setId(simpleObject.getId());
                            profileDetail.setItemTitle(simpleObject.getName());
                            profileDetail.setItemValue(simpleObject.getValue());
                            profileDetail.setCategory(simpleObject.getType());
                            // The server's editable flag is stored in the row's non-editable
                            // property, and hasMissingMandatory checks that property.
                            profileDetail.setNonEditable(simpleObject.getIsEditable());
                            profileDetail.setMandatory(simpleObject.getIs_mandatory());
                            // Fields of type "select" get a dropdown with the server's options;
                            // every other type is shown as free input.
                            if (simpleObject.getType().equals("select")) {
                                profileDetail.setItem_type("select");
                                profileDetail.setOptionList(simpleObject.getData());
                            } else {
                                profileDetail.setItem_type("input");
                            }
                            profileDetails.add(profileDetail);
                            // The adapter is rebuilt and set after each row is added, so once the
                            // loop ends the list shows every row.
                            profileAdapter = new ProfileDetailAdapter(context, profileDetails);
                            profileList.setAdapter(profileAdapter);

                            profileAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showError();
                    }
                }
            }
        });
    }

    /**
     * Replaces the form with the error layout and its message, and hides the all-forms button, so
     * the error view offers no action.
     */
    public void showError() {
        mainLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_went_wrong);
        messageText.setText(context.getResources().getString(R.string.oops_something_went_wrong));

        allFormsButton.setVisibility(View.GONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bare full-screen white window with no title; onCreateView supplies the real content.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Consume every key press so the dialog cannot be dismissed with the back key
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Every key, back included, is consumed, and the first one makes the dialog
                // non-cancelable, so only a successful save or a touch outside closes it.
                dialog.setCancelable(false);
                return true;

            }
        });
        return dialog;
    }

    public void showErrors(boolean showErrors) {
        // Does nothing before the profile has loaded, because the adapter does not exist until
        // then.
        if (profileAdapter != null) {
            profileAdapter.setShowErrors(showErrors);
            profileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReportSubmit:
                // Submitting is ignored until at least one row has loaded.
                if (profileAdapter != null && profileAdapter.getProfileDetails() != null && profileAdapter.getProfileDetails().size() > 0) {
                    if (hasMissingMandatory(profileAdapter.getProfileDetails()))
                        showErrors(true);
                    else {
                        showErrors(false);
                        saveProfile(profileAdapter.getProfileDetails());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog in case a request is still in flight when the dialog is
        // destroyed, so the spinner does not stay on screen.
        ProgressDialogHelper.hide();
    }
}
