/*
 * Holds one executive record parsed by Gson, with ids, names, the active flag and timestamps kept
 * as strings. FilterMasterResponse reads only the executive name when it builds a dropdown list.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

public class ExecutiveListItem{

	@SerializedName("created_on")
	private String createdOn;

	@SerializedName("executive_name")
	private String executiveName;

	@SerializedName("first_name")
	private String firstName;

	@SerializedName("id")
	private String id;

	@SerializedName("is_active")
	private String isActive;

	@SerializedName("last_name")
	private String lastName;

	@SerializedName("survey_id")
	private String surveyId;

	@SerializedName("team_id")
	private String teamId;

	/**
	 * Typed as Object, so Gson stores whatever JSON value arrives here: null, a String, a Double,
	 * a List or a Map. Callers must check the type before using it.
	 */
	@SerializedName("updated_at")
	private Object updatedAt;

	@SerializedName("user_id")
	private String userId;

	public String getCreatedOn(){
		return createdOn;
	}

	public String getExecutiveName(){
		return executiveName;
	}

	public String getFirstName(){
		return firstName;
	}

	public String getId(){
		return id;
	}

	public String getIsActive(){
		return isActive;
	}

	public String getLastName(){
		return lastName;
	}

	public String getSurveyId(){
		return surveyId;
	}

	public String getTeamId(){
		return teamId;
	}

	public Object getUpdatedAt(){
		return updatedAt;
	}

	public String getUserId(){
		return userId;
	}
}
