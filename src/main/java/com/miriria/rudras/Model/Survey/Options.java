/*
 * Holds one answer option for a question: an id, its display text, a sub-question id, a ward id
 * and an assembly id, plus a selection flag. The JSON constructor catches its own JSONException,
 * so an option can be built with only some fields filled. The class is Serializable, so instances
 * can be written with Java serialization, and toString returns the display text.
 */
package com.miriria.rudras.Model.Survey;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

// Option Array Model Class
public class Options implements Serializable {
    private String id;
    private String value;
    private String sub_qid;
    /**
     * Default "0" remains when the JSON lacks this key, or when parsing stopped before it.
     */
    private String ward_id = "0";
    private String assembly_id = "0";

    // It is for checking selected or not
    private Boolean isCheck;

    public Options() {
    }

    /**
     * Keys are read in order id, value, ward_id, assembly_id, sub_qid. If, say, "ward_id" is
     * missing, id and value are set, ward_id and assembly_id keep "0", sub_qid stays null and
     * isCheck stays null because the assignment below is never reached.
     */
    public Options(JSONObject jb) {

        try {
            this.id = jb.getString("id");
            this.value = jb.getString("value");
            this.ward_id = jb.getString("ward_id");
            this.assembly_id = jb.getString("assembly_id");
            this.sub_qid = jb.getString("sub_qid");
            isCheck = false;

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getAssembly_id() {
        return assembly_id;
    }

    /**
     * May return null after the no-argument constructor or a failed JSON parse; unboxing that null
     * into a boolean throws NullPointerException.
     */
    public Boolean getCheck() {
        return isCheck;
    }

    public String getId() {
        return id;
    }

    public String getSub_qid() {
        return sub_qid;
    }

    public String getValue() {
        return value;
    }

    public String getWard_id() {
        return ward_id;
    }

    public void setAssembly_id(String assembly_id) {
        this.assembly_id = assembly_id;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSub_qid(String sub_qid) {
        this.sub_qid = sub_qid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    /**
     * Returns the option's display text, which is what adapters rendering items through toString
     * show.
     */
    @Override
    public String toString() {
        return value;
    }
}
