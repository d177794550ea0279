/*
 * Holds one assembly row that Gson reads from the filter response: its id and name, plus the
 * loksabha, district and state ids above it, all as strings. Each field stays null if its
 * annotated JSON key is missing.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

public class AssemblyListItem{

	@SerializedName("assembly_id")
	private String assemblyId;

	@SerializedName("assembly_name")
	private String assemblyName;

	@SerializedName("district_id")
	private String districtId;

	@SerializedName("loksabha_id")
	private String loksabhaId;

	@SerializedName("state_id")
	private String stateId;

	public String getAssemblyId(){
		return assemblyId;
	}

	public String getAssemblyName(){
		return assemblyName;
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
}
