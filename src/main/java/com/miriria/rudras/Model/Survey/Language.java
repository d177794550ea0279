package com.miriria.rudras.Model.Survey;

import com.miriria.rudras.Model.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/** A survey_language entry read from the survey file. */
public class Language extends ResponseData.SurveyLanguage {

    public Language(JSONObject object) throws JSONException {
        setId(object.getString("id"));
        setName(object.getString("name"));
    }
}
