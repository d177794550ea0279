/*
 * Top-level Gson model for the filter master response, made of a result flag, a reason string and
 * five lists of areas, assemblies, castes, executives and wards. Each ...STR method turns one list
 * into dropdown labels. It puts a fixed prompt first, then each item's name in source order, so
 * label index i matches list item i - 1.
 */
package com.miriria.rudras.Model.FilterMasterReport;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FilterMasterResponse{

	@SerializedName("area_list")
	private List<AreaListItem> areaList;

	@SerializedName("assembly_list")
	private List<AssemblyListItem> assemblyList;

	@SerializedName("cast_list")
	private List<CastListItem> castList;

	@SerializedName("executive_list")
	private List<ExecutiveListItem> executiveList;

	@SerializedName("reason")
	private String reason;

	/**
	 * Stays false when the JSON has no "result" key, because Gson leaves a primitive field at its
	 * default.
	 */
	@SerializedName("result")
	private boolean result;

	@SerializedName("ward_list")
	private List<WardListItem> wardList;

	public List<AreaListItem> getAreaList(){
		return areaList;
	}

	/**
	 * Requires areaList to be non-null, since the loop throws NullPointerException otherwise. With
	 * two areas named A and B it returns ["Select Area", "A", "B"], and picking position 2 maps
	 * back to areaList.get(1). The other ...STR methods follow the same rule.
	 */
	public List<String> getAreaListSTR(){
		List<String> cTypes = new ArrayList<String>();
		cTypes.add("Select Area");
		for (AreaListItem ct : areaList) {
			cTypes.add(ct.getAreaName());
		}
		return cTypes;
	}

	public List<AssemblyListItem> getAssemblyList(){
		return assemblyList;
	}

	public List<String> getAssemblyListSTR(){
		List<String> cTypes = new ArrayList<String>();
		cTypes.add("Select Assembly");
		for (AssemblyListItem ct : assemblyList) {
			cTypes.add(ct.getAssemblyName());
		}
		return cTypes;
	}

	public List<CastListItem> getCastList(){
		return castList;
	}

	public List<String> getCastListSTR(){
		List<String> cTypes = new ArrayList<String>();
		cTypes.add("Select Caste");
		for (CastListItem ct : castList) {
			cTypes.add(ct.getCastName());
		}
		return cTypes;
	}

	public List<ExecutiveListItem> getExecutiveList(){
		return executiveList;
	}

	/**
	 * Returns ArrayList rather than List, unlike the sibling label methods. A null executive name
	 * is added as a null entry.
	 */
	public ArrayList<String> getExecutiveListSTR(){
		ArrayList<String> cTypes = new ArrayList<String>();
		cTypes.add("Select Executive");
		for (ExecutiveListItem ct : executiveList) {
			cTypes.add(ct.getExecutiveName());
		}
		return cTypes;
	}

	public String getReason(){
		return reason;
	}

	public boolean isResult(){
		return result;
	}

	public List<WardListItem> getWardList(){
		return wardList;
	}

	public List<String> getWardListSTR(){
		List<String> cTypes = new ArrayList<String>();
		cTypes.add("Select Ward");
		for (WardListItem ct : wardList) {
			cTypes.add(ct.getWardName());
		}
		return cTypes;
	}
}
