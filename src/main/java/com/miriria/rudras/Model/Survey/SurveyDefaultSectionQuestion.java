/*
 * Holds one default-section question of a survey, read from JSON, plus two user-entered values,
 * inputText and answer, that the JSON does not supply. Serializable lets instances travel between
 * Android components. The constructor fills the nine JSON fields in order and, only if all of them
 * succeed, resets answer to an empty string.
 */
package com.miriria.rudras.Model.Survey;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDefaultSectionQuestion implements Serializable {

    private String id;
    private String survey_id;
    private String default_section_id;
    private String defult_section;
    private String display_type;
    private String by_default_check;
    private String status;
    private String is_required;
    private String created_on;

    /**
     * Not read from JSON. It starts as "" and changes only through its setter.
     */
    private String inputText = "";
    /**
     * Starts null and becomes "" only at the end of a successful parse.
     */
    private String answer = null;

    public SurveyDefaultSectionQuestion(JSONObject object) {
        try {
            // Each getString throws when its key is missing, which skips every following
            // assignment, including the answer reset at the end.
            this.id = object.getString("id");
            this.survey_id = object.getString("survey_id");
            this.default_section_id = object.getString("default_section_id");
            this.defult_section = object.getString("defult_section");
            this.display_type = object.getString("display_type");
            this.by_default_check = object.getString("by_default_check");
            this.status = object.getString("status");
            this.is_required = object.getString("is_required");
            this.created_on = object.getString("created_on");
            // Because this runs last, an answer that is still null right after construction means
            // one of the nine keys was missing or unreadable.
            this.answer = "";
        } catch (JSONException e) {
            // Parsing failures are printed and swallowed, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getDefault_section_id() {
        return default_section_id;
    }

    public void setDefault_section_id(String default_section_id) {
        this.default_section_id = default_section_id;
    }

    public String getDefult_section() {
        return defult_section;
    }

    public void setDefult_section(String defult_section) {
        this.defult_section = defult_section;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getBy_default_check() {
        return by_default_check;
    }

    public void setBy_default_check(String by_default_check) {
        this.by_default_check = by_default_check;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_required() {
        return is_required;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    /**
     * May return null, as explained at the constructor, so callers comparing or concatenating the
     * answer should allow for that.
     */
    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
