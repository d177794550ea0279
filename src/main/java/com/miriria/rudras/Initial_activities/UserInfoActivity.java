/*
 * Collects a survey respondent's details (name, age, gender, phone, caste), validates them and
 * submits them with the survey answers, either to a server or to a local database. onCreate reads
 * the survey id, languages and section choice from the launching intent and binds the views.
 * loadSurveyData then reads a locally stored JSON file to build the per-survey field list and the
 * caste choices. On submit, validateAndSubmit checks each field against its required flag, writes
 * the values into the shared userInformation list and passes them to submitSurvey. submitSurvey
 * needs a GPS fix, then either saves everything offline when there is no network or calls
 * submitOnline for a multipart POST. Both paths record the user info in SurveyDatabase and open a
 * congratulations screen on success, and the submit button is disabled during each attempt.
 */
package com.miriria.rudras.Initial_activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.SurveyInitialFormAdapter;
import app.survey.util.AppUtils;
import app.survey.util.ConnectionDetector;
import utils.DialogHelper;
import utils.GpsTracker;
import app.survey.util.InternetChecker;
import utils.LocationTracker;
import app.survey.util.PrefUtils;
import app.survey.util.SurveyDatabase;

import com.google.android.material.snackbar.Snackbar;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.Caste;
import com.miriria.rudras.Model.Survey.Language;
import com.miriria.rudras.Model.Survey.SurveyDefaultSectionQuestion;
import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;
import com.miriria.rudras.Model.Survey.SurveyUserInformation;
import com.miriria.rudras.R;

import app.survey.network.RetrofitClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Keeps the parsed survey fields and the submission state in fields that the load, validate and
 * submit steps share. One instance serves the single survey named by the SURVEY_ID extra.
 */
public class UserInfoActivity extends AppCompatActivity implements SurveyInitialFormAdapter.SectionHost {

    private SurveyInitialFormAdapter adapter;
    private Toolbar toolbar;
    private Activity activity;

    private ConnectionDetector session;
    private Button submitButton;
    private Button discardButton;
    private RecyclerView recyclerView;
    private Spinner languageSpinner,genderSpinner,ageSpinner,casteSpinner;
    private EditText nameEditText, phoneEditText, otherGenderEditText;
    private LinearLayout otherGenderLayout;

    private DialogHelper dialogHelper;
    /**
     * Choices for the gender spinner; selecting "Other" is what switches on the extra gender
     * checks in validateAndSubmit.
     */
    public static final String[] genders = {"Male" , "Female","Other"};
    /**
     * Index 0 is a placeholder: when the age field is required, validateAndSubmit treats a
     * selection of "Select Age" as no age chosen.
     */
    public static final String[] ages = {"Select Age","18-25","26-39","40-59","60+"};

    /**
     * Filled by loadSurveyData in the order the survey lists its default fields.
     */
    private ArrayList defaultQuestions = new ArrayList();
    /**
     * One SurveyUserInformation per default question, at the same index, each starting with an
     * empty value; validateAndSubmit reads and writes its entries by position.
     */
    private ArrayList userInformation = new ArrayList();
    private ArrayList languages = new ArrayList();
    /**
     * Caste objects in spinner order without the placeholder, so spinner position p corresponds to
     * castes.get(p - 1).
     */
    private ArrayList castes = new ArrayList();


    /**
     * Local store used for the duplicate-phone check, the answer list, offline saves and the user
     * info records.
     */
    private SurveyDatabase offlineDb;
    private int sectionIndex = 0;

    /**
     * Both language values are replaced in onCreate from intent extras, with null when an extra is
     * missing, so these initial values do not survive onCreate.
     */
    private String questionLanguage = "";
    private String surveyLanguageId = "1";
    private ArrayList pendingList = new ArrayList();
    private String surveyId = "";

    /**
     * After validation this refers to the same list object as userInformation; answerList is
     * loaded from the local database at that point.
     */
    private ArrayList submittedUserInfo = new ArrayList();
    private ArrayList answerList =  new ArrayList();
    /**
     * Set from GpsTracker as text at the start of each submission attempt.
     */
    private String latitude = "";
    private String longitude = "";

    /**
     * Reset at each submission attempt and left null when the "filename" preference is empty, so
     * no audio part is built.
     */
    private File audioFile = null;
    private MultipartBody.Part audioPart = null;
    private RequestBody audioBody = null;

    private LocationTracker locationTracker;
    /**
     * Parsed in onCreate from the select_section_data extra; if that parse fails it stays null and
     * submitOnline parses the extra again.
     */
    private JSONArray  sectionData;
    private static final Pattern NON_LETTER_PATTERN = Pattern.compile("[^a-zA-Z]+");

    /**
     * Binds the fixed gender and age arrays to their spinners, so it must run after both spinners
     * are looked up in onCreate. The caste spinner is filled separately, once the survey data has
     * been read.
     */
    private void setupSpinners() {
        ArrayAdapter genderAdapter = new ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                genders
        );
        genderAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        genderSpinner.setAdapter(genderAdapter);

        ArrayAdapter ageAdapter = new ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                ages
        );
        ageAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
        );
        ageSpinner.setAdapter(ageAdapter);
    }

    /**
     * Fills defaultQuestions, userInformation, languages and castes for the current surveyId from
     * the stored survey catalogue, then sets up the caste spinner and the form adapter. It needs
     * activity, casteSpinner and submitButton to be set beforehand.
     */
    private void loadSurveyData() {
        String fname = "log.txt";
        // The catalogue is a text file inside this app's external files directory.
        String logDir = getExternalFilesDir(null).getAbsolutePath() + "/" + "jordan" + "/";
        File gpxfile = new File(logDir, fname);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(gpxfile));
            String line;
            // Lines are joined with no separator; JSON treats line breaks between tokens as
            // whitespace, so dropping them keeps the document parseable.
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            Log.d("FileData", "saveResponseInLocalFile1: " + e.getMessage());
            Log.d("FileData", "saveResponseInLocalFile2: " + e.toString());
        }

        Log.d("FileData", "saveResponseInLocalFile3: " + text);

        try {
            String contents = text.toString();
            JSONObject jsonObject = new JSONObject(contents);
            JSONArray jsonArray = jsonObject.getJSONArray("surveys");
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject surveyObj = jsonArray.getJSONObject(index);
                // Only the survey whose id equals the SURVEY_ID extra is loaded; if none matches,
                // every list stays empty.
                if (surveyObj.getString("id").equals(surveyId)) {

                    JSONArray questions = surveyObj.getJSONArray("survey_default_section");

                    for (int i = 0; i < questions.length(); i++) {
                        // Each question has its own try, so one malformed entry is skipped and the
                        // rest are still loaded.
                        try {
                            SurveyDefaultSectionQuestion surveyQuestions = new SurveyDefaultSectionQuestion(questions.getJSONObject(i));
                            defaultQuestions.add(surveyQuestions);
                            // Each default question gets a matching answer slot with an empty
                            // value and its is_required flag copied over, which validateAndSubmit
                            // reads by position.
                            SurveyUserInformation surveyUserInformation = new SurveyUserInformation(surveyQuestions.getId(),surveyQuestions.getDefault_section_id(),surveyQuestions.getDefult_section(),"");
                            surveyUserInformation.setIs_required(surveyQuestions.getIs_required());
                            userInformation.add(surveyUserInformation);
                            Log.d("SurveyOBj", "Indext : " + i + " " + questions.getJSONObject(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONArray languagesArray = surveyObj.getJSONArray("survey_language");
                    for (int langIndex = 0; langIndex < languagesArray.length(); langIndex++) {
                        try {
                            Language language = new Language(languagesArray.getJSONObject(langIndex));
                            languages.add(language);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONArray castesArray = surveyObj.getJSONArray("survey_cast");
                    ArrayList casteStringList = new ArrayList<>();
                    // The placeholder goes first, so spinner position 0 means nothing chosen; with
                    // castes A and B the spinner shows "Select Caste", A, B.
                    castes.clear();
                    casteStringList.clear();
                    casteStringList.add("Select Caste");
                    Log.d("casteArrayList", "WebAPISurveInfo: " + castesArray.length());
                    for (int langIndex = 0; langIndex < castesArray.length(); langIndex++) {
                        try {
                            Caste caste = new Caste(castesArray.getJSONObject(langIndex));
                            castes.add(caste);
                            casteStringList.add(caste.getname());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    ArrayAdapter casteAdapter = new ArrayAdapter( this, android.R.layout.simple_spinner_item,casteStringList);
                    casteAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
                    casteSpinner.setAdapter(casteAdapter);
                    // Built with activity as context, which onCreate assigns before this method is
                    // called.
                    adapter = new SurveyInitialFormAdapter( defaultQuestions, castes,activity, this);
                    defaultQuestions.size();

                    if(castes.size()>0){
                        for (int zz = 0; zz<castes.size();zz++){
                            Log.d("CASTe", "Caste : "  + ((Caste) castes.get(zz)).getname());
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Reached when the file is empty or is not JSON, or when "surveys" or one of the
            // matched survey's three arrays is missing. Entries added to the lists before the
            // failure are kept.
            e.printStackTrace();
            // Without the survey's fields there is nothing to submit
            AppUtils.showShortToast(activity, "Survey data not found");
            submitButton.setEnabled(false);
        }
    }

    /**
     * Counts only the digits and ignores every other character, then accepts 10 to 15 of them.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            return false;
        }

        String digitsOnly = phoneNumber.replaceAll("[^0-9]", ""); // Allow +, (), -, space, etc.
        // matches("\\d+") rejects input that has no digits at all. For example, "(020) 1234-5678"
        // strips to 11 digits and passes, while "12345" gives 5 and fails.
        return digitsOnly.matches("\\d+") && digitsOnly.length() >= 10 && digitsOnly.length() <= 15;
    }

    /**
     * Accepts exactly ten digits whose first digit is 6, 7, 8 or 9, with nothing else in the
     * string: "9876543210" passes, while "+919876543210" and "98765 43210" fail. The pattern is
     * compiled again on every call.
     */
    public static boolean isValidMobileNumber(String phoneNumber) {
        String regex = "^[6-9][0-9]{9}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * Builds one JSON object of respondent metadata and fields plus a JSON array of answers, and
     * stores both as text in a single offlineDb row together with the raw select_section_data
     * extra. The caller ignores the returned array; the stored row is what a later sync works
     * from.
     */
    private JSONArray saveAnswersOffline(ArrayList userinfo, ArrayList answers,String lat,String longit,String audiopath) {
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("audio_file_path", audiopath);
            userInfo.put("user_id", PrefUtils.getString(activity, "id"));
            userInfo.put("language_id", surveyLanguageId);
            userInfo.put("survey_id", surveyId);
            // These keys are always present, sent as empty strings, so the stored object has a
            // fixed set of keys before the form fields are added.
            userInfo.put("location", "");
            userInfo.put("area_id", "");
            userInfo.put("mother_tongue", "");
            userInfo.put("latitude", lat);
            userInfo.put("longitude", longit);
            userInfo.put("addres_gps", "");

            Log.d("MORGANXZ","THIS ONE : "+userInfo.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each key is a field name defined by the survey, so a field whose name matches one of the
        // fixed keys above replaces that key's value.
        for (SurveyUserInformation item : (ArrayList<SurveyUserInformation>)userinfo) {
            try {
                userInfo.put(item.getUserfield_name(), item.getUserfield_value());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray userAnswers = new JSONArray();
        if (answers.size() != 0) {
            Log.d("sizetg", "onCreateView: " + answers.size());
            for (int b = 0; b < answers.size(); b++) {
                JSONObject userQA = new JSONObject();
                try {

                    userQA.put("q_id", ((SurveyQuestionInformation) answers.get(b)).getQuestion_Id());
                    userQA.put("q_type_id", ((SurveyQuestionInformation) answers.get(b)).getQuestion_Type_Id());

                    String questionTypeId = ((SurveyQuestionInformation) answers.get(b)).getQuestion_Type_Id();

                    // For question types 14 and 15 the stored value must already be JSON array
                    // text, otherwise JSONException drops this one answer. Other types are split
                    // on commas, so "a,b" becomes ["a","b"].
                    if (questionTypeId.equals("14") || questionTypeId.equals("15")) {
                        userQA.put("answer", new JSONArray(((SurveyQuestionInformation) answers.get(b)).getValue()));
                    } else {
                        userQA.put("answer", new JSONArray(splitCommaSeparated(((SurveyQuestionInformation) answers.get(b)).getValue())));
                    }

                    Log.d("AnswerZ",((SurveyQuestionInformation) answers.get(b)).getValue());
                    Log.d("Question_Id",((SurveyQuestionInformation) answers.get(b)).getQuestion_Id());

                    userAnswers.put(userQA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("Casey", "onCreate: " + userAnswers);

        } else {
            Log.d("Casey", "webcallPlaceOrder: No Data In List");
        }



        // The row keys on survey id and the logged-in user id from preferences; a false result is
        // only logged and the method still returns the array.
        if (offlineDb.insertJsonQuestion(surveyId, PrefUtils.getString(activity, "id"), userInfo.toString(), userAnswers.toString(),getIntent().getStringExtra("select_section_data"))) {
            Log.d("OFFLINEDb", "JSONSTORED userQA: " + userAnswers.toString());
        } else {
            Log.d("OFFLINEDb", "FAILED" );
        }
        return userAnswers;
    }

    /**
     * The character class is the intersection of digit-or-non-word with non-whitespace, and find()
     * succeeds on any single such character. "abc def" gives false, while "abc2" and "a-b" give
     * true. Underscore counts as a word character, so "a_b" is not flagged.
     */
    public static boolean hasInvalidCharacters(String name) {
        String regex = "[\\d\\W&&[^\\s]]+"; // Matches numbers and special characters but not spaces
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }


    /**
     * Reads the form widgets, checks each field against the is_required flag of its
     * userInformation slot, and shows every failure at once rather than stopping at the first.
     * When all checks pass and the phone is not already recorded, it stores the values in
     * userInformation and hands off to submitSurvey.
     */
    private void validateAndSubmit() throws JSONException {
        // Disabled first so that repeated taps cannot start a second submission; the end of this
        // method enables it again unless the data was handed to submitSurvey.
        submitButton.setEnabled(false);
        Boolean isValid = true;
        View rootView = findViewById(android.R.id.content);
        String name = nameEditText.getText().toString().trim();
        String age = ageSpinner.getSelectedItem().toString().trim();
        String phone = phoneEditText.getText().toString().trim();
        // other holds "Other" exactly when that spinner choice is selected; gender is the spinner
        // text itself.
        String other = genderSpinner.getSelectedItem().toString().equals("Other") ? "Other" : "";
        String gender = genderSpinner.getSelectedItem().toString().trim();
        String caste = casteSpinner.getSelectedItem().toString().trim();
        // Chooses which slots hold age, gender, phone and caste. With 5 entries they are at 1, 2,
        // 3, 4; with 6 or more, slot 1 is skipped and they are at 2, 3, 4, 5. Name is always at
        // slot 0.
        int multiplier = userInformation.size()<6 ? 0 : 1;



        // A required name must be non-empty and free of digits and symbols; an optional name is
        // checked only when something was typed.
        if(((SurveyUserInformation) userInformation.get(0)).getIs_required().equals("1"))
        {
            if (name.length() == 0)
            {
                nameEditText.setError("Empty Field Not Allowed");
                isValid = false;
            }
            else if(hasInvalidCharacters(name)){
                nameEditText.setError("Enter Valid Name");
                isValid = false;
            }
        }
        else
        {
            if(!name.equals(""))
            {
                if(hasInvalidCharacters(name)){
                    nameEditText.setError("Enter Valid Name");
                    isValid = false;
                }
            }
        }
        // Only a required age is checked, and only against the placeholder; every other choice in
        // ages is accepted.
        if(((SurveyUserInformation) userInformation.get(multiplier + 1)).getIs_required().equals("1"))
        {

            if(age.equals("Select Age"))
            {
                Snackbar.make(UserInfoActivity.this, rootView, "Age Not Selected.", Snackbar.LENGTH_SHORT).show();
                isValid = false;
            }
        }
        // The gender checks pass gender, the spinner text, to hasInvalidCharacters; none of the
        // three spinner choices contains a digit or symbol.
        if(((SurveyUserInformation) userInformation.get(multiplier + 2)).getIs_required().equals("1"))
        {
            if (other.equals("Other")) {
                if (gender.equals("")) {
                    otherGenderEditText.setError("Empty Field Not Allowed");
                    isValid = false;
                } else if (genderSpinner.getSelectedItem().toString().equals("Other") && hasInvalidCharacters(gender)) {
                    otherGenderEditText.setError("Enter A Valid Gender.");
                    isValid = false;
                }
            } else {
                if (genderSpinner.getSelectedItem().toString().equals("Other") && hasInvalidCharacters(gender)) {
                    otherGenderEditText.setError("Enter A Valid Gender.");
                    isValid = false;
                }
            }
        }
        else
        {
            if (other.equals("Other")) {
                if (!gender.equals("")) {
                    if (genderSpinner.getSelectedItem().toString().equals("Other") && hasInvalidCharacters(gender)) {
                        otherGenderEditText.setError("Enter A Valid Gender.");
                        isValid = false;
                    }
                }
            } else {
                if (genderSpinner.getSelectedItem().toString().equals("Other") && hasInvalidCharacters(gender)) {
                    otherGenderEditText.setError("Enter A Valid Gender.");
                    isValid = false;
                }
            }
        }
        Log.d("mcheck", "mcheck: " + isValidMobileNumber(phone));
        // A required phone must be non-empty and pass both checks, which in effect means the
        // ten-digit form starting with 6 to 9. An optional phone is checked only when something
        // was typed.
        if(((SurveyUserInformation) userInformation.get(multiplier + 3)).getIs_required().equals("1"))
        {
            if (phone.equals("")) {
                phoneEditText.setError("Empty Field Not Allowed");
                isValid = false;
            } else if (!isValidMobileNumber(phone) || !isValidPhoneNumber(phone)) {
                phoneEditText.setError("Invalid Mobile Number");
                isValid = false;
            }
        }
        else
        {
            if(!phone.equals(""))
            {
                if (!isValidPhoneNumber(phone) || !isValidMobileNumber(phone)) {
                    phoneEditText.setError("Invalid Mobile Number");
                    isValid = false;
                }
            }
        }

       // For a required caste, both the placeholder and an empty selection count as not chosen.
       if(((SurveyUserInformation) userInformation.get(multiplier + 4)).getIs_required().equals("1")) {
           if (!caste.equals("")) {
               if (caste.equals("Select Caste")) {
                   Snackbar.make(UserInfoActivity.this, rootView, "Caste Not Selected.", Snackbar.LENGTH_SHORT).show();
                   isValid = false;
               }
           } else {
               isValid = false;
           }
       }

        if (isValid) {

            // An empty phone skips the lookup, so several respondents without a number can be
            // saved; a number already recorded for this survey blocks the submission.
            if (phone.equals("") || !offlineDb.isPhoneUserExists(surveyId, phone)) {
                SurveyUserInformation nameUserInformation = ((SurveyUserInformation) userInformation.get(0));
                nameUserInformation.setUserfield_value(name);
                SurveyUserInformation ageUserInformation = ((SurveyUserInformation) userInformation.get(multiplier + 1));
                ageUserInformation.setUserfield_value(age);
                SurveyUserInformation genderUserInformation = ((SurveyUserInformation) userInformation.get(multiplier + 2));
                genderUserInformation.setUserfield_value(gender);
                SurveyUserInformation phoneUserInformation = ((SurveyUserInformation) userInformation.get(multiplier + 3));
                phoneUserInformation.setUserfield_value(phone);
                SurveyUserInformation casteUserInformation = ((SurveyUserInformation) userInformation.get(multiplier + 4));
                // The placeholder is stored as an empty value, so an optional caste that was left
                // unchosen is sent blank.
                casteUserInformation.setUserfield_value(caste.equals("Select Caste")?"":caste);


                userInformation.set(0, nameUserInformation);
                userInformation.set(multiplier + 1, ageUserInformation);
                userInformation.set(multiplier + 2, genderUserInformation);
                userInformation.set(multiplier + 3, phoneUserInformation);
                userInformation.set(multiplier + 4, casteUserInformation);
                Log.d("SelectSec", "DATAintentUSERINFO1 :  " + surveyId + " " + sectionIndex + " " + questionLanguage + " " + surveyLanguageId);


                // Asks the location tracker for a fix; the coordinates that are sent come from the
                // GpsTracker inside submitSurvey.
                locationTracker.requestLocation();
                // The survey answers are read back from the local database rather than received
                // from another screen.
                answerList = offlineDb.getAllQuestions();
                submittedUserInfo = userInformation;
                // Returning here leaves the button disabled; submitSurvey and its callbacks enable
                // it again when an attempt ends.
                submitSurvey(submittedUserInfo, answerList);
                return;
            } else {
                Snackbar.make(UserInfoActivity.this, rootView, "Phone Number Already Exists", Snackbar.LENGTH_SHORT).show();
            }
        }
        submitButton.setEnabled(true);
        AppUtils.dismissLoadingDialog();
    }


    /**
     * Sends the respondent fields, section ids, device description, answers and optional audio as
     * one multipart POST. The local user info record is written before the request is queued, and
     * the callback decides between the congratulations screen and a retry.
     */
    private void submitOnline(ArrayList userinfo, ArrayList answers) throws JSONException {
        AppUtils.showProgressDialog(activity, "Submitting");
        final GpsTracker gps = new GpsTracker(activity);
        // Check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude() + "";
            longitude = gps.getLongitude() + "";
            // A new Retrofit service instance is created on every submission.
            Interface surveyInterface = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
            String filename = PrefUtils.getString(UserInfoActivity.this, "filename");
            audioFile = null;
            audioPart = null;
            audioBody = null;
            // An empty "filename" preference means no recording, so audioPart stays null for this
            // request.
            if (!filename.equalsIgnoreCase("")) {
                audioFile = new File(filename);
                audioBody = RequestBody.create(MediaType.parse("*/*"), audioFile);
                audioPart = MultipartBody.Part.createFormData("audio_file", audioFile.getName(), audioBody);
            }

            JSONArray userAnswers = new JSONArray();
            if (answers.size() != 0) {
                Log.d("sizetg", "onCreateView: " + answers.size());
                for (int b = 0; b < answers.size(); b++) {
                    JSONObject userQA = new JSONObject();
                    try {

                        userQA.put("q_id", ((SurveyQuestionInformation) answers.get(b)).getQuestion_Id());
                        userQA.put("q_type_id", ((SurveyQuestionInformation) answers.get(b)).getQuestion_Type_Id());

                        String questionTypeId = ((SurveyQuestionInformation) answers.get(b)).getQuestion_Type_Id();

                        if (questionTypeId.equals("14") || questionTypeId.equals("15")) {
                            userQA.put("answer", new JSONArray(((SurveyQuestionInformation) answers.get(b)).getValue()));
                        } else {
                            userQA.put("answer", new JSONArray(splitCommaSeparated(((SurveyQuestionInformation) answers.get(b)).getValue())));
                        }

                        Log.d("AnswerZ",((SurveyQuestionInformation) answers.get(b)).getValue());
                        Log.d("Question_Id",((SurveyQuestionInformation) answers.get(b)).getQuestion_Id());

                        userAnswers.put(userQA);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.d("Casey", "onCreate: " + userAnswers);

            } else {
                Log.d("Casey", "webcallPlaceOrder: No Data In List");
            }

            Log.d("mytag", "file: " + audioFile);


            Log.d("mytag", "User_Id: " + PrefUtils.getString(activity, "id"));

            RequestBody userid = RequestBody.create(MediaType.parse("text/plain"), PrefUtils.getString(activity, "id"));
            RequestBody language = RequestBody.create(MediaType.parse("text/plain"), surveyLanguageId);
            RequestBody survey_id = RequestBody.create(MediaType.parse("text/plain"), surveyId);
            // name, email and location start from slot 0 only if that slot has the matching field
            // name; the loop further down sets them again from any slot with that name.
            RequestBody name = ((SurveyUserInformation) userinfo.get(0)).getUserfield_name().equalsIgnoreCase("name") ?
                    RequestBody.create(MediaType.parse("text/plain"), ((SurveyUserInformation) userinfo.get(0)).getUserfield_value()) : RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody email = ((SurveyUserInformation) userinfo.get(0)).getUserfield_name().equalsIgnoreCase("email") ?
                    RequestBody.create(MediaType.parse("text/plain"), ((SurveyUserInformation) userinfo.get(0)).getUserfield_value()) : RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody location = ((SurveyUserInformation) userinfo.get(0)).getUserfield_name().equalsIgnoreCase("location") ?
                    RequestBody.create(MediaType.parse("text/plain"), ((SurveyUserInformation) userinfo.get(0)).getUserfield_value()) : RequestBody.create(MediaType.parse("text/plain"), "");
            // Fields the survey does not define are sent as empty text parts.
            RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody caste = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody language_id = RequestBody.create(MediaType.parse("text/plain"), questionLanguage);
            RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody resultAnswers = RequestBody.create(MediaType.parse("text/plain"), userAnswers.toString());
            RequestBody age = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody lat = RequestBody.create(MediaType.parse("text/plain"), latitude);
            RequestBody longi = RequestBody.create(MediaType.parse("text/plain"), longitude);
            RequestBody city = RequestBody.create(MediaType.parse("text/plain"), "Pune");

            if(sectionData == null){
                sectionData = new JSONArray(getIntent().getStringExtra("select_section_data"));

            }

            // Section data is read by position: entry 0 must carry state_id, entry 1 district_id,
            // and so on up to entry 5 with area_id. A shorter array or a missing key throws
            // JSONException, which propagates to the submit click handler.
            RequestBody state = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(0).getString("state_id"));
            RequestBody district = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(1).getString("district_id"));
            RequestBody loksabha = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(2).getString("loksabha_id"));
            RequestBody assembly = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(3).getString("assembly_id"));
            RequestBody ward = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(4).getString("ward_id"));
            RequestBody area = RequestBody.create(MediaType.parse("text/plain"), sectionData.getJSONObject(5).getString("area_id"));
            RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "2");

            // A readable description of the device built from android.os.Build, sent as its own
            // form field.
            String str_device_field = "DEVICE MODEL: "+ Build.MODEL
                    +" , MANUFACTURER: "+Build.MANUFACTURER
                    +" , ANDROID VERSION: "+ Build.VERSION.RELEASE;

            RequestBody device_field = RequestBody.create(MediaType.parse("text/plain"), str_device_field);

            // Field names are matched ignoring case, and when two slots share a name the later one
            // wins.
            for (SurveyUserInformation item : (ArrayList<SurveyUserInformation>)userinfo) {
                if  (item.getUserfield_name().equalsIgnoreCase("name")) {
                    Log.d("FieldName", "name");
                    name = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("phone")) {
                    Log.d("FieldName", "phone");
                    mobile = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("caste")) {
                    Log.d("FieldName", "caste");
                    caste = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("email")) {
                    Log.d("FieldName", "email");
                    email = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("location")) {
                    Log.d("FieldName", "location");
                    location = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("Gender")) {
                    Log.d("FieldName", "gender");
                    gender = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
                else if (item.getUserfield_name().equalsIgnoreCase("Age")) {
                    Log.d("FieldName", "Age");
                    age = RequestBody.create(MediaType.parse("text/plain"), item.getUserfield_value());
                }
            }
            Call<ResponseBody> surveyResult = surveyInterface.POSTSubmitCall(userid, language, survey_id, name, email, location, mobile, caste, language_id, gender, age, lat, longi
                    ,city, state, district, loksabha, assembly, ward, area, source, device_field, resultAnswers, audioPart);

            Log.d("apicall", "webcallSubmitAnswers: " + surveyResult.toString());
            // Nothing is sent unless the user info is first stored locally; if the insert fails,
            // the button is enabled again and no request is made.
            if (offlineDb.insertUserInfoList(surveyId, submittedUserInfo)) {
                Log.d("DataInsert", "Success");
                // Retrofit delivers these callbacks on Android's main thread, so they may update
                // the views and show toasts directly.
                surveyResult.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String responseBody = response.body().string();
                                Log.d("my_tag", "onResponseCasey: " + responseBody);
                                Log.d("my_tag", "onResponseCALL: ");

                                try {
                                    JSONObject apiResponse = new JSONObject(responseBody);
                                    // Both "result" and "reason" must be present; result is
                                    // compared as text with "true", ignoring case.
                                    String result = apiResponse.getString("result");
                                    String reason = apiResponse.getString("reason");
                                    if (result.equalsIgnoreCase("true")) {
                                        AppUtils.dismissProgressDialog();
                                        AppUtils.dismissLoadingDialog();
                                        submitButton.setEnabled(true);
                                        // On this success path the user info list is inserted a
                                        // second time, and if that insert fails the screen stays
                                        // open without the congratulations screen.
                                        if (!offlineDb.insertUserInfoList(surveyId, submittedUserInfo)) {
                                            Log.d("DataInsert", "Failed Insertion ");
                                            AppUtils.dismissProgressDialog();
                                            return;
                                        }
                                        Log.d("DataInsert", "Success");
                                        Intent i = new Intent(UserInfoActivity.this, SurveySubmitCongrats.class);
                                        // CLEAR_TOP with SINGLE_TOP reuses an existing
                                        // SurveySubmitCongrats in the task and removes the
                                        // activities above it.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        i.putExtra("SURVEY_ID", surveyId);
                                        startActivity(i);
                                    } else {
                                        Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
                                        AppUtils.dismissProgressDialog();
                                        AppUtils.dismissLoadingDialog();
                                        submitButton.setEnabled(true);
                                    }
                                } catch (JSONException e) {
                                    // A body that is not a JSON object, or that lacks result or
                                    // reason, ends here with no message and the button enabled
                                    // again.
                                    AppUtils.dismissProgressDialog();
                                    AppUtils.dismissLoadingDialog();
                                    submitButton.setEnabled(true);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                AppUtils.dismissProgressDialog();
                                AppUtils.dismissLoadingDialog();
                                submitButton.setEnabled(true);
                            }

                        } else {
                            // An HTTP error status only dismisses the dialogs and logs the status
                            // message.
                            AppUtils.dismissProgressDialog();
                            AppUtils.dismissLoadingDialog();
                            submitButton.setEnabled(true);
                            Log.d("my_tagError", "onResponseNotSuccess: " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(activity, "Technical Error", Toast.LENGTH_SHORT).show();
                        Log.d("my_tagError", "onFailure: " + call.toString() + " thr " + t.toString());
                        AppUtils.dismissProgressDialog();
                        AppUtils.dismissLoadingDialog();
                        submitButton.setEnabled(true);
                    }
                });
                return;
            } else {
                Log.d("DataInsert", "Failed Insertion ");
                AppUtils.dismissProgressDialog();
                submitButton.setEnabled(true);
                return;
            }


        } else {
            // Can't get location.
            gps.showSettingsAlert();
            AppUtils.dismissProgressDialog();
            submitButton.setEnabled(true);
        }


    }



    /**
     * Stops the survey recording, requires a GPS fix, and then chooses a path by network state.
     * With no network it stores everything locally and ends the screen; otherwise it continues
     * with submitOnline.
     */
    private void submitSurvey(ArrayList userinfo, ArrayList answers) throws JSONException {
        AppUtils.showProgressDialog(activity, "Submitting");
        // Stops the recording before the recording's path is read from preferences below.
        SelectSectionSurvey.stopRecording();
        final GpsTracker gps = new GpsTracker(activity);
        // Check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude() + "";
            longitude = gps.getLongitude() + "";


            String filename = PrefUtils.getString(UserInfoActivity.this, "filename");

            audioFile = null;
            audioPart = null;
            audioBody = null;
            if (!filename.equalsIgnoreCase("")) {
                audioFile = new File(filename);
                audioBody = RequestBody.create(MediaType.parse("*/*"), audioFile);
                audioPart = MultipartBody.Part.createFormData("audio_file", audioFile.getName(), audioBody);

            }

            if (!InternetChecker.isNetworkAvailable(UserInfoActivity.this)) {
                // On the offline path the audio is kept only as its file path inside the stored
                // JSON row.
                saveAnswersOffline(userinfo, answers,latitude,longitude,filename);

                // The same insert that the online path performs before sending, so both paths
                // record the respondent locally.
                if (offlineDb.insertUserInfoList(surveyId, submittedUserInfo)) {
                    Log.d("DataInsert", "Success");
                    submitButton.setEnabled(true);
                    Log.d("SUBMITN", "No Internet Connection Detected \n Storing Data Locally. ");
                    Toast.makeText(getApplicationContext(), "No Internet Connection Detected \n Storing Data Locally.\n SYNC to upload.", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(UserInfoActivity.this, SurveySubmitCongrats.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("SURVEY_ID", surveyId);
                    AppUtils.dismissLoadingDialog();
                    AppUtils.dismissProgressDialog();
                    startActivity(i);
                    // finish removes this form from the back stack, so going back does not return
                    // to an entry that was already saved.
                    finish();
                    return;
                } else {
                    Log.d("DataInsert", "Failed Insertion ");
                    AppUtils.dismissProgressDialog();
                    submitButton.setEnabled(true);
                    return;
                }
            } else {
                // These fields refer to the same lists that validateAndSubmit passed in as
                // arguments.
                submitOnline(submittedUserInfo, answerList);
            }

        } else {
            // Can't get location.
            gps.showSettingsAlert();
            AppUtils.dismissProgressDialog();
            submitButton.setEnabled(true);
        }

    }



    /**
     * Splits on every comma without trimming: "a, b" gives ["a", " b"], and trailing empty pieces
     * are dropped, so "a,b," gives ["a", "b"].
     */
    public ArrayList splitCommaSeparated(String str) {
        List items
                = Arrays.asList(str.split(","));
        ArrayList s = new ArrayList(items);
        System.out.println("list from comma separated String : "+ s);
        return s;
    }

    /**
     * On "Yes" it returns to SelectSectionSurvey for the same survey id and closes this form; on
     * "No" it only closes the dialog.
     */
    public void showDiscardDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final Intent i = new Intent(UserInfoActivity.this, SelectSectionSurvey.class);
                        i.putExtra("SURVEY_ID",getIntent().getStringExtra("SURVEY_ID"));
                        // CLEAR_TOP removes the activities above an existing SelectSectionSurvey
                        // in the task.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Wires up the screen in an order that later steps rely on: intent extras first, then views,
     * spinners, toolbar, database and click handlers. loadSurveyData runs last, because it needs
     * activity, casteSpinner and submitButton to be set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);


        locationTracker = LocationTracker.getInstance();
        locationTracker.init(getApplicationContext());

        session = ConnectionDetector.getInstance(this);
        surveyId = getIntent().getStringExtra("SURVEY_ID");
        questionLanguage = getIntent().getStringExtra("QUESTION_LANGUAGE");
        surveyLanguageId = getIntent().getStringExtra("SURVEY_LANGUAGE_ID");
        Log.d("Jordan", "surveyLanguageID: " + surveyLanguageId);
        try {
            // A missing or malformed extra leaves sectionData null here; submitOnline tries the
            // parse again before sending.
            sectionData = new JSONArray(getIntent().getStringExtra("select_section_data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nameEditText =  findViewById(R.id.et_Name);
        phoneEditText = findViewById(R.id.et_Phone);
        otherGenderEditText = findViewById(R.id.et_OtherGender);
        otherGenderLayout = findViewById(R.id.other_gender_LL);
        genderSpinner = findViewById(R.id.spinner_gender);
        ageSpinner = findViewById(R.id.spinner_age);
        casteSpinner = findViewById(R.id.spinner_caste);
        dialogHelper= new DialogHelper();

        // Must follow the spinner lookups above, since both spinners are given adapters.
        setupSpinners();
        // Must be set before loadSurveyData and any submission, which use it as the context for
        // toasts, dialogs and the adapter.
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.UserInfo)));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        surveyId = getIntent().getStringExtra("SURVEY_ID");
        // Created before any click handler can run, because both validation and submission query
        // it.
        offlineDb = new SurveyDatabase(this);
        Log.d("surveyIdTag", "onCreate: " + surveyId);
        submitButton = findViewById(R.id.btn_submit);
        discardButton = findViewById(R.id.btn_discard);
        recyclerView = findViewById(R.id.recyclerView_form);
        languageSpinner = findViewById(R.id.spinner_language);

        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscardDialog(UserInfoActivity.this,"Discard Survey?","Are You Sure You Want To Discard This Survey?");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    validateAndSubmit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs last, so that a load failure can disable the already bound submit button.
        loadSurveyData();
    }


    /**
     * Any menu item, the toolbar's up arrow included, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 0 is handled: location tracking starts when its first permission is
     * granted. Other request codes and denials are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationTracker.startTracking();

                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
