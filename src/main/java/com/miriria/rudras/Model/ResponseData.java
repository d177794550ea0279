/*
 * Parses one survey response record from JSON and exposes its fields through plain getters and
 * setters. The String constructor has Gson fill a temporary ResponseData, then copies every field
 * from it onto the new instance, so the result holds whatever the JSON carried and null for any
 * key it lacked. The static nested classes give the element shapes of the survey_language,
 * survey_question and validator_feedback arrays, while survey_response and images stay untyped
 * lists. Nothing is checked or converted after parsing, so every value reaches callers as the text
 * or raw structure Gson produced.
 */
package com.miriria.rudras.Model;

import com.google.gson.Gson;

import java.util.List;

public class ResponseData {
    /**
     * Each field name must equal its JSON key exactly, because Gson maps by field name and no
     * annotations rename anything here; a key spelled differently leaves the field null.
     */
    private String state_id;
    private String district_id;
    private String loksabha_id;
    private String assembly_id;
    private String ward_id;
    private String area_id;
    private String name;
    private String email;

    /**
     * These fields are kept as strings; age is not parsed into a number, so any caller doing
     * arithmetic with it must convert it and handle null or non-numeric text.
     */
    private String location;
    private String phone;
    private String gender;
    private String age;
    private String answer;
    private String mother_tongue;
    private String caste;


    private String survey_title;

    private String response_id;
    private String user_id;
    /**
     * The submit date is kept as a string, so no date parsing happens here and whatever format the
     * JSON uses passes straight through.
     */
    private String response_submit_date;
    private String executive_or_manger_name;
    private String role;
    /**
     * Each name field is stored as sent, next to its matching id field; nothing here derives one
     * from the other, so they agree only if the JSON does.
     */
    private String state_name;
    private String district_name;
    private String loksabha_name;
    private String assembly_name;
    private String ward_name;
    private String area_name;
    private String audio_file_name;

    /**
     * Record timestamps and actors stay as sent: created_at and created_by as strings, and the
     * updated and deleted ones as Object.
     */
    private String created_at;
    private String created_by;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: null, a String, a Double for
     * any number, a Boolean, a Map for an object or a List for an array; callers must check the
     * type before casting.
     */
    private Object updated_by;
    private Object updated_at;
    private Object deleted_by;
    private Object deleted_at;

    /**
     * Latitude and longitude stay as strings, so a null or non-numeric value only fails when a
     * caller tries to parse it.
     */
    private String latitude;
    private String longitude;
    private String address_gps;
    private String response_language_name;
    /**
     * Also a string, so any flag value here must be compared as text rather than as a boolean.
     */
    private String is_response_validate;

    /**
     * id and response_id are separate fields, each filled from its own JSON key.
     */
    private String id;


    private String language_id;
    private String survey_id;
    /**
     * Gson fills these lists from JSON arrays; a missing key leaves a list null, not empty, so
     * callers must null-check before iterating.
     */
    private List<SurveyLanguage> survey_language;
    /**
     * Entries of this list and of images are untyped, so each one arrives as a Gson map, list,
     * string, number or boolean according to its JSON shape.
     */
    private List<Object> survey_response;
    private List<SurveyQuestion> survey_question;
    private List<ValidatorFeedBack> validator_feedback;
    private List<Object> images;




    /**
     * Builds the object from a JSON string rather than from arguments. The input must be a JSON
     * object: null or empty text makes fromJson return null and the first getter call below throws
     * NullPointerException, and malformed text throws JsonSyntaxException. A newly added field
     * needs a matching copy line here, or it stays null on objects built this way.
     */
    public ResponseData(String data){

        // Gson builds this temporary instance itself without calling this constructor, since the
        // class has no no-argument constructor, so parsing does not recurse.
        ResponseData obj = new Gson().fromJson(data, ResponseData.class);

        // The copies go field by field; their order does not matter because each line only reads
        // from the temporary object.
        this.response_id = obj.getResponse_id();
        this.id = obj.getId();
        this.language_id = obj.getLanguage_id();
        this.survey_id = obj.getSurvey_id();
        this.user_id = obj.getUser_id();
        this.name = obj.getName();
        this.email = obj.getEmail();
        this.location = obj.getLocation();
        this.phone = obj.getPhone();
        this.caste = obj.getCaste();

        this.mother_tongue = obj.getMother_tongue();
        this.gender = obj.getGender();
        this.answer = obj.getAnswer();
        // List fields are copied by reference, so this object keeps the very lists Gson created
        // for the temporary instance.
        this.images = obj.getImages();
        this.age = obj.getAge();

        this.state_id = obj.getState_id();
        this.district_id = obj.getDistrict_id();
        this.loksabha_id = obj.getLoksabha_id();
        this.assembly_id = obj.getAssembly_id();
        this.ward_id = obj.getWard_id();
        this.area_id = obj.getArea_id();
        this.audio_file_name = obj.getAudio_file_name();
        this.created_at = obj.getCreated_at();

        this.created_by = obj.getCreated_by();
        // These Object values are carried over exactly as parsed, with no conversion.
        this.updated_by = obj.getUpdated_by();
        this.updated_at = obj.getUpdated_at();
        this.deleted_by = obj.getDeleted_by();
        this.deleted_at = obj.getDeleted_at();

        this.latitude = obj.getLatitude();
        this.longitude = obj.getLongitude();
        this.address_gps = obj.getAddress_gps();
        this.is_response_validate = obj.getIs_response_validate();

        this.response_submit_date = obj.getResponse_submit_date();
        this.survey_title = obj.getSurvey_title();
        this.executive_or_manger_name = obj.getExecutive_or_manger_name();
        this.role = obj.getRole();
        this.state_name = obj.getState_name();
        this.district_name = obj.getDistrict_name();
        this.loksabha_name = obj.getLoksabha_name();
        this.assembly_name = obj.getAssembly_name();
        this.ward_name = obj.getWard_name();
        this.area_name = obj.getArea_name();
        this.response_language_name = obj.getResponse_language_name();
        this.survey_language = obj.getSurvey_language();
        this.survey_response = obj.getSurvey_response();
        this.survey_question = obj.getSurvey_question();
        // Once the last copy is done the temporary object is no longer referenced, and only this
        // instance holds the parsed data.
        this.validator_feedback = obj.getValidator_feedback();

    }



    public String getAddress_gps() {
        return address_gps;
    }

    public String getAge() {
        return age;
    }

    public String getAnswer() {
        return answer;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAssembly_id() {
        return assembly_id;
    }

    public String getAssembly_name() {
        return assembly_name;
    }

    public String getAudio_file_name() {
        return audio_file_name;
    }


    public String getCaste() {
        return caste;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    /**
     * Returns the raw parsed value, which may be null or any of the types Gson produces for an
     * Object field.
     */
    public Object getDeleted_at() {
        return deleted_at;
    }

    public Object getDeleted_by() {
        return deleted_by;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getEmail() {
        return email;
    }

    public String getExecutive_or_manger_name() {
        return executive_or_manger_name;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live list, so changes a caller makes to it also show in this object.
     */
    public List<Object> getImages() {
        return images;
    }

    /**
     * Returns the value exactly as sent, with no boolean conversion.
     */
    public String getIs_response_validate() {
        return is_response_validate;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLoksabha_id() {
        return loksabha_id;
    }

    public String getLoksabha_name() {
        return loksabha_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMother_tongue() {
        return mother_tongue;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getResponse_id() {
        return response_id;
    }

    public String getResponse_language_name() {
        return response_language_name;
    }

    public String getResponse_submit_date() {
        return response_submit_date;
    }

    public String getRole() {
        return role;
    }

    public String getState_id() {
        return state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public List<SurveyLanguage> getSurvey_language() {
        return survey_language;
    }

    public List<SurveyQuestion> getSurvey_question() {
        return survey_question;
    }

    /**
     * Entries are untyped Gson values; callers must inspect each entry's type before use.
     */
    public List<Object> getSurvey_response() {
        return survey_response;
    }

    public String getSurvey_title() {
        return survey_title;
    }

    public Object getUpdated_at() {
        return updated_at;
    }

    public Object getUpdated_by() {
        return updated_by;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<ValidatorFeedBack> getValidator_feedback() {
        return validator_feedback;
    }

    public String getWard_id() {
        return ward_id;
    }

    public String getWard_name() {
        return ward_name;
    }

    public void setAddress_gps(String address_gps) {
        this.address_gps = address_gps;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setAssembly_id(String assembly_id) {
        this.assembly_id = assembly_id;
    }

    public void setAssembly_name(String assembly_name) {
        this.assembly_name = assembly_name;
    }

    public void setAudio_file_name(String audio_file_name) {
        this.audio_file_name = audio_file_name;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setDeleted_at(Object deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_by(Object deleted_by) {
        this.deleted_by = deleted_by;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExecutive_or_manger_name(String executive_or_manger_name) {
        this.executive_or_manger_name = executive_or_manger_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show here too.
     */
    public void setImages(List<Object> images) {
        this.images = images;
    }

    public void setIs_response_validate(String is_response_validate) {
        this.is_response_validate = is_response_validate;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoksabha_id(String loksabha_id) {
        this.loksabha_id = loksabha_id;
    }

    public void setLoksabha_name(String loksabha_name) {
        this.loksabha_name = loksabha_name;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMother_tongue(String mother_tongue) {
        this.mother_tongue = mother_tongue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResponse_id(String response_id) {
        this.response_id = response_id;
    }

    public void setResponse_language_name(String response_language_name) {
        this.response_language_name = response_language_name;
    }

    public void setResponse_submit_date(String response_submit_date) {
        this.response_submit_date = response_submit_date;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    /**
     * Replaces the list reference; passing null makes later getter calls return null.
     */
    public void setSurvey_language(List<SurveyLanguage> survey_language) {
        this.survey_language = survey_language;
    }

    public void setSurvey_question(List<SurveyQuestion> survey_question) {
        this.survey_question = survey_question;
    }

    public void setSurvey_response(List<Object> survey_response) {
        this.survey_response = survey_response;
    }

    public void setSurvey_title(String survey_title) {
        this.survey_title = survey_title;
    }

    public void setUpdated_at(Object updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(Object updated_by) {
        this.updated_by = updated_by;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValidator_feedback(List<ValidatorFeedBack> validator_feedback) {
        this.validator_feedback = validator_feedback;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }

    /**
     * Shape of each survey_language array element; it is static so Gson can create it without an
     * outer ResponseData, using the implicit no-argument constructor.
     */
    public static class SurveyLanguage {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Shape of each survey_question array element, filled by Gson by field name in the same way as
     * the outer class.
     */
    public static class SurveyQuestion {
        private String id;
        /**
         * Typed as Object, so it holds whatever JSON value arrives, while is_active stays a
         * string.
         */
        private Object is_deleted;
        private String name;
        private String is_active;
        /**
         * question and sub_question are untyped lists whose entries Gson turns into maps, lists or
         * plain values according to their JSON shape.
         */
        private List<Object> question;
        private List<Object> sub_question;

        public String getId() {
            return id;
        }

        public String getIs_active() {
            return is_active;
        }

        public Object getIs_deleted() {
            return is_deleted;
        }

        public String getName() {
            return name;
        }

        public List<Object> getQuestion() {
            return question;
        }

        public List<Object> getSub_question() {
            return sub_question;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setIs_active(String is_active) {
            this.is_active = is_active;
        }

        public void setIs_deleted(Object is_deleted) {
            this.is_deleted = is_deleted;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuestion(List<Object> question) {
            this.question = question;
        }

        public void setSub_question(List<Object> sub_question) {
            this.sub_question = sub_question;
        }
    }

    /**
     * Shape of each validator_feedback array element; every field is a string, and flag_id and
     * flag_name are both kept as sent, with nothing tying one to the other.
     */
    public static class ValidatorFeedBack {
        private String id;
        private String survey_id;
        private String response_id;
        private String user_id;
        private String feedback;
        private String flag_id;
        private String created_on;
        private String flag_name;
        /**
         * status_id and the date fields are strings, so any ordering or comparison on them is
         * text-based unless callers parse them.
         */
        private String status_id;
        private String report_flag_name;
        private String feedback_date;


        public String getCreated_on() {
            return created_on;
        }

        public String getFeedback() {
            return feedback;
        }

        public String getFeedback_date() {
            return feedback_date;
        }

        public String getFlag_id() {
            return flag_id;
        }

        public String getFlag_name() {
            return flag_name;
        }

        public String getId() {
            return id;
        }

        public String getReport_flag_name() {
            return report_flag_name;
        }

        public String getResponse_id() {
            return response_id;
        }

        public String getStatus_id() {
            return status_id;
        }

        public String getSurvey_id() {
            return survey_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCreated_on(String created_on) {
            this.created_on = created_on;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public void setFeedback_date(String feedback_date) {
            this.feedback_date = feedback_date;
        }

        public void setFlag_id(String flag_id) {
            this.flag_id = flag_id;
        }

        public void setFlag_name(String flag_name) {
            this.flag_name = flag_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReport_flag_name(String report_flag_name) {
            this.report_flag_name = report_flag_name;
        }

        public void setResponse_id(String response_id) {
            this.response_id = response_id;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }

        public void setSurvey_id(String survey_id) {
            this.survey_id = survey_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
