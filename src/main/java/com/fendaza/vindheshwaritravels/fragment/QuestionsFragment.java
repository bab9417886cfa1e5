/*
 * Collects the user's answers to custom profile fields during onboarding and hands control back to
 * the hosting ProfileActivity. newInstance stores an AppuserInfo in the arguments, onCreate reads
 * it back, and onCreateView turns each of its custom fields into a ProfileDetail row shown by
 * ProfileDetailAdapter. The Next button validates the rows, writes their values back into the same
 * AppuserInfo, and then either shows step 2 or completes the profile. Skip validates but writes
 * nothing back. Both buttons cast getContext() to ProfileActivity, so the fragment only works
 * inside that activity.
 */
package com.fendaza.vindheshwaritravels.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.activity.ProfileActivity;
import com.fendaza.vindheshwaritravels.adapter.ProfileDetailAdapter;
import com.forbinarylib.baselib.model.AppuserInfo;
import com.forbinarylib.baselib.model.ProfileDetail;
import com.forbinarylib.baselib.model.SimpleObject;
import com.forbinarylib.baselib.util.ColorUtils;
import com.forbinarylib.baselib.utils.AnalyticsHelper;
import com.forbinarylib.baselib.utils.SessionManager;
import com.forbinarylib.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

public class QuestionsFragment extends Fragment {
    private Context context;
    ProfileDetailAdapter adapter;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Rows built in onCreateView. Next replaces this with the adapter's list, while Skip validates
     * whatever this field currently holds.
     */
    private ArrayList<ProfileDetail> details;
    ApplicationTextView nextButton, skipButton;
    /**
     * Set only in onCreate from the APP_USER_INFO argument. onCreateView dereferences it, so the
     * fragment must be created through newInstance.
     */
    private AppuserInfo userInfo;
    private SessionManager sessionStore;

    public QuestionsFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the user info under APP_USER_INFO in the arguments bundle, which onCreate reads back.
     */
    public static QuestionsFragment newInstance(AppuserInfo userInfo) {

        Bundle args = new Bundle();
        QuestionsFragment fragment = new QuestionsFragment();
        args.putParcelable("APP_USER_INFO", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true when at least one row that is both mandatory and flagged non-editable has no
     * usable value. A row lacking either flag is never checked, and a null or empty list gives
     * false.
     */
    private boolean hasMissingMandatoryFields(List<ProfileDetail> profileDetails) {

        boolean missingField = false;
        if (profileDetails != null && profileDetails.size() > 0) {
            for (ProfileDetail profileDetail : profileDetails) {
                if (profileDetail.isMandatory() && profileDetail.isNonEditable()){
                    // A value counts as missing when it is null, empty, or still contains the "--
                    // Select --" placeholder text.
                    if(profileDetail.getItemValue() == null || profileDetail.getItemValue().contains("-- Select --") || TextUtils.isEmpty(profileDetail.getItemValue())){
                        missingField = true;
                    }
                }
            }
        }
        return missingField;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getContext();
        sessionStore = new SessionManager(context);
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        recyclerView = view.findViewById(R.id.recyclerCustomFields);
        nextButton = view.findViewById(R.id.txtNext);
        nextButton.setTextColor(ColorUtils.createColorStateList(getResources().getColor(R.color.primary_color_one)));
        skipButton = view.findViewById(R.id.txtSkip);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        details = new ArrayList<>();
        // Builds one row per custom field. The row's non-editable flag is copied from
        // getIsEditable, and only fields of type "select" carry their option list. getType() must
        // be non-null, or equals throws.
        for (SimpleObject customField : userInfo.getCustomFields()) {
            ProfileDetail profileDetail = new ProfileDetail(context);
            profileDetail.setId(customField.getId());
            profileDetail.setItemTitle(customField.getName());
            profileDetail.setItemValue(customField.getValue());
            profileDetail.setCategory(customField.getType());
            profileDetail.setNonEditable(customField.getIsEditable());
            profileDetail.setMandatory(customField.getIs_mandatory());
            if (customField.getType().equals("select")) {
                profileDetail.setItem_type("select");
                profileDetail.setOptionList(customField.getData());
            } else {
                profileDetail.setItem_type("input");
            }
            details.add(profileDetail);
            // A new adapter is created and attached on every pass over the same growing list, so
            // after the loop it shows every row. With no custom fields the adapter stays null and
            // both buttons take their no-rows branch.
            adapter = new ProfileDetailAdapter(context, details);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SimpleObject> cfs = new ArrayList<>();
                // Values are validated and written back only when the adapter holds rows.
                // Otherwise navigation is decided from userInfo alone.
                if (adapter != null && adapter.getProfileDetails() != null && adapter.getProfileDetails().size() > 0) {
                    details = (ArrayList<ProfileDetail>) adapter.getProfileDetails();
                    // When a mandatory value is missing, the adapter is told to show errors and
                    // the user stays on this step.
                    if (hasMissingMandatoryFields(details)) {
                        setShowErrors(true);
                        return;
                    }
                    setShowErrors(false);
                    // Rows with a null entry or a null item type are skipped. A "Name" row updates
                    // the user's name and is still added as a custom field. A "Mobile" row only
                    // updates the mobile number. Every other row becomes a SimpleObject carrying
                    // its title, value, id and option list.
                    for (int i = 0; i < details.size(); i++) {
                        if(details.get(i) != null && details.get(i).getItem_type() != null) {
                            userInfo.setName(details.get(i).getItem_type().equals("Name") ? details.get(i).getItemValue() : userInfo.getName());
                            if (details.get(i).getItem_type().equals("Mobile")) {
                                userInfo.setMobileNumber(details.get(i).getItemValue());
                            } else {
                                SimpleObject customField = new SimpleObject();
                                customField.setName(details.get(i).getItemTitle());
                                customField.setValue(details.get(i).getItemValue());
                                customField.setId(details.get(i).getId());
                                customField.setData(details.get(i).getOptionList());
                                cfs.add(customField);
                            }
                        }
                    }
                    // The rebuilt list replaces the original custom fields entirely, so rows
                    // skipped above are dropped.
                    userInfo.setCustomFields(cfs);
                    // Public users with at least one preference go to step 2. Private users, or
                    // users with no preferences, fall through to completeProfile.
                    if (!userInfo.getIsPrivate()) {
                        if (userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0) {
                            ((ProfileActivity) getContext()).showStep(2);
                            return;
                        }
                    }
                } else {
                    if (!userInfo.getIsPrivate()) {
                        if (userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0) {
                            ((ProfileActivity) getContext()).showStep(2);
                            return;
                        }
                    }
                }
                ((ProfileActivity) getContext()).completeProfile();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip checks the fragment's details list rather than the adapter's list. On
                // success it navigates the same way as Next without saving any values.
                if (adapter != null && adapter.getProfileDetails() != null && adapter.getProfileDetails().size() > 0) {
                    if (hasMissingMandatoryFields(details)) {
                        setShowErrors(true);
                        return;
                    }
                    setShowErrors(false);
                    if (userInfo == null) {
                        ((ProfileActivity) getContext()).completeProfile();
                    } else {
                        if (!userInfo.getIsPrivate()) {
                            if (userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0) {
                                ((ProfileActivity) getContext()).showStep(2);
                                return;
                            }
                        }
                        ((ProfileActivity) getContext()).completeProfile();
                    }
                } else {
                    if (!userInfo.getIsPrivate()) {
                        if (userInfo.getPreferences() != null && userInfo.getPreferences().size() > 0) {
                            ((ProfileActivity) getContext()).showStep(2);
                            return;
                        }
                    }
                    ((ProfileActivity) getContext()).completeProfile();
                }

            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen view is logged before the arguments are read. userInfo stays null when no
        // arguments were set.
        AnalyticsHelper.logScreenView(getContext(), "OnboardingCustomFields",null,null);
        Bundle args = getArguments();
        if(args != null){
            userInfo = args.getParcelable("APP_USER_INFO");
        }
    }

    /**
     * notifyDataSetChanged redraws every row so each one can show or hide its error state. Does
     * nothing before the adapter exists.
     */
    public void setShowErrors(boolean showErrors) {
        if (adapter != null) {
            adapter.setShowErrors(showErrors);
            adapter.notifyDataSetChanged();
        }
    }
}
