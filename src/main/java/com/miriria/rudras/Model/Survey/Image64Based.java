/*
 * Holds one selectable image or option value with an id, an optional image id and a check flag.
 * Being Serializable lets Java serialization write it whole, and toString returns the value as its
 * label.
 */
package com.miriria.rudras.Model.Survey;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Image64Based implements Serializable{
    private String id;
    private String img_id;
    private String value;
    private Boolean isCheck;

    public Boolean getCheck(){
        return isCheck;
    }

    public String getId(){
        return id;
    }

    public String getImg_id(){
        return img_id;
    }

    public String getValue(){
        return value;
    }

    public void setCheck(Boolean check){
        isCheck = check;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setImg_id(String img_id){
        this.img_id = img_id;
    }

    public void setValue(String value){
        this.value = value;
    }

    public Image64Based(String id, String value){
        this.id = id;
        this.value = value;
    }

    /**
     * "id" and "value" are required and throw JSONException when absent. "img_id" is read only if
     * present and otherwise stays null. The check flag always starts false here, whereas the
     * two-string constructor leaves it null.
     */
    public Image64Based(JSONObject jobj) throws JSONException{
        id = jobj.getString("id");
        value = jobj.getString("value");
        if(jobj.has("img_id"))
            img_id = jobj.getString("img_id");
        if(jobj.has("value"))
            value = jobj.getString("value");
        isCheck = false;

    }

    @Override
    public String toString(){
        return value;
    }
}
