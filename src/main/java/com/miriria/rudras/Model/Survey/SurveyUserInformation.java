/*
 * Holds one user profile field for a survey as a name and value pair, tied to an id and a user id,
 * and is Serializable so it can be passed between Android components. It is built only from
 * explicit strings, never from JSON.
 */
package com.miriria.rudras.Model.Survey;

import java.io.Serializable;

public class SurveyUserInformation implements Serializable {
    private String id;
    private String user_id;
    private String userfield_name;
    private String userfield_value;
    /**
     * The constructor does not set this, so it stays "" until setIs_required is called.
     */
    private String is_required = "";

    /**
     * Stores the four arguments as given, with no null or empty checks.
     */
    public SurveyUserInformation(String id, String user_id, String userfield_name, String userfield_value) {
        this.id = id;
        this.user_id = user_id;
        this.userfield_name = userfield_name;
        this.userfield_value = userfield_value;
    }

    public String getIs_required() {
        return is_required;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserfield_name() {
        return userfield_name;
    }

    public void setUserfield_name(String userfield_name) {
        this.userfield_name = userfield_name;
    }

    public String getUserfield_value() {
        return userfield_value;
    }

    public void setUserfield_value(String userfield_value) {
        this.userfield_value = userfield_value;
    }

    /**
     * String conversion shows the field name, not its value.
     */
    @Override
    public String toString() {
        return userfield_name;
    }
}
