/*
 * Holds one ward row read by Gson: its id and name, plus the assembly, loksabha, district and
 * state ids that place it, all as strings. getWardListSTR in FilterMasterResponse reads only the
 * name.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

public class WardListItem{

	@SerializedName("assembly_id")
	private String assemblyId;

	@SerializedName("district_id")
	private String districtId;

	@SerializedName("loksabha_id")
	private String loksabhaId;

	@SerializedName("state_id")
	private String stateId;

	@SerializedName("ward_id")
	private String wardId;

	@SerializedName("ward_name")
	private String wardName;

	public String getAssemblyId(){
		return assemblyId;
	}

	public String getDistrictId(){
		return districtId;
	}

	public String getLoksabhaId(){
		return loksabhaId;
	}

	public String getStateId(){
		return stateId;
	}

	public String getWardId(){
		return wardId;
	}

	public String getWardName(){
		return wardName;
	}
}
