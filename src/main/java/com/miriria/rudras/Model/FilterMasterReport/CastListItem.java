/*
 * Holds one caste entry parsed by Gson, with its id, name, survey id and creation time kept as the
 * raw strings the JSON sent.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

public class CastListItem{

	@SerializedName("cast_name")
	private String castName;

	@SerializedName("created_on")
	private String createdOn;

	@SerializedName("id")
	private String id;

	@SerializedName("survey_id")
	private String surveyId;

	public String getCastName(){
		return castName;
	}

	public String getCreatedOn(){
		return createdOn;
	}

	public String getId(){
		return id;
	}

	public String getSurveyId(){
		return surveyId;
	}
}
