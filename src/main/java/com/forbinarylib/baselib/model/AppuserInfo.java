/*
 * Holds a user as Gson reads it from the server; field names match the JSON keys, so renaming a
 * field changes the wire format. writeToParcel writes the whole object as one JSON string and
 * CREATOR parses it back, so a Parcel round trip equals a JSON round trip and needs no field
 * order. ProfileActivity edits the preferences list in place and sends the same object back in
 * updateProfile.
 */
package com.forbinarylib.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A user as the server sends it. It travels in a Parcel as its JSON.
 */
public class AppuserInfo implements Parcelable {
    private String name;
    private String mobile_number;
    private String auth_token;
    private int code;
    /**
     * Gson leaves it false when the key is absent, which counts the user as not first-time.
     */
    private boolean is_first_time;
    private boolean is_private;
    private List<SimpleObject> custom_fields;
    private List<SimpleObject> preferences;

    public static final Creator<AppuserInfo> CREATOR = new Creator<AppuserInfo>() {
        @Override
        public AppuserInfo createFromParcel(Parcel in) {
            // A new Gson on each call; a null string read from the parcel gives a null result.
            return new Gson().fromJson(in.readString(), AppuserInfo.class);
        }

        @Override
        public AppuserInfo[] newArray(int size) {
            return new AppuserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises every non-transient field, lists included, into the single string that
        // createFromParcel reads.
        dest.writeString(new Gson().toJson(this));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobile_number;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobile_number = mobileNumber;
    }

    public String getAuthToken() {
        return auth_token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean is_first_time() {
        return is_first_time;
    }

    public boolean getIsPrivate() {
        return is_private;
    }

    public List<SimpleObject> getCustomFields() {
        return custom_fields;
    }

    public void setCustomFields(List<SimpleObject> customFields) {
        this.custom_fields = customFields;
    }

    /** Each preference's value is "true" when the user picked it. */
    public List<SimpleObject> getPreferences() {
        return preferences;
    }
}
