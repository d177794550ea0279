/*
 * Declares the Retrofit HTTP endpoints the app calls, each one a path relative to the base URL set
 * where the Retrofit instance is built. Calling a method only builds a Call, and nothing is sent
 * until the caller runs execute() or enqueue() on it. FormUrlEncoded methods send their @Field
 * arguments as one form body in parameter order. Multipart methods send each @Part separately, so
 * images can travel with the text. Every call except the filter master list returns a raw
 * ResponseBody for the caller to parse; that one relies on a registered converter to build a
 * FilterMasterResponse.
 */
package com.miriria.rudras.Constant;

import com.miriria.rudras.Model.FilterMasterReport.FilterMasterResponse;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface Interface {


    /**
     * Asks for the app version record for the given mode. It is sent as a POST with a form field,
     * like the other FormUrlEncoded calls.
     */
    @FormUrlEncoded
    @POST("app_version")
    Call<ResponseBody> GETVersion(@Field("mode") String mode);

    /* App web services*/

    @GET("app_master_caste_list")
    Call<ResponseBody> POSTCasteSpinner();

    @Multipart
    @POST("app_update_profile")
    Call<ResponseBody> POSTUpdateProfile(@Part("user_id") RequestBody user_id,
                                         @Part("first_name") RequestBody first_name,
                                         @Part("last_name") RequestBody last_name,
                                         @Part("email") RequestBody email,
                                         @Part("dob") RequestBody dob,
                                         @Part("address") RequestBody address,
                                         @Part("designation") RequestBody designation,
                                         @Part("joining_date") RequestBody joining_date,
                                         @Part MultipartBody.Part photo
    );

    /**
     * The type and the date range select the chart data. Both dates are plain strings, so their
     * format is whatever the server expects, and nothing here checks it.
     */
    @FormUrlEncoded
    @POST("app_profile_bar_chart_list")
    Call<ResponseBody> POSTBarChartList(@Field("user_id") String user_id
            , @Field("type") String type
            , @Field("from_date") String from_date
            , @Field("to_date") String to_date
    );


    /**
     * Starts sign-in for a contact number and role. The OTP verification and resend calls below
     * take the same two fields.
     */
    @FormUrlEncoded
    @POST("app_user_login")
    Call<ResponseBody> POSTLogin(@Field("contact_number") String contact_number
            , @Field("role") String role);

    /**
     * Besides the number, role and code, it carries notification_token, user_from and
     * device_details, the same client fields the survey submit and sync calls send.
     */
    @FormUrlEncoded
    @POST("app_otp_verification")
    Call<ResponseBody> POSTOTPVerification(@Field("contact_number") String contact_number
            , @Field("role") String role
            , @Field("otp_number") String otp_number
            , @Field("notification_token") String notification_token
            , @Field("user_from") String user_from
            , @Field("device_details") String device_details
    );

    @FormUrlEncoded
    @POST("app_resend_otp")
    Call<ResponseBody> POSTResendOtp(@Field("contact_number") String contact_number
            , @Field("role") String role

    );

    @FormUrlEncoded
    @POST("app_my_team_list")
    Call<ResponseBody> POSTMyTeamList(@Field("user_id") String user_id,
                                      @Field("search") String search,
                                      @Field("page_no") String page_no);

    @FormUrlEncoded
    @POST("app_assign_executive")
    Call<ResponseBody> POSTAppAssignExecutive(@Field("user_id") String user_id,
                                              @Field("team_id") String team_id,
                                              @Field("survey_id") String survey_id,
                                              @Field("assign_user_id") String assign_user_id);

    /**
     * Uses the same paging and search fields as the team list, narrowed to one survey.
     */
    @FormUrlEncoded
    @POST("app_executive_list")
    Call<ResponseBody> POSTAppExecutiveList(@Field("user_id") String user_id,
                                            @Field("survey_id") String survey_id,
                                            @Field("page_no") String page_no,
                                            @Field("search") String search);

    /**
     * Has the same multipart layout as the profile update, plus mobile_no, team_id and survey_id.
     * A null photo likewise drops the file part.
     */
    @Multipart
    @POST("app_add_executive")
    Call<ResponseBody> POSTAddExecutive(@Part("user_id") RequestBody user_id,
                                        @Part("first_name") RequestBody first_name,
                                        @Part("last_name") RequestBody last_name,
                                        @Part("email") RequestBody email,
                                        @Part("mobile_no") RequestBody mobile_no,
                                        @Part("dob") RequestBody dob,
                                        @Part("address") RequestBody address,
                                        @Part("designation") RequestBody designation,
                                        @Part("joining_date") RequestBody joining_date,
                                        @Part("team_id") RequestBody team_id,
                                        @Part("survey_id") RequestBody survey_id,
                                        @Part MultipartBody.Part photo
    );

    /*surveys web services*/

    @FormUrlEncoded
    @POST("app_surveys_list")
    Call<ResponseBody> POSTSurveyDataAsPerUserID(@Field("user_id") String user_id);

    /**
     * teams_json_id is passed as a JSONArray object rather than a String. Its form text therefore
     * comes from Retrofit's string conversion of that object, not from any formatting done here.
     */
    @FormUrlEncoded
    @POST("app_surveys_wise_assign_target")
    Call<ResponseBody> POSTAssignedTarget(@Field("user_id") String user_id,
                                          @Field("team_id") String team_id,
                                          @Field("survey_id") String survey_id,
                                          @Field("teams_json_id") JSONArray teams_json_id);

    @FormUrlEncoded
    @POST("app_surveys_wise_teamlist")
    Call<ResponseBody> POSTMemberList(@Field("user_id") String user_id,
                                      @Field("survey_id") String survey_id,
                                      @Field("page_no") String page_no);


    @FormUrlEncoded
    @POST("app_surveys_wise_remove_team_member")
    Call<ResponseBody> POSTRemoveMember(@Field("user_id") String user_id,
                                        @Field("team_id") String team_id,
                                        @Field("survey_id") String survey_id,
                                        @Field("remove_user_id") String remove_user_id);


    /**
     * Sends one completed response as text parts: respondent details, the ids from state down to
     * area, the GPS coordinates and address, the answer payload, and an optional photo. Age and
     * the coordinates are RequestBody values too, so the caller formats numbers as text before
     * wrapping them.
     */
    @Multipart
    @POST("app_surveys_submit_response")
    Call<ResponseBody> POSTSubmitCall(@Part("user_id") RequestBody user_id,
                                      @Part("language_id") RequestBody language_id,
                                      @Part("survey_id") RequestBody survey_id,
                                      @Part("name") RequestBody name,
                                      @Part("email") RequestBody email,
                                      @Part("location") RequestBody location,
                                      @Part("phone") RequestBody phone,
                                      @Part("caste") RequestBody caste,
                                      @Part("mother_tongue") RequestBody mother_tongue,
                                      @Part("gender") RequestBody gender,
                                      @Part("age") RequestBody age,
                                      @Part("latitude") RequestBody latitude,
                                      @Part("longitude") RequestBody longitude,
                                      @Part("addres_gps") RequestBody addres_gps,
                                      @Part("state_id") RequestBody state_id,
                                      @Part("district_id") RequestBody district_id,
                                      @Part("loksabha_id") RequestBody loksabha_id,
                                      @Part("assembly_id") RequestBody assembly_id,
                                      @Part("ward_id") RequestBody ward_id,
                                      @Part("area_id") RequestBody area_id,
                                      @Part("user_from") RequestBody user_from,
                                      @Part("device_details") RequestBody device_details,
                                      @Part("answer") RequestBody answer,
                                      @Part MultipartBody.Part photo
    );


    /**
     * Uploads a batch in one request. data_surevy_json carries the responses as text, and each
     * element of files becomes its own part. The annotation gives no name, so every
     * MultipartBody.Part must already carry its form-data name.
     */
    @Multipart
    @POST("app_surveys_sync_response")
    Call<ResponseBody> POSTSyncSurvey(@Part("user_id") RequestBody user_id,
                                      @Part("data_surevy_json") RequestBody data_surevy_json,
                                      @Part("user_from") RequestBody user_from,
                                      @Part("device_details") RequestBody device_details,
                                      @Part List<MultipartBody.Part> files);


    /*Validator web services*/

    @FormUrlEncoded
    @POST("app_validator_surveys_list")
    Call<ResponseBody> POSTSurveyDataValidator(@Field("user_id") String user_id);


    /**
     * Unlike the other paged calls, page_no is an int here, and Retrofit writes it as decimal
     * text, for example page_no=2.
     */
    @FormUrlEncoded
    @POST("app_validator_surveys_response_list")
    Call<ResponseBody> POSTQuestionDataVAL(@Field("user_id") String user_id,
                                           @Field("search") String search,
                                           @Field("page_no") int page_no,
                                           @Field("id") String id,
                                           @Field("exec_or_manger_user_id") String exec_or_manger_user_id,
                                           @Field("survey_id") String survey_id);


    @FormUrlEncoded
    @POST("app_validator_feedback_status_list")
    Call<ResponseBody> POSTvalidatorFeedbackStatusList(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("app_validator_feedback_report_flag")
    Call<ResponseBody> POSTappValidatorFeedbackReportFlag(@Field("user_id") String user_id);


    /**
     * Sends a validator's verdict on one response_id. Besides status, flag and feedback, it
     * repeats the answer and the respondent's name, phone, caste, gender and age, with is_update
     * as a string, all as plain form fields.
     */
    @FormUrlEncoded
    @POST("app_validator_submit_feedback")
    Call<ResponseBody> POSTappValidatorSUBMITFeedback(@Field("user_id") String user_id,
                                                      @Field("response_id") String response_id,
                                                      @Field("survey_id") String survey_id,
                                                      @Field("status_id") String status_id,
                                                      @Field("flag_id") String flag_id,
                                                      @Field("feedback") String feedback,
                                                      @Field("answer") String answer,
                                                      @Field("is_update") String is_update,
                                                      @Field("name") String name,
                                                      @Field("phone") String phone,
                                                      @Field("caste") String caste,
                                                      @Field("gender") String gender,
                                                      @Field("age") String age);

    /*FILTER Master web services*/

    @FormUrlEncoded
    @POST("app_filter_survey_master_list")
    Call<FilterMasterResponse> POSTReportFilterList(@Field("user_id") String user_id,
                                                    @Field("survey_id") String survey_id);

    /**
     * The dashboard and my-surveys calls need only the user id, and each returns a raw body that
     * the caller parses.
     */
    @FormUrlEncoded
    @POST("app_dashboard")
    Call<ResponseBody> POSTgetDashBoardData(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("app_mysurveys_list")
    Call<ResponseBody> POSTMySurveyList(@Field("user_id") String user_id);

    /**
     * This call lists to_date before from_date, the reverse of the bar chart call, so callers must
     * pass the dates in this order.
     */
    @FormUrlEncoded
    @POST("app_notification_list")
    Call<ResponseBody> POSTurlNotificationList(@Field("user_id") String user_id,
                                               @Field("type") String type,
                                               @Field("to_date") String to_date,
                                               @Field("from_date") String from_date,
                                               @Field("search") String search,
                                               @Field("page_no") String page_no);

    /**
     * Checks whether one survey is stopped for this user. The caller parses the raw body to
     * decide.
     */
    @FormUrlEncoded
    @POST("app_check_survey_stop_or_not")
    Call<ResponseBody> POSTSurveyStopOrNot(@Field("user_id") String user_id,
                                           @Field("survey_id") String survey_id);
}
