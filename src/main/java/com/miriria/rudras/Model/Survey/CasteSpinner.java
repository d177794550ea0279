/*
 * Holds one caste option for a spinner, with id, name and active flag as strings. It is built from
 * three values or from a JSON object, and toString gives the caste name as the shown label.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class CasteSpinner{

    private String id,caste_name,active;

    public String getActive(){
        return active;
    }

    public String getCaste_name(){
        return caste_name;
    }

    public String getId(){
        return id;
    }

    public void setActive(String active){
        this.active = active;
    }

    public void setCaste_name(String caste_name){
        this.caste_name = caste_name;
    }

    public void setId(String id){
        this.id = id;
    }

    public CasteSpinner(String id, String caste_name, String active){
        this.id = id;
        this.caste_name = caste_name;
        this.active = active;
    }

    /**
     * Unlike Caste, this reads the "caste_name" key and lets JSONException propagate when any of
     * the three keys is missing, so no partly filled object escapes.
     */
    public CasteSpinner(JSONObject jobj) throws JSONException{

        id = jobj.getString("id");
        caste_name = jobj.getString("caste_name");
        active = jobj.getString("active");
    }

    @Override
    public String toString(){
        return caste_name;
    }
}
