/*
 * Holds a caste id and name parsed from a JSON object. toString returns the name, so a spinner or
 * list shows it.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class Caste{
    private String id;
    private String cast_name;

    public String getId(){
        return id;
    }

    public String getname(){
        return cast_name;
    }


    public void setId(String id){
        this.id = id;
    }

    public void setname(String cast_name){
        this.cast_name = cast_name;
    }

    /**
     * A JSONException is caught and only printed. A missing "id" therefore leaves both fields
     * null, while a missing "cast_name" leaves only the name null.
     */
    public Caste(JSONObject jobj){
        try{
            id = jobj.getString("id");
            cast_name = jobj.getString("cast_name");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public String toString(){
        return cast_name;
    }
}
