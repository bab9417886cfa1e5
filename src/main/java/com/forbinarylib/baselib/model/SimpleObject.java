/*
 * One name and value pair as the server sends it, used both for custom profile fields and for
 * preferences. Field names match the JSON keys for Gson. value is text even for preferences, which
 * ProfileActivity sets with String.valueOf of the checkbox state.
 */
package com.forbinarylib.baselib.model;

import java.util.List;

/**
 * A custom profile field or a preference. type is "select" for a choice among data, else an input.
 */
public class SimpleObject {
    private int id;
    private String name;
    private String value;
    private String type;
    /**
     * Gson leaves these flags false when the keys are absent.
     */
    private boolean is_editable;
    private boolean is_mandatory;
    private List<String> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public boolean getIsEditable() {
        return is_editable;
    }

    public boolean getIs_mandatory() {
        return is_mandatory;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
