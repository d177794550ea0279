/*
 * Records one answer to one survey question as five strings: survey id, question id, question type
 * id, value and type. It can be built from explicit values, from a JSON object using camel-case
 * keys, or empty and then filled through setters.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestionInformation {
    private String surveyID;
    private String question_Id;
    private String question_Type_Id;
    private String value;
    private String type;

    public SurveyQuestionInformation(String surveyID, String question_Id, String question_Type_Id, String value, String type) {
        this.surveyID = surveyID;
        this.question_Id = question_Id;
        this.question_Type_Id = question_Type_Id;
        this.value = value;
        this.type = type;
    }

    /**
     * Unlike the other survey models, this constructor lets JSONException escape. Any of the five
     * keys missing makes construction fail rather than return a partial object.
     */
    public SurveyQuestionInformation(JSONObject object) throws JSONException {
        this.surveyID = object.getString("surveyID");
        this.question_Id = object.getString("question_Id");
        this.question_Type_Id = object.getString("question_Type_Id");
        this.value = object.getString("value");
        this.type = object.getString("type");
    }

    /**
     * Leaves all five fields null until setters are called.
     */
    public SurveyQuestionInformation() {

    }

    public String getSurveyID() {
        return surveyID;
    }

    public void setSurveyID(String surveyID) {
        this.surveyID = surveyID;
    }

    public String getQuestion_Id() {
        return question_Id;
    }

    public void setQuestion_Id(String question_Id) {
        this.question_Id = question_Id;
    }

    public String getQuestion_Type_Id() {
        return question_Type_Id;
    }

    public void setQuestion_Type_Id(String question_Type_Id) {
        this.question_Type_Id = question_Type_Id;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * String conversion gives only the stored value, which is null for an object made by the empty
     * constructor.
     */
    @Override
    public String toString() {
        return value;
    }
}
