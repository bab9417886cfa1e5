/*
 * A plain mutable row that the profile form binds to; ProfileDetailAdapter writes the user's input
 * into itemValue. item_type "select" makes the row a choice among optionList. The adapter treats a
 * row as missing when mandatory and nonEditable are both set and itemValue is empty or holds the
 * placeholder text.
 */
package com.forbinarylib.baselib.model;

import android.content.Context;

import java.util.List;

/**
 * One row of a profile form: a custom field as the form shows and edits it.
 */
public class ProfileDetail {
    private int id;
    private String itemTitle;
    /**
     * Null means no value yet; for a choice row, the adapter can overwrite it with the placeholder
     * text on binding.
     */
    private String itemValue;
    private String category;
    private boolean nonEditable;
    private boolean mandatory;
    private String item_type;
    /**
     * May be null; the adapter then offers only the placeholder.
     */
    private List<String> optionList;

    public ProfileDetail(Context context) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isNonEditable() {
        return nonEditable;
    }

    public void setNonEditable(boolean nonEditable) {
        this.nonEditable = nonEditable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public List<String> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<String> optionList) {
        this.optionList = optionList;
    }
}
