/*
 * Holds one survey question read from a server JSON object, keeping almost every attribute as the
 * raw string the JSON gave. The constructor reads the keys in a fixed order inside one try block.
 * It then turns the option_json array into Options objects and the option_image_base64 array into
 * Image64Based objects, one per array element. The rest of the class is plain getters and setters
 * over those fields. The two lists are handed out by reference, so callers that change a returned
 * list change this question's state.
 */
package com.miriria.rudras.Model.Survey;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable lets a whole Question, including its two lists, be put into an Android Intent or
 * Bundle, provided the list element types can also be serialized.
 */
public class Question implements Serializable {

    /**
     * Every scalar field is filled from the JSON key of the same name. Numeric-looking values such
     * as ids, limits and rating bounds stay strings, so callers must parse them themselves.
     */
    private String question_id;
    private String master_q_id;
    private String question_master_id;
    private String question_type_id;
    private String is_required;
    private String question_hint;
    private String status;
    private String is_option_mutiple_langauge;
    private String is_ward_assembly_question;
    private String question;
    private String language_id;
    private String language_name;
    /**
     * The constructor always sets this to an empty string. The images that arrive under the JSON
     * key of the same name go into image64BasedArrayList instead, so this field only changes
     * through its setter.
     */
    private String option_image_base64;
    private String option_text_box;
    private String option_file_upload_limit;
    private String option_file_upload_type;
    private String option_date_picker;
    private String option_boolen_type;
    private String option_continuous_sum_value;
    private String option_row_json;
    private String option_coloum_json;
    private String option_rating_type;

    private String satisfied_id;
    private String option_rating_min_value;
    private String option_rating_max_value;
    private String option_rating_min_label;
    private String option_rating_max_label;
    private String option_slider_start_value;
    private String option_slider_end_value;
    private String option_slider_from;
    private String option_slider_prefix;
    private String is_sub_question;
    private String level;
    private String ward_id;
    private String assembly_id;
    /**
     * Holds the text of the response_answer JSON array, for example "[\"a\",\"b\"]". It stays null
     * when the key is absent or when parsing stopped before that key was reached.
     */
    private String response_answer;

    /**
     * Holds the option_json array as JSON text. It stays null when the key is absent, when the
     * array is empty, or when parsing failed before this point.
     */
    private String option_json;
    /**
     * Both lists start empty, so right after construction they are non-null even if parsing
     * failed. Only a setter can later make them null.
     */
    private ArrayList<Options> optionsArrayList = new ArrayList<>();
    private ArrayList<Image64Based> image64BasedArrayList = new ArrayList<>();

    /**
     * Although this constructor declares JSONException, every JSONException raised inside is
     * caught below. A malformed object therefore still yields a Question whose fields are set only
     * up to the first key that failed.
     */
    public Question(JSONObject object) throws JSONException {
        try {
            // getString throws when a key is missing, which jumps straight to the catch. For
            // example, if "status" is missing, question_id through is_required are set and every
            // later field keeps its default.
            this.question_id = object.getString("question_id");
            this.master_q_id = object.getString("master_q_id");
            this.question_master_id = object.getString("question_master_id");
            this.question_type_id = object.getString("question_type_id");
            this.is_required = object.getString("is_required");
            this.question_hint = object.getString("question_hint");
            this.status = object.getString("status");
            this.is_option_mutiple_langauge = object.getString("is_option_mutiple_langauge");
            // This key and response_answer are the only optional scalar keys, guarded with has()
            // so their absence does not abort parsing.
            if (object.has("is_ward_assembly_question"))
                this.is_ward_assembly_question = object.getString("is_ward_assembly_question");
            this.question = object.getString("question");
            this.language_id = object.getString("language_id");
            this.language_name = object.getString("language_name");
            this.option_image_base64 = "";
            this.option_text_box = object.getString("option_text_box");
            this.option_file_upload_limit = object.getString("option_file_upload_limit");
            this.option_file_upload_type = object.getString("option_file_upload_type");
            this.option_date_picker = object.getString("option_date_picker");
            this.option_boolen_type = object.getString("option_boolen_type");
            this.option_continuous_sum_value = object.getString("option_continuous_sum_value");
            this.option_row_json = object.getString("option_row_json");
            this.option_coloum_json = object.getString("option_coloum_json");
            this.option_rating_type = object.getString("option_rating_type");
            this.satisfied_id = object.getString("satisfied_id");
            this.option_rating_min_value = object.getString("option_rating_min_value");
            this.option_rating_max_value = object.getString("option_rating_max_value");
            this.option_rating_min_label = object.getString("option_rating_min_label");
            this.option_rating_max_label = object.getString("option_rating_max_label");
            this.option_slider_start_value = object.getString("option_slider_start_value");
            this.option_slider_end_value = object.getString("option_slider_end_value");
            this.option_slider_from = object.getString("option_slider_from");
            this.option_slider_prefix = object.getString("option_slider_prefix");
            this.is_sub_question = object.getString("is_sub_question");
            this.level = object.getString("level");
            this.ward_id = object.getString("ward_id");
            this.assembly_id = object.getString("assembly_id");
            if (object.has("response_answer"))
                this.response_answer = object.getJSONArray("response_answer").toString();

            // Logs the entire incoming object at debug level on each construction, so question
            // payloads appear in logcat.
            Log.d("DEVCHECK", "Question: " + object);

            // Options and images are only parsed inside this block. A question without option_json
            // therefore never gets image entries, even when option_image_base64 is present.
            if (object.has("option_json")) {
                JSONArray jsonArray = object.getJSONArray("option_json");
                // An empty option array returns from the constructor early. This leaves
                // option_json null and skips image parsing entirely.
                if (jsonArray.length() == 0) return;
                // getString on a value that holds an array returns the array's JSON text, so
                // option_json keeps the same content that was just read as jsonArray.
                this.option_json = object.getString("option_json");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each array element is passed to the Options constructor, in array order. The
                    // list index therefore matches the JSON array index.
                    Options options = new Options(jsonObject);
                    optionsArrayList.add(options);
                }

                if (object.has("option_image_base64") && object.getJSONArray("option_image_base64") != null) {
                    JSONArray jsonArray1 = object.getJSONArray("option_image_base64");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        image64BasedArrayList.add(new Image64Based(jsonObject));
                        // get(i) refers to the element just added only because the list starts
                        // empty and this loop is its only writer during construction.
                        Log.d("image64Baseds", "Question: " + image64BasedArrayList.get(i).getValue());
                    }

                }
            }

        } catch (JSONException e) {
            // Failures are printed to the stack trace and otherwise swallowed, so callers cannot
            // tell a partly parsed question from a complete one.
            e.printStackTrace();
        }
    }

    public String getIs_ward_assembly_question() {
        return is_ward_assembly_question;
    }

    public void setIs_ward_assembly_question(String is_ward_assembly_question) {
        this.is_ward_assembly_question = is_ward_assembly_question;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public void setAssembly_id(String assembly_id) {
        this.assembly_id = assembly_id;
    }

    public String getWard_id() {
        return ward_id;
    }

    public String getAssembly_id() {
        return assembly_id;
    }

    /**
     * Returns the JSON array text or null. It is not parsed back into a list.
     */
    public String getResponse_answer() {
        return response_answer;
    }

    public void setResponse_answer(String response_answer) {
        this.response_answer = response_answer;
    }

    public String getQuestion_id() {
        return question_id;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Options> getOptionsArrayList() {
        return optionsArrayList;
    }

    /**
     * Replaces the list reference. Earlier results from getOptionsArrayList then no longer reflect
     * this question.
     */
    public void setOptionsArrayList(ArrayList<Options> optionsArrayList) {
        this.optionsArrayList = optionsArrayList;
    }

    public ArrayList<Image64Based> getImage64BasedArrayList() {
        return image64BasedArrayList;
    }

    public void setImage64BasedArrayList(ArrayList<Image64Based> image64BasedArrayList) {
        this.image64BasedArrayList = image64BasedArrayList;
    }

    public String getIs_sub_question() {
        return is_sub_question;
    }

    public void setIs_sub_question(String is_sub_question) {
        this.is_sub_question = is_sub_question;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIs_required() {
        return is_required;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    /**
     * This text and optionsArrayList are set together by the constructor but are independent
     * afterwards. Setting one does not update the other.
     */
    public String getOption_json() {
        return option_json;
    }

    public void setOption_json(String option_json) {
        this.option_json = option_json;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getMaster_q_id() {
        return master_q_id;
    }

    public void setMaster_q_id(String master_q_id) {
        this.master_q_id = master_q_id;
    }

    public String getQuestion_master_id() {
        return question_master_id;
    }

    public void setQuestion_master_id(String question_master_id) {
        this.question_master_id = question_master_id;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public void setQuestion_type_id(String question_type_id) {
        this.question_type_id = question_type_id;
    }

    public String getQuestion_hint() {
        return question_hint;
    }

    public void setQuestion_hint(String question_hint) {
        this.question_hint = question_hint;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_option_mutiple_langauge() {
        return is_option_mutiple_langauge;
    }

    public void setIs_option_mutiple_langauge(String is_option_mutiple_langauge) {
        this.is_option_mutiple_langauge = is_option_mutiple_langauge;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    /**
     * Returns an empty string unless a caller has set this field, because the constructor never
     * reads it from JSON.
     */
    public String getOption_image_base64() {
        return option_image_base64;
    }

    public void setOption_image_base64(String option_image_base64) {
        this.option_image_base64 = option_image_base64;
    }

    public String getOption_text_box() {
        return option_text_box;
    }

    public void setOption_text_box(String option_text_box) {
        this.option_text_box = option_text_box;
    }

    public String getOption_file_upload_limit() {
        return option_file_upload_limit;
    }

    public void setOption_file_upload_limit(String option_file_upload_limit) {
        this.option_file_upload_limit = option_file_upload_limit;
    }

    public String getOption_file_upload_type() {
        return option_file_upload_type;
    }

    public void setOption_file_upload_type(String option_file_upload_type) {
        this.option_file_upload_type = option_file_upload_type;
    }

    public String getOption_date_picker() {
        return option_date_picker;
    }

    public void setOption_date_picker(String option_date_picker) {
        this.option_date_picker = option_date_picker;
    }

    public String getOption_boolen_type() {
        return option_boolen_type;
    }

    public void setOption_boolen_type(String option_boolen_type) {
        this.option_boolen_type = option_boolen_type;
    }

    public String getOption_continuous_sum_value() {
        return option_continuous_sum_value;
    }

    public void setOption_continuous_sum_value(String option_continuous_sum_value) {
        this.option_continuous_sum_value = option_continuous_sum_value;
    }

    public String getOption_row_json() {
        return option_row_json;
    }

    public void setOption_row_json(String option_row_json) {
        this.option_row_json = option_row_json;
    }

    public String getOption_coloum_json() {
        return option_coloum_json;
    }

    public void setOption_coloum_json(String option_coloum_json) {
        this.option_coloum_json = option_coloum_json;
    }

    public String getOption_rating_type() {
        return option_rating_type;
    }

    public void setOption_rating_type(String option_rating_type) {
        this.option_rating_type = option_rating_type;
    }

    public String getSatisfied_id() {
        return satisfied_id;
    }

    public void setSatisfied_id(String satisfied_id) {
        this.satisfied_id = satisfied_id;
    }

    public String getOption_rating_min_value() {
        return option_rating_min_value;
    }

    public void setOption_rating_min_value(String option_rating_min_value) {
        this.option_rating_min_value = option_rating_min_value;
    }

    public String getOption_rating_max_value() {
        return option_rating_max_value;
    }

    public void setOption_rating_max_value(String option_rating_max_value) {
        this.option_rating_max_value = option_rating_max_value;
    }

    public String getOption_rating_min_label() {
        return option_rating_min_label;
    }

    public void setOption_rating_min_label(String option_rating_min_label) {
        this.option_rating_min_label = option_rating_min_label;
    }

    public String getOption_rating_max_label() {
        return option_rating_max_label;
    }

    public void setOption_rating_max_label(String option_rating_max_label) {
        this.option_rating_max_label = option_rating_max_label;
    }

    public String getOption_slider_start_value() {
        return option_slider_start_value;
    }

    public void setOption_slider_start_value(String option_slider_start_value) {
        this.option_slider_start_value = option_slider_start_value;
    }

    public String getOption_slider_end_value() {
        return option_slider_end_value;
    }

    public void setOption_slider_end_value(String option_slider_end_value) {
        this.option_slider_end_value = option_slider_end_value;
    }

    public String getOption_slider_from() {
        return option_slider_from;
    }

    public void setOption_slider_from(String option_slider_from) {
        this.option_slider_from = option_slider_from;
    }

    public String getOption_slider_prefix() {
        return option_slider_prefix;
    }

    public void setOption_slider_prefix(String option_slider_prefix) {
        this.option_slider_prefix = option_slider_prefix;
    }

    /**
     * String conversion yields only the question text, or null if parsing stopped before the
     * "question" key.
     */
    @Override
    public String toString() {
        return question;
    }
}
