/*
 * Holds one team (id, name, active flag) plus its member list, filled from a JSON object whose
 * "member_list" array is turned into MyTeam_ExecutiveList entries. The Parcelable side writes and
 * reads only the three strings, in the same order, so a team passed through a Parcel comes back
 * with an empty member list from the field initializer. A member that fails to parse is skipped
 * after dismissing the loading dialog, while the other members are still added.
 */
package com.miriria.rudras.Model.Survey;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.survey.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamList implements Parcelable {
    private String id;
    private String team_name;
    private String is_active;
    /**
     * Starts empty so a team built from a Parcel or the three-string constructor has a non-null
     * list.
     */
    private ArrayList<MyTeam_ExecutiveList> myTeamExecutiveListArrayList = new ArrayList<>();

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other would shift values into the wrong fields.
     */
    public MyTeamList(Parcel in) {
        id = in.readString();
        team_name = in.readString();
        is_active = in.readString();
    }

    public static final Creator<MyTeamList> CREATOR = new Creator<MyTeamList>() {
        @Override
        public MyTeamList createFromParcel(Parcel in) {
            return new MyTeamList(in);
        }

        @Override
        public MyTeamList[] newArray(int size) {
            return new MyTeamList[size];
        }
    };

    public MyTeamList(String id, String team_name, String is_active) {
        this.id = id;
        this.team_name = team_name;
        this.is_active = is_active;
    }

    /**
     * baseUrl is passed on to every member so each member's image value gets it as a prefix. A
     * missing "id", "team_name", "is_active" or "member_list" key throws out of the constructor.
     */
    public MyTeamList(JSONObject jo, String baseUrl) throws JSONException {

        this.id = jo.getString("id");
        this.team_name = jo.getString("team_name");
        this.is_active = jo.getString("is_active");
        JSONArray jsonArray = jo.getJSONArray("member_list");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            // Per-element catch: a bad member is logged and dropped, and the loop continues, so
            // three members with one bad entry yields a list of two.
            try {
                jsonObject = jsonArray.getJSONObject(i);
                myTeamExecutiveListArrayList.add(new MyTeam_ExecutiveList(jsonObject, baseUrl));
            } catch (JSONException e) {
                AppUtils.dismissLoadingDialog();
                e.printStackTrace();
            }
        }

    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The member list is not written, matching the Parcel constructor, which reads only these
     * three strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(team_name);
        parcel.writeString(is_active);
    }

    public String getId() {
        return id;
    }

    public String getIs_active() {
        return is_active;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this team.
     */
    public ArrayList<MyTeam_ExecutiveList> getMyTeamExecutiveListArrayList() {
        return myTeamExecutiveListArrayList;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setMyTeamExecutiveListArrayList(ArrayList<MyTeam_ExecutiveList> myTeamExecutiveListArrayList) {
        this.myTeamExecutiveListArrayList = myTeamExecutiveListArrayList;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    @Override
    public String toString() {
        return team_name;
    }
}
