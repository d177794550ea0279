/*
 * Builds a record of a user and their team from a JSON string: Gson parses a temporary instance,
 * and its seven fields are copied into the new object. JSON keys must match the field names
 * exactly, including manger_name, or the field stays null. toString returns the user name for
 * display.
 */
package com.miriria.rudras.Model;

import com.google.gson.Gson;

public class ValExecModel {
    private String team_id;
    private String user_id;
    private String team_name;
    private String team_manager_id;
    private String manger_name;
    private String user_name;
    private String user_mobile_no;

    /**
     * Gson creates the temporary instance without running this constructor, since there is no
     * no-argument one, so parsing does not recurse; null or empty input makes fromJson return null
     * and the next line throws NullPointerException, and malformed JSON throws
     * JsonSyntaxException.
     */
    public ValExecModel(String json){
        ValExecModel data = new Gson().fromJson(json,ValExecModel.class);

        this.team_id = data.getTeam_id();
        this.user_id = data.getUser_id();
        this.team_name = data.getTeam_name();
        this.team_manager_id = data.getTeam_manager_id();
        this.manger_name = data.getManger_name();
        this.user_name = data.getUser_name();
        this.user_mobile_no = data.getUser_mobile_no();
    }

    public String getManger_name() {
        return manger_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_manager_id() {
        return team_manager_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_mobile_no() {
        return user_mobile_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setManger_name(String manger_name) {
        this.manger_name = manger_name;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public void setTeam_manager_id(String team_manager_id) {
        this.team_manager_id = team_manager_id;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_mobile_no(String user_mobile_no) {
        this.user_mobile_no = user_mobile_no;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return user_name;
    }
}
