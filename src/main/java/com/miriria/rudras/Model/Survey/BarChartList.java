/*
 * Holds one bar of a survey progress chart: a date, a name, a target, a completed count and a
 * target query, all as text. It is built either from five strings or from a JSON object. toString
 * returns the name, so list widgets that call toString show it as the label.
 */
package com.miriria.rudras.Model.Survey;

import org.json.JSONException;
import org.json.JSONObject;

public class BarChartList{
    private String date;
    private String name;
    private String target_query;
    private String target;
    private String completed;

    public String getCompleted(){
        return completed;
    }

    public String getDate(){
        return date;
    }

    public String getName(){
        return name;
    }

    public String getTarget(){
        return target;
    }

    public String getTarget_query(){
        return target_query;
    }

    public void setCompleted(String completed){
        this.completed = completed;
    }

    public void setDate(String date){
        this.date = date;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setTarget(String target){
        this.target = target;
    }

    public void setTarget_query(String target_query){
        this.target_query = target_query;
    }

    public BarChartList(String date, String name, String target_query, String target, String completed){
        this.date = date;
        this.name = name;
        this.target_query = target_query;
        this.target = target;
        this.completed = completed;
    }

    /**
     * Every key is read with getString, so a missing key throws JSONException and no partly filled
     * object is returned. Numeric JSON values arrive as their text form, and the target and
     * completed counts must be parsed before any arithmetic.
     */
    public BarChartList(JSONObject jobj) throws JSONException{
        date = jobj.getString("date");
        name = jobj.getString("name");
        target_query = jobj.getString("target_query");
        target = jobj.getString("target");
        completed = jobj.getString("completed");
    }

    @Override
    public String toString(){
        return name;
    }
}
