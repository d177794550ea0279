/*
 * Represents one survey summary parsed from a JSON object, with all values kept as strings. The
 * constructor reads five required keys and then three optional list or id keys. Everything else is
 * plain getters and setters.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey {
    private String id;
    private String survey_title;
    private String status;
    private String no_of_question;
    private String created_at;

    /**
     * These three default to an empty string rather than null, so they read as "" when their keys
     * are absent.
     */
    private String survey_exective_list = "";
    private String survey_manager_list = "";
    private String team_id = "";

    /**
     * A missing required key is caught below. Fields after that key keep their defaults: null for
     * the first five, "" for the last three.
     */
    public Survey(JSONObject object) {
        try {
            this.id = object.getString("id");
            this.survey_title = object.getString("survey_title");
            this.status = object.getString("status");
            this.no_of_question = object.getString("no_of_question");
            this.created_at = object.getString("created_at");
            if (object.has("team_id"))
                this.team_id = object.getString("team_id");
            if (object.has("survey_exective_list"))
                this.survey_exective_list = object.getJSONArray("survey_exective_list").toString();
            // The key read here is spelled survey_manger_list, while the field is
            // survey_manager_list. A payload using the field's spelling is silently ignored and
            // the field stays "".
            if (object.has("survey_manger_list"))
                this.survey_manager_list = object.getJSONArray("survey_manger_list").toString();
        } catch (JSONException e) {
            // Errors are only printed, so a Survey object is always returned even from malformed
            // input.
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurvey_title() {
        return survey_title;
    }

    public void setSurvey_title(String survey_title) {
        this.survey_title = survey_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNo_of_question() {
        return no_of_question;
    }

    public void setNo_of_question(String no_of_question) {
        this.no_of_question = no_of_question;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSurvey_exective_list() {
        return survey_exective_list;
    }

    public void setSurvey_exective_list(String survey_exective_list) {
        this.survey_exective_list = survey_exective_list;
    }

    public String getSurvey_manager_list() {
        return survey_manager_list;
    }

    public void setSurvey_manager_list(String survey_manager_list) {
        this.survey_manager_list = survey_manager_list;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
