/*
 * Holds one team member's profile as strings, filled from a JSON object, a Parcel or setters. The
 * JSON constructor prefixes the image value with a base URL, and both it and the no-argument
 * constructor set status to "1". writeToParcel and the Parcel constructor move 15 strings in the
 * same order, and status is not among them, so a member restored from a Parcel has a null status
 * until setStatus is called.
 */
package com.miriria.rudras.Model.Survey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeam_ExecutiveList implements Parcelable {
    private String id;
    private String team_id;
    private String member_id;
    private String first_name;
    private String last_name;
    private String email;
    private String mobile_no;
    private String image;
    private String dob;
    private String address;
    private String designation;
    private String joining_date;
    private String flag;
    private String role;
    private String team_name;

    /**
     * Not parsed from JSON and not parceled; set only by the constructors that assign "1", or by
     * setStatus.
     */
    private String status;

    /**
     * Used when a member is built field by field through setters; only status gets a value, all
     * other fields stay null.
     */
    public MyTeam_ExecutiveList() {
        status = "1";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; status is not read, so it stays
     * null here.
     */
    protected MyTeam_ExecutiveList(Parcel in) {
        id = in.readString();
        team_id = in.readString();
        member_id = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        email = in.readString();
        mobile_no = in.readString();
        image = in.readString();
        dob = in.readString();
        address = in.readString();
        designation = in.readString();
        joining_date = in.readString();
        flag = in.readString();
        role = in.readString();
        team_name = in.readString();
    }

    public static final Creator<MyTeam_ExecutiveList> CREATOR = new Creator<MyTeam_ExecutiveList>() {
        @Override
        public MyTeam_ExecutiveList createFromParcel(Parcel in) {
            return new MyTeam_ExecutiveList(in);
        }

        @Override
        public MyTeam_ExecutiveList[] newArray(int size) {
            return new MyTeam_ExecutiveList[size];
        }
    };

    /**
     * A missing key throws JSONException out of the constructor; MyTeamList catches that per
     * member and skips it.
     */
    public MyTeam_ExecutiveList(JSONObject jo, String baseUrl) throws JSONException {

        this.id = jo.getString("id");
        this.team_id = jo.getString("team_id");
        this.member_id = jo.getString("member_id");
        this.first_name = jo.getString("first_name");
        this.last_name = jo.getString("last_name");
        this.email = jo.getString("email");
        this.mobile_no = jo.getString("mobile_no");
        // Plain concatenation with no separator added: a baseUrl of "img/" and a value of "a.jpg"
        // give "img/a.jpg", while a baseUrl without the trailing slash would give "imga.jpg".
        this.image = baseUrl + jo.getString("image");
        this.dob = jo.getString("dob");
        this.address = jo.getString("address");
        this.designation = jo.getString("designation");
        this.joining_date = jo.getString("joining_date");
        this.flag = jo.getString("flag");
        this.role = jo.getString("role");
        this.team_name = jo.getString("team_name");
        this.status = "1";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(team_id);
        parcel.writeString(member_id);
        parcel.writeString(first_name);
        parcel.writeString(last_name);
        parcel.writeString(email);
        parcel.writeString(mobile_no);
        parcel.writeString(image);
        parcel.writeString(dob);
        parcel.writeString(address);
        parcel.writeString(designation);
        parcel.writeString(joining_date);
        parcel.writeString(flag);
        parcel.writeString(role);
        parcel.writeString(team_name);
    }

    public String getAddress() {
        return address;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the already-prefixed value built in the JSON constructor, so callers must not add
     * the base URL again.
     */
    public String getImage() {
        return image;
    }

    public String getJoining_date() {
        return joining_date;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getRole() {
        return role;
    }

    /**
     * "1" after JSON or no-argument construction, null after Parcel restore unless set again.
     */
    public String getStatus() {
        return status;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setJoining_date(String joining_date) {
        this.joining_date = joining_date;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

}
