/*
 * Holds one survey's list entry as plain strings, built either from 21 positional arguments or
 * from a server JSON object whose keys match the field names exactly. Nothing here converts or
 * checks values: the yes/no settings, the status, the creation time and the two counts all stay as
 * text, so callers must interpret them. Getters and setters read and overwrite single fields with
 * no validation. toString returns only the title, so a list or spinner that renders items through
 * toString shows the survey title.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class MySurveyList {
    /**
     * Kept exactly as the text of the JSON "id" value; nothing here parses it, so callers that
     * match surveys must compare these strings.
     */
    private String id;
    private String survey_title;
    private String language_id;
    private String survey_description;

    /**
     * The is_* fields down to is_start_stop hold setting values as raw strings, and this class
     * never tests them, so a check such as comparing with "1" happens in the caller and an
     * unexpected value passes through unchanged.
     */
    private String is_auto_save_answer_with_progress;
    private String is_default_section;
    private String is_all_question_compulsory;
    private String is_presentation_show_progress;
    private String is_submission_show_answered_and_unanswered_question;
    private String is_submission_show_summary_form;
    private String is_responder_send_copy;
    private String is_restrict_for_anyone;
    private String is_restrict_allow_specific_emailid;
    private String is_restrict_allow_specific_mobile_number;
    private String is_restrict_limit_to_one_response;
    private String is_restrict_within_accept_response_date_time;
    private String is_start_stop;
    /**
     * status and created_at are not parsed; sorting by created_at here would be plain text order,
     * which only matches time order if the server sends a fixed-width format.
     */
    private String status;
    private String created_at;
    /**
     * Both counts are text, so a value like "12" must go through Integer.parseInt before
     * arithmetic, and a non-numeric value would only fail at that point, not when the object is
     * built.
     */
    private String no_of_question;
    private String no_of_response;

    /**
     * The 21 parameters follow the field order exactly. Because every one is a String, passing two
     * of them in swapped order still compiles and silently stores values in the wrong fields, so
     * callers must keep this order.
     */
    public MySurveyList(String id, String survey_title, String language_id, String survey_description,
                        String is_auto_save_answer_with_progress, String is_default_section, String is_all_question_compulsory,
                        String is_presentation_show_progress, String is_submission_show_answered_and_unanswered_question,
                        String is_submission_show_summary_form, String is_responder_send_copy,
                        String is_restrict_for_anyone, String is_restrict_allow_specific_emailid,
                        String is_restrict_allow_specific_mobile_number, String is_restrict_limit_to_one_response,
                        String is_restrict_within_accept_response_date_time, String is_start_stop, String status,
                        String created_at, String no_of_question, String no_of_response) {
        this.id = id;
        this.survey_title = survey_title;
        this.language_id = language_id;
        this.survey_description = survey_description;
        this.is_auto_save_answer_with_progress = is_auto_save_answer_with_progress;
        this.is_default_section = is_default_section;
        this.is_all_question_compulsory = is_all_question_compulsory;
        this.is_presentation_show_progress = is_presentation_show_progress;
        this.is_submission_show_answered_and_unanswered_question = is_submission_show_answered_and_unanswered_question;
        this.is_submission_show_summary_form = is_submission_show_summary_form;
        this.is_responder_send_copy = is_responder_send_copy;
        this.is_restrict_for_anyone = is_restrict_for_anyone;
        this.is_restrict_allow_specific_emailid = is_restrict_allow_specific_emailid;
        this.is_restrict_allow_specific_mobile_number = is_restrict_allow_specific_mobile_number;
        this.is_restrict_limit_to_one_response = is_restrict_limit_to_one_response;
        this.is_restrict_within_accept_response_date_time = is_restrict_within_accept_response_date_time;
        this.is_start_stop = is_start_stop;
        this.status = status;
        this.created_at = created_at;
        this.no_of_question = no_of_question;
        this.no_of_response = no_of_response;
    }

    /**
     * Reads the 21 keys one by one with getString. If any key is absent, JSONException leaves the
     * constructor and no object is created, so a caller parsing a list must catch it per element
     * to skip one bad record instead of losing the whole list.
     */
    public MySurveyList(JSONObject jo) throws JSONException {
        this.id = jo.getString("id");
        this.survey_title = jo.getString("survey_title");
        this.language_id = jo.getString("language_id");
        this.survey_description = jo.getString("survey_description");
        this.is_auto_save_answer_with_progress = jo.getString("is_auto_save_answer_with_progress");
        this.is_default_section = jo.getString("is_default_section");
        this.is_all_question_compulsory = jo.getString("is_all_question_compulsory");
        this.is_presentation_show_progress = jo.getString("is_presentation_show_progress");
        this.is_submission_show_answered_and_unanswered_question = jo.getString("is_submission_show_answered_and_unanswered_question");
        this.is_submission_show_summary_form = jo.getString("is_submission_show_summary_form");
        this.is_responder_send_copy = jo.getString("is_responder_send_copy");
        this.is_restrict_for_anyone = jo.getString("is_restrict_for_anyone");
        this.is_restrict_allow_specific_emailid = jo.getString("is_restrict_allow_specific_emailid");
        this.is_restrict_allow_specific_mobile_number = jo.getString("is_restrict_allow_specific_mobile_number");
        this.is_restrict_limit_to_one_response = jo.getString("is_restrict_limit_to_one_response");
        this.is_restrict_within_accept_response_date_time = jo.getString("is_restrict_within_accept_response_date_time");
        this.is_start_stop = jo.getString("is_start_stop");
        this.status = jo.getString("status");
        this.created_at = jo.getString("created_at");
        this.no_of_question = jo.getString("no_of_question");
        this.no_of_response = jo.getString("no_of_response");
    }

    /**
     * Getters hand back the stored string unchanged; a value is null only if it was passed as null
     * to the positional constructor or a setter.
     */
    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getIs_all_question_compulsory() {
        return is_all_question_compulsory;
    }

    public String getIs_auto_save_answer_with_progress() {
        return is_auto_save_answer_with_progress;
    }

    public String getIs_default_section() {
        return is_default_section;
    }

    public String getIs_presentation_show_progress() {
        return is_presentation_show_progress;
    }

    public String getIs_responder_send_copy() {
        return is_responder_send_copy;
    }

    public String getIs_restrict_allow_specific_emailid() {
        return is_restrict_allow_specific_emailid;
    }

    public String getIs_restrict_allow_specific_mobile_number() {
        return is_restrict_allow_specific_mobile_number;
    }

    public String getIs_restrict_for_anyone() {
        return is_restrict_for_anyone;
    }

    public String getIs_restrict_limit_to_one_response() {
        return is_restrict_limit_to_one_response;
    }

    public String getIs_restrict_within_accept_response_date_time() {
        return is_restrict_within_accept_response_date_time;
    }

    public String getIs_start_stop() {
        return is_start_stop;
    }

    public String getIs_submission_show_answered_and_unanswered_question() {
        return is_submission_show_answered_and_unanswered_question;
    }

    public String getIs_submission_show_summary_form() {
        return is_submission_show_summary_form;
    }

    public String getLanguage_id() {
        return language_id;
    }

    /**
     * Returns the count as text, for example "5"; parse it before comparing with another count,
     * since string comparison would put "10" before "5".
     */
    public String getNo_of_question() {
        return no_of_question;
    }

    public String getNo_of_response() {
        return no_of_response;
    }

    public String getStatus() {
        return status;
    }

    public String getSurvey_description() {
        return survey_description;
    }

    public String getSurvey_title() {
        return survey_title;
    }

    /**
     * Setters overwrite one field with no check, so any string, including null, is accepted and
     * later returned by the matching getter.
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_all_question_compulsory(String is_all_question_compulsory) {
        this.is_all_question_compulsory = is_all_question_compulsory;
    }

    public void setIs_auto_save_answer_with_progress(String is_auto_save_answer_with_progress) {
        this.is_auto_save_answer_with_progress = is_auto_save_answer_with_progress;
    }

    public void setIs_default_section(String is_default_section) {
        this.is_default_section = is_default_section;
    }

    public void setIs_presentation_show_progress(String is_presentation_show_progress) {
        this.is_presentation_show_progress = is_presentation_show_progress;
    }

    public void setIs_responder_send_copy(String is_responder_send_copy) {
        this.is_responder_send_copy = is_responder_send_copy;
    }

    public void setIs_restrict_allow_specific_emailid(String is_restrict_allow_specific_emailid) {
        this.is_restrict_allow_specific_emailid = is_restrict_allow_specific_emailid;
    }

    public void setIs_restrict_allow_specific_mobile_number(String is_restrict_allow_specific_mobile_number) {
        this.is_restrict_allow_specific_mobile_number = is_restrict_allow_specific_mobile_number;
    }

    public void setIs_restrict_for_anyone(String is_restrict_for_anyone) {
        this.is_restrict_for_anyone = is_restrict_for_anyone;
    }

    public void setIs_restrict_limit_to_one_response(String is_restrict_limit_to_one_response) {
        this.is_restrict_limit_to_one_response = is_restrict_limit_to_one_response;
    }

    public void setIs_restrict_within_accept_response_date_time(String is_restrict_within_accept_response_date_time) {
        this.is_restrict_within_accept_response_date_time = is_restrict_within_accept_response_date_time;
    }

    public void setIs_start_stop(String is_start_stop) {
        this.is_start_stop = is_start_stop;
    }

    public void setIs_submission_show_answered_and_unanswered_question(String is_submission_show_answered_and_unanswered_question) {
        this.is_submission_show_answered_and_unanswered_question = is_submission_show_answered_and_unanswered_question;
    }

    public void setIs_submission_show_summary_form(String is_submission_show_summary_form) {
        this.is_submission_show_summary_form = is_submission_show_summary_form;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public void setNo_of_question(String no_of_question) {
        this.no_of_question = no_of_question;
    }

    public void setNo_of_response(String no_of_response) {
        this.no_of_response = no_of_response;
    }

    /**
     * Replaces the status text in this object only; nothing here sends the change anywhere.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurvey_description(String survey_description) {
        this.survey_description = survey_description;
    }

    public void setSurvey_title(String survey_title) {
        this.survey_title = survey_title;
    }

    /**
     * Returns the title alone, so adapters that display items through toString show the survey
     * title, and a null title gives null here.
     */
    @Override
    public String toString() {
        return survey_title;
    }
}
