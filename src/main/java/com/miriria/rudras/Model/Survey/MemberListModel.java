/*
 * Holds one team member's survey profile: ids, personal details, role, team and several target
 * counters, all as strings. It is read from a JSON object and passed between Android components as
 * a Parcelable. The JSON constructor fills the fields in a fixed order and prefixes the image name
 * with a base path. writeToParcel and the Parcel constructor move the same 22 fields in the same
 * order, and CREATOR is the entry point Android uses to rebuild instances. Fields are public and
 * also have plain getters and setters, so either path can change them.
 */
package com.miriria.rudras.Model.Survey;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public class MemberListModel implements Parcelable {
    /**
     * A new field that must survive parcelling has to be written in writeToParcel and read in the
     * Parcel constructor at the same position.
     */
    public String id;
    public String survey_id;
    public String team_id;
    public String user_id;
    public String survey_target;
    public String first_name;
    public String last_name;
    public String email;
    public String mobile_no;
    public String image;
    public String dob;
    public String address;
    public String designation;
    public String joining_date;
    public String flag;
    public String role;
    public String team_name;
    public String is_assign_daily_limit;
    /**
     * daily_target, overall_target, completed_target and daily_completed_target hold counts as
     * text, exactly as the JSON gave them. Any arithmetic needs parsing first, which throws
     * NumberFormatException on non-numeric text.
     */
    public String daily_target;
    public String overall_target;
    public String completed_target;
    public String daily_completed_target;

    /**
     * Never throws to the caller, because any exception while reading is caught below. Callers
     * therefore get an object whose fields may be partly null.
     */
    public MemberListModel(JSONObject jobj, String img_url){
        try{
            id = jobj.getString("id");
            survey_id = jobj.getString("survey_id");
            team_id = jobj.getString("team_id");
            user_id = jobj.getString("user_id");
            survey_target = jobj.getString("survey_target");
            first_name = jobj.getString("first_name");
            last_name = jobj.getString("last_name");
            email = jobj.getString("email");
            mobile_no = jobj.getString("mobile_no");
            // img_url is prepended with no separator added, so img_url "base/" and image "a.jpg"
            // give "base/a.jpg". Any slash must already end img_url.
            image = img_url + jobj.getString("image");
            dob = jobj.getString("dob");
            address = jobj.getString("address");
            designation = jobj.getString("designation");
            joining_date = jobj.getString("joining_date");
            flag = jobj.getString("flag");
            role = jobj.getString("role");
            team_name = jobj.getString("team_name");
            is_assign_daily_limit = jobj.getString("is_assign_daily_limit");
            daily_target = jobj.getString("daily_target");
            overall_target = jobj.getString("overall_target");
            completed_target = jobj.getString("completed_target");
            daily_completed_target = jobj.getString("daily_completed_target");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the 22 strings in exactly the order writeToParcel wrote them. A Parcel stores no field
     * names, so swapping or omitting one shifts every later value into the wrong field.
     */
    protected MemberListModel(Parcel in){
        id = in.readString();
        survey_id = in.readString();
        team_id = in.readString();
        user_id = in.readString();
        survey_target = in.readString();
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
        is_assign_daily_limit = in.readString();
        daily_target = in.readString();
        overall_target = in.readString();
        completed_target = in.readString();
        daily_completed_target = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<MemberListModel> CREATOR = new Creator<MemberListModel>(){
        @Override
        public MemberListModel createFromParcel(Parcel in){
            return new MemberListModel(in);
        }

        @Override
        public MemberListModel[] newArray(int size){
            return new MemberListModel[size];
        }
    };

    /**
     * The getters and setters below only read or replace the public fields and add no checks, so
     * any text, including non-numeric target values, is stored as given.
     */
    public String getAddress(){
        return address;
    }

    public String getCompleted_target(){
        return completed_target;
    }

    public String getDaily_completed_target(){
        return daily_completed_target;
    }

    public String getDaily_target(){
        return daily_target;
    }

    public String getDesignation(){
        return designation;
    }

    public String getDob(){
        return dob;
    }

    public String getEmail(){
        return email;
    }

    public String getFirst_name(){
        return first_name;
    }

    public String getFlag(){
        return flag;
    }

    public String getId(){
        return id;
    }

    public String getImage(){
        return image;
    }

    public String getIs_assign_daily_limit(){
        return is_assign_daily_limit;
    }

    public String getJoining_date(){
        return joining_date;
    }

    public String getLast_name(){
        return last_name;
    }

    public String getMobile_no(){
        return mobile_no;
    }

    public String getOverall_target(){
        return overall_target;
    }

    public String getRole(){
        return role;
    }

    public String getSurvey_id(){
        return survey_id;
    }

    public String getSurvey_target(){
        return survey_target;
    }

    public String getTeam_id(){
        return team_id;
    }

    public String getTeam_name(){
        return team_name;
    }

    public String getUser_id(){
        return user_id;
    }

    public void setAddress(String address){
        this.address = address;
    }

    public void setCompleted_target(String completed_target){
        this.completed_target = completed_target;
    }

    public void setDaily_completed_target(String daily_completed_target){
        this.daily_completed_target = daily_completed_target;
    }

    public void setDaily_target(String daily_target){
        this.daily_target = daily_target;
    }

    public void setDesignation(String designation){
        this.designation = designation;
    }

    public void setDob(String dob){
        this.dob = dob;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public void setFirst_name(String first_name){
        this.first_name = first_name;
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setImage(String image){
        this.image = image;
    }

    public void setIs_assign_daily_limit(String is_assign_daily_limit){
        this.is_assign_daily_limit = is_assign_daily_limit;
    }

    public void setJoining_date(String joining_date){
        this.joining_date = joining_date;
    }

    public void setLast_name(String last_name){
        this.last_name = last_name;
    }

    public void setMobile_no(String mobile_no){
        this.mobile_no = mobile_no;
    }

    public void setOverall_target(String overall_target){
        this.overall_target = overall_target;
    }

    public void setRole(String role){
        this.role = role;
    }

    public void setSurvey_id(String survey_id){
        this.survey_id = survey_id;
    }

    public void setSurvey_target(String survey_target){
        this.survey_target = survey_target;
    }

    public void setTeam_id(String team_id){
        this.team_id = team_id;
    }

    public void setTeam_name(String team_name){
        this.team_name = team_name;
    }

    public void setUser_id(String user_id){
        this.user_id = user_id;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * The flags argument is unused. The order here is the contract the Parcel constructor relies
     * on, and writeString and readString both carry null, so null fields round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(id);
        dest.writeString(survey_id);
        dest.writeString(team_id);
        dest.writeString(user_id);
        dest.writeString(survey_target);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(email);
        dest.writeString(mobile_no);
        dest.writeString(image);
        dest.writeString(dob);
        dest.writeString(address);
        dest.writeString(designation);
        dest.writeString(joining_date);
        dest.writeString(flag);
        dest.writeString(role);
        dest.writeString(team_name);
        dest.writeString(is_assign_daily_limit);
        dest.writeString(daily_target);
        dest.writeString(overall_target);
        dest.writeString(completed_target);
        dest.writeString(daily_completed_target);
    }
}
