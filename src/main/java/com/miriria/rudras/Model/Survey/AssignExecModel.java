/*
 * Reads all seven fields from one JSON object in the constructor. Any missing key throws a
 * JSONException, so no partly filled model exists. The fields are final, and each getter returns
 * the value as read.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

/** An executive of the executive_list that can be assigned to a team. */
public class AssignExecModel {
    private final String id;
    private final String first_name;
    private final String last_name;
    private final String mobile_no;
    private final String email;
    private final String joining_date;
    private final String image;

    /** image is user_profile_path followed directly by the image name. */
    public AssignExecModel(JSONObject jo, String userProfilePath) throws JSONException {
        this.id = jo.getString("id");
        this.first_name = jo.getString("first_name");
        this.last_name = jo.getString("last_name");
        this.mobile_no = jo.getString("mobile_no");
        this.email = jo.getString("email");
        this.joining_date = jo.getString("joining_date");
        // Plain concatenation with no separator is added: "/p/" and "a.png" give "/p/a.png", but
        // "/p" gives "/pa.png".
        this.image = userProfilePath + jo.getString("image");
    }

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public String getJoining_date() {
        return joining_date;
    }

    public String getImage() {
        return image;
    }
}
