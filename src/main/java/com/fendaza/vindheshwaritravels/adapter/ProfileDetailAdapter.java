/*
 * Adapts a list of ProfileDetail rows for a RecyclerView. The list is held by reference, so the
 * caller sees the user's edits through the same objects and can read them back with
 * getProfileDetails. Each bind picks the spinner or the text input from item_type, fills it from
 * itemValue and installs a listener that writes changes back. setShowErrors only flips a flag; the
 * marks change on the next bind, so callers must rebind after it.
 */
package com.fendaza.vindheshwaritravels.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fendaza.vindheshwaritravels.R;
import com.forbinarylib.baselib.model.ProfileDetail;
import com.forbinarylib.language.widget.ApplicationTextInputEditText;
import com.forbinarylib.language.widget.ApplicationTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists profile fields: a title, then an input, or for "select" a choice whose first entry is
 * "-- Select --". Edits are written back into the ProfileDetail items. While errors are shown, a
 * missing mandatory field has an error mark on its title.
 */
public class ProfileDetailAdapter extends RecyclerView.Adapter<ProfileDetailAdapter.ViewHolder> {
    private final Context context;
    private final List<ProfileDetail> profileDetails;
    /**
     * False until setShowErrors, so the form first opens without error marks.
     */
    private boolean showErrors;

    public ProfileDetailAdapter(Context context, List<ProfileDetail> profileDetails) {
        this.context = context;
        this.profileDetails = profileDetails;
    }

    public List<ProfileDetail> getProfileDetails() {
        return profileDetails;
    }

    public void setShowErrors(boolean showErrors) {
        this.showErrors = showErrors;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_profile_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProfileDetail detail = profileDetails.get(position);
        // Mandatory rows get " *" after the title, for example "City *".
        holder.title.setText(detail.isMandatory() ? detail.getItemTitle() + " *" : detail.getItemTitle());
        // Only the exact type "select" gives a choice; any other type, null included, gets the
        // text input.
        boolean select = "select".equals(detail.getItem_type());
        holder.value.setVisibility(select ? View.GONE : View.VISIBLE);
        holder.options.setVisibility(select ? View.VISIBLE : View.GONE);
        if (select) {
            final List<String> options = new ArrayList<>();
            // The placeholder sits at index 0, so the real options start at 1.
            options.add(context.getString(R.string.select));
            if (detail.getOptionList() != null) {
                options.addAll(detail.getOptionList());
            }
            holder.options.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, options));
            // indexOf gives -1 for a null or unknown value, and max turns that into 0, the
            // placeholder. For example, value "Pune" with options Select, Delhi, Pune selects
            // index 2.
            holder.options.setSelection(Math.max(0, options.indexOf(detail.getItemValue())));
            // A Spinner also reports its initial selection, so binding can rewrite itemValue, to
            // the placeholder text when it was null or unknown.
            holder.options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    // Picking the placeholder stores its text, which the missing check below
                    // treats like an empty value.
                    detail.setItemValue(options.get(index));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // Filled before this row's watcher is added, so the initial text is not written back
            // through it.
            holder.value.setText(detail.getItemValue());
            holder.value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    detail.setItemValue(s.toString());
                }
            });
        }
        // The same rule that the profile screens block on: mandatory and marked non-editable.
        boolean missing = detail.isMandatory() && detail.isNonEditable() && (TextUtils.isEmpty(detail.getItemValue())
                || detail.getItemValue().contains(context.getString(R.string.select)));
        // A row counts as missing only if it is both mandatory and non-editable and its value is
        // empty, null or contains the placeholder text. Setting null clears an older mark on a
        // reused holder.
        holder.title.setError(showErrors && missing ? context.getString(R.string.required) : null);
    }

    @Override
    public int getItemCount() {
        return profileDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ApplicationTextView title;
        final ApplicationTextInputEditText value;
        final Spinner options;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtItemTitle);
            value = itemView.findViewById(R.id.edtItemValue);
            options = itemView.findViewById(R.id.spnItemOptions);
        }
    }
}
