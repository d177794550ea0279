/*
 * Holds one area row that Gson reads from the filter master response. It carries the area's own id
 * and name, plus the ids of the ward, assembly, loksabha, district and state it sits under. Gson
 * fills each field from the JSON key named in its annotation and leaves the field null when that
 * key is absent.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

public class AreaListItem{

	@SerializedName("area_id")
	private String areaId;

	@SerializedName("area_name")
	private String areaName;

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

	public String getAreaId(){
		return areaId;
	}

	public String getAreaName(){
		return areaName;
	}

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
}
