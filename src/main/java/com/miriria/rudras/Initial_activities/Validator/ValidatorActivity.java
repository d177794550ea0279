/*
 * Loads one submitted survey response for a validator, rebuilds its questions in the order the
 * recorded answers choose, and steps through them one fragment at a time while the recorded audio
 * can be played alongside. loadSurvey fetches the response and builds a location array. It keeps
 * only the sub-questions that match the response's assembly and ward, and follows each branching
 * question into the chain of sub-questions its answer picks. It then adds one fragment per
 * question between a survey-info fragment and a user-info fragment, all stacked in one container.
 * showStep shows the fragment at a zero-based index and hides the rest, while currentStep holds
 * that index plus one for the next and previous buttons. On submit, answers read from the local
 * question table are merged into the question list and compared with the recorded ones to set
 * answerChanged, then serialized and passed to the feedback screen with the respondent details.
 */
package com.miriria.rudras.Initial_activities.Validator;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Fragments.MultipleSurveyQuestionFragment;
import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.Model.Survey.Question;
import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;
import com.miriria.rudras.R;

import app.survey.CheckBoxAdapter;
import app.survey.RadioOptionAdapter;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;
import app.survey.util.SurveyDatabase;

import app.survey.network.RetrofitClient;

import survey.fragments.SurveyInfoFragment;
import survey.fragments.UserInfoFragment;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each question fragment receives this activity as its option host and listeners, so their
 * callbacks arrive here.
 */
public class ValidatorActivity extends AppCompatActivity implements RadioOptionAdapter.OptionHost, CheckBoxAdapter.OptionCheckListener, RadioOptionAdapter.OptionSelectedListener {
    private FrameLayout frameLayout;
    private Toolbar toolbar;
    private Button nextButton, prevButton, submitButton;
    /**
     * Step order is the order of this list: index 0 is the survey-info fragment, then one fragment
     * per ordered question, then the user-info fragment last; showStep and onSubmitClicked index
     * into it directly.
     */
    private ArrayList fragments = new ArrayList<>();
    private String surveyId, userId, execList, managerList, validatorResponseId;
    /**
     * allQuestions holds every sub-question of the response so collectSubQuestions can look them
     * up by id; wardQuestions holds the location-matched subset; questions ends up as the ordered
     * question list that the fragments and buildAnswerJson share.
     */
    private ArrayList questions = new ArrayList(),allQuestions=new ArrayList(),wardQuestions=new ArrayList();
    private Question[] questionArray;
    private JSONArray answersArray;
    private SegmentedProgressBar progressBar;
    private MediaPlayer mediaPlayer;
    private ImageView playIcon, backIcon, commentIcon, forwardIcon;
    private SeekBar seekBar;
    private TextView currentTimeText, totalTimeText;
    private EditText remarkInput;
    private TextInputLayout commentLayout;
    private SurveyDatabase surveyDatabase;
    /**
     * Set to true by applyAnswers at the first saved answer that differs from the recorded one,
     * and never set back to false afterwards.
     */
    private Boolean answerChanged=false;
    private String role;
    JSONArray locationJson = new JSONArray();
    /**
     * currentStep is one-based and equals the shown fragment index plus one; totalSteps first
     * counts questions and is then reset to the full fragment count.
     */
    private int currentStep = 1,totalSteps=0;
    private ArrayList  tempList= new ArrayList();
    /**
     * Filled from the local question table only when submit is pressed, just before
     * buildAnswerJson reads it.
     */
    private ArrayList savedAnswerInfo=new ArrayList();
    /**
     * Follows the branch picked by a recorded answer: the first selected option, as a 1-based
     * number, indexes option_json to get sub_qid, and the matching question is appended. If that
     * question is a branching one too, recursion continues down the chain. The same list is
     * returned. For example, response_answer "[2]" gives index 1, and the sub_qid of
     * option_json[1] names the next question. A null or empty answer ends the chain.
     */
    private ArrayList collectSubQuestions(Question parentQuestion, ArrayList list) throws JSONException {
        String respAnswer = parentQuestion.getResponse_answer();

        if (parentQuestion.getResponse_answer() == null) {
            Log.d("NULLRESP", "subQid: " + parentQuestion.getQuestion_id());
            return list;
        } else {
            // Parse response_answer as JSON array and get first element
            JSONArray respArray =  new JSONArray(respAnswer);
            if(respArray.length()==0){
                Log.d("NULLRESP", "subQid ARR ZERO : " + parentQuestion.getQuestion_id());

                return list;
            } else {
                Log.d("DEVTEST", "Text QID: " + parentQuestion.getQuestion_id()+" "+respArray);
                // The first selected option (1-based) decides which sub-question follows
                int index = Integer.valueOf(respArray.get(0).toString()) - 1;

                // An out-of-range index makes getSubQid return -1, and unless some question has
                // that id the lookup below finds nothing and the chain stops.
                int subQId = getSubQid(parentQuestion.getOption_json(), index);
                Log.d("CHECKnewQ", "subQid: " + subQId+"index: "+index);
                Question subQ = findQuestionById(subQId);
                if(subQ==null) return list;
                list.add(subQ);
                // Recursing only for branching questions means a chain ends at the first
                // sub-question that does not branch.
                if (subQ.getIs_sub_question().equals("1")) {
                    collectSubQuestions(subQ, list);
                }
                return list;
            }
        }

    }

    /**
     * Whole seconds only, and minutes are not capped: 125000 ms gives 125 s, so minutes 2 and
     * seconds 5, shown as "02:05"; 3725000 ms gives "62:05".
     */
    private String formatTime(int milliseconds) {
        int seconds = (milliseconds / 1000) % 60;
        int minutes = (milliseconds / 1000) / 60;
        return String.format("%02d:%02d", minutes, seconds);
    }
    /**
     * Builds a fixed six-slot array, in order state, district, lok sabha, assembly, ward, area,
     * where each slot holds the id and name of that level. Every question fragment receives it as
     * a string. If any of the twelve keys is missing, the exception is caught before any slot is
     * filled, so an empty array is returned.
     */
    private JSONArray buildLocationArray(JSONObject survey) {
        JSONArray locationJson = new JSONArray();
        String stateId, districtId, lokSabhaId, assemblyId, wardId, areaId, stateName, districtName, lokSabhaName, assemblyName, wardName, areaName;
        try {
            // Extract data from JSON object
            stateId = survey.getString("state_id");
            districtId = survey.getString("district_id");
            lokSabhaId = survey.getString("loksabha_id");
            assemblyId = survey.getString("assembly_id");
            wardId = survey.getString("ward_id");
            areaId = survey.getString("area_id");

            stateName = survey.getString("state_name");
            districtName = survey.getString("district_name");
            lokSabhaName = survey.getString("loksabha_name");
            assemblyName = survey.getString("assembly_name");
            wardName = survey.getString("ward_name");
            areaName = survey.getString("area_name");

            // Construct JSON objects for each location component
            JSONObject selectedStateObj = new JSONObject();
            selectedStateObj.put("state_id", stateId);
            selectedStateObj.put("state_name", stateName);

            JSONObject selectedDistrictObj = new JSONObject();
            selectedDistrictObj.put("district_id", districtId);
            selectedDistrictObj.put("district_name", districtName);

            JSONObject selectedLokSabhaObj = new JSONObject();
            selectedLokSabhaObj.put("loksabha_id", lokSabhaId);
            selectedLokSabhaObj.put("loksabha_name", lokSabhaName);

            JSONObject selectedAssemblyObj = new JSONObject();
            selectedAssemblyObj.put("assembly_id", assemblyId);
            selectedAssemblyObj.put("assembly_name", assemblyName);

            JSONObject selectedWardObj = new JSONObject();
            selectedWardObj.put("ward_id", wardId);
            selectedWardObj.put("ward_name", wardName);

            JSONObject selectedAreaObj = new JSONObject();
            selectedAreaObj.put("area_id", areaId);
            selectedAreaObj.put("area_name", areaName);

            // Add each object to the JSON array
            locationJson.put(0, selectedStateObj);
            locationJson.put(1, selectedDistrictObj);
            locationJson.put(2, selectedLokSabhaObj);
            locationJson.put(3, selectedAssemblyObj);
            locationJson.put(4, selectedWardObj);
            locationJson.put(5, selectedAreaObj);

            return locationJson;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    return locationJson;
    }

    /**
     * Linear search comparing the string id with the decimal text of qId, returning the first
     * match. Only sub-questions are ever put in allQuestions, so a top-level question id finds
     * nothing and yields null.
     */
    private Question findQuestionById(int qId) {
        for (Question question : (ArrayList<Question>) allQuestions) {
            if (question.getQuestion_id().equals(""+qId)) {
                return question;
            }
        }
        return null; // Return null if no matching question is found
    }

    private void setupButtonListeners() {
        nextButton.setOnClickListener(this::onNextClicked);
        prevButton.setOnClickListener(this::onPrevClicked);
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    /**
     * Only reachable for role "5", because initViews hides the comment icon for every other role.
     */
    private void toggleCommentVisibility(View view) {
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After the tap the icon shows the action the next tap will take: pause while playing, play
     * while paused. Taps do nothing when no player exists.
     */
    private void togglePlayPause(View view) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playIcon.setImageResource(R.drawable.ic_round_play_circle_24);
            } else {
                mediaPlayer.start();
                playIcon.setImageResource(R.drawable.ic_round_pause_circle_24);
            }
        }
    }

    /**
     * Moves back 5000 ms, clamped at zero: from 3200 ms it goes to 0, from 12000 ms to 7000. The
     * label and seek bar are set at once rather than waiting up to a second for the refresh loop.
     */
    private void rewind(View view) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int rewindTime = currentPosition - 5000;
            if (rewindTime < 0) {
                rewindTime = 0;
            }
            currentTimeText.setText(formatTime(rewindTime));
            mediaPlayer.seekTo(rewindTime);
            seekBar.setProgress(rewindTime);
        }
    }

    /**
     * Moves ahead 5000 ms, clamped at the duration: with a 60000 ms track, 57000 goes to 60000 and
     * 20000 to 25000.
     */
    private void forward(View view) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int forwardTime = currentPosition + 5000;
            int duration = mediaPlayer.getDuration();
            if (forwardTime > duration) {
                forwardTime = duration;
            }
            currentTimeText.setText(formatTime(forwardTime));
            mediaPlayer.seekTo(forwardTime);
            seekBar.setProgress(forwardTime);
        }
    }

    /**
     * The shown index is currentStep - 1, so the next index equals currentStep. From currentStep 1
     * (index 0) it shows index 1 and becomes 2. Nothing happens once currentStep reaches
     * totalSteps.
     */
    private void onNextClicked(View view) {
        if (currentStep < totalSteps) {
            int nextQid = currentStep;
            currentStep = nextQid + 1;
            showStep(nextQid);
        }
    }

    /**
     * The previous index is currentStep - 2. From currentStep 3 (index 2) it shows index 1 and
     * becomes 2. Nothing happens on the first step.
     */
    private void onPrevClicked(View view) {
        if (currentStep > 1) {
            int prevQid = currentStep - 2;
            currentStep = prevQid + 1;
            showStep(prevQid);
        }
    }

    /**
     * Proceeds only when the user-info fragment, which is always last in fragments, accepts its
     * input. Otherwise it returns without reading answers or leaving the screen.
     */
    private void onSubmitClicked(View view) {
        boolean userInfoFragmentIsCompleted = ((UserInfoFragment) fragments.get(totalSteps - 1)).isInputValid();
        if (!userInfoFragmentIsCompleted) return;
        // Must run before buildAnswerJson, whose call to applyAnswers merges these saved answers
        // into questions.
        savedAnswerInfo= surveyDatabase.getAllQuestions();
        String answerJson = buildAnswerJson();
        Log.d("newCheck", "handleFrag: "+savedAnswerInfo.size());
        Log.d("newCheck", "VAl_SUBMIT_FEEDBACK answer: "+answerJson);
        Log.d("newCheck", "VAl_SUBMIT_FEEDBACK isChanged: "+answerChanged);

        Intent intent = new Intent(ValidatorActivity.this, SubmitFeedbackActivity.class);
        intent.putExtra("SURVEY_ID", surveyId);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("Validator_Response_Id", validatorResponseId);
        intent.putExtra("val_remark", remarkInput.getText().toString());
        intent.putExtra("Validator_exec_list", execList);
        intent.putExtra("Validator_Manager_list", managerList);
        intent.putExtra("Validator_VAL_USER_NAME", ((UserInfoFragment) fragments.get(totalSteps - 1)).getUserName());
        intent.putExtra("Validator_VAL_USER_CASTE", ((UserInfoFragment) fragments.get(totalSteps - 1)).getUserCaste());
        intent.putExtra("ValidatorUSERAGE", ((UserInfoFragment) fragments.get(totalSteps - 1)).getUserAge());
        intent.putExtra("Validator_VAL_USER_GENDER", ((UserInfoFragment) fragments.get(totalSteps - 1)).getUserGender());
        intent.putExtra("Validator_VAL_USER_PHONE", ((UserInfoFragment) fragments.get(totalSteps - 1)).getUserPhone());
        intent.putExtra("Validator_Answer_Json", answerJson);
        // answerChanged is only meaningful here because buildAnswerJson above has just run
        // applyAnswers, which sets it.
        intent.putExtra("is_answer_changed", answerChanged);
        startActivity(intent);
    }

    /**
     * Sets the source and prepares without blocking; the seek bar range and both time labels are
     * filled once onPrepared fires. Playback does not start until the play icon is tapped. An
     * IOException from setDataSource is only logged.
     */
    private void prepareAudio(String audioUrl) {

        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d("mcheck", "onPrepared: STRT");
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();

                    // The seek bar range is in milliseconds, so its progress can be passed
                    // straight to seekTo and formatTime.
                    seekBar.setMax(duration);
                    seekBar.setProgress(currentPosition);

                    currentTimeText.setText(formatTime(currentPosition));
                    totalTimeText.setText(formatTime(duration));
                    Log.d("mcheck", "onPrepared: END");
                }
            });

// Start preparing the media player asynchronously
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            Log.e("mcheck", "Error setting up media player: " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     * Merges the saved answers first, then writes one object per question in step order with q_id,
     * q_type_id and the answer as a JSON array. For example, question 12 of type 3 with response
     * ["2"] becomes {"q_id":"12","q_type_id":"3","answer":["2"]}.
     */
    private String buildAnswerJson() {
        JSONArray answerArray = new JSONArray();
        applyAnswers(questions,savedAnswerInfo);
        for (int i = 0; i < questions.size(); i++) {
            Question currentQuestion = (Question) questions.get(i);
            try {
                JSONObject answerObject = new JSONObject();
                answerObject.put("q_id", currentQuestion.getQuestion_id());
                answerObject.put("q_type_id", currentQuestion.getQuestion_type_id());
                // A question with no answer sends an empty one
                answerObject.put("answer", new JSONArray(currentQuestion.getResponse_answer() == null ? "[]" : currentQuestion.getResponse_answer()));
                answerArray.put(answerObject);
            } catch (JSONException e) {
                // A response that is not a JSON array aborts the whole build, rather than sending
                // a list with that question left out.
                throw new RuntimeException(e);
            }
        }
        Log.d("newCheck", "CreateAnswerJson: " + answerArray);
        return answerArray.toString();
    }

    /**
     * The player is created here, before loadSurvey, because prepareAudio reuses this instance.
     * The local question table is recreated before any question fragment is built.
     */
    private void initViews() {
        mediaPlayer = new MediaPlayer();
        role = PrefUtils.getString(this, "role");
        surveyDatabase = new SurveyDatabase(this);
surveyDatabase.recreateQuestionTable();
        progressBar = findViewById(R.id.segmented_progressbar);
        playIcon = findViewById(R.id.iv_play);
        commentIcon = findViewById(R.id.iv_comment);
        commentLayout = findViewById(R.id.commentEtValidator);
        backIcon = findViewById(R.id.ib_back);
        forwardIcon = findViewById(R.id.iv_forward);
        seekBar = findViewById(R.id.sb_seekbar);
        currentTimeText = findViewById(R.id.tv_currentTime);
        totalTimeText = findViewById(R.id.tv_totalTime);
        remarkInput = findViewById(R.id.remarkEt);
        nextButton = findViewById(R.id.btn_Next);
        prevButton = findViewById(R.id.btn_Prev);
        submitButton = findViewById(R.id.btn_Submit);

        execList = getIntent().getStringExtra("Validator_exec_list");
        managerList = getIntent().getStringExtra("Validator_Manager_list");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppUtils.toTitleCase("Select Section"));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        frameLayout = findViewById(R.id.frame_layout_validator);

        surveyId = getIntent().getStringExtra("SURVEY_ID");
        userId = getIntent().getStringExtra("USER_ID");
        validatorResponseId = getIntent().getStringExtra("Validator_Response_Id");

        // The same role value gates the submit button in showStep, so other roles can browse steps
        // but neither comment nor submit.
        if (!role.equals("5")) commentIcon.setVisibility(View.GONE);

        commentIcon.setOnClickListener(this::toggleCommentVisibility);
        playIcon.setOnClickListener(this::togglePlayPause);
        backIcon.setOnClickListener(this::rewind);
        forwardIcon.setOnClickListener(this::forward);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player. The refresh loop's own setProgress calls
                // report fromUser false, so they never seek back.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    currentTimeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Refreshes the seek bar and time labels every second while a player exists
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();

                        seekBar.setMax(duration);
                        seekBar.setProgress(currentPosition);

                        currentTimeText.setText(formatTime(currentPosition));
                        totalTimeText.setText(formatTime(duration));
                    }
                    // Rescheduled every second even while paused, so the loop keeps running until
                    // onDestroy sets mediaPlayer to null and the next tick stops it.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 0);

        setupButtonListeners();
        // Called last so every view and listener exists before the response callback starts using
        // them.
        loadSurvey(userId,validatorResponseId);
    }
    /**
     * Runs asynchronously, and Retrofit on Android delivers the callback on the main thread, so
     * the fragment transactions inside it run there. Each path through the callback dismisses the
     * progress dialog.
     */
    private void loadSurvey(String userId,String validatorResponseId) {
        AppUtils.showProgressDialog(ValidatorActivity.this, "Please wait Loading Survey.");
        Interface api = RetrofitClient.getClient("https://survey.company.example:8080/").create(Interface.class);
        Call<ResponseBody> call = api.POSTQuestionDataVAL(PrefUtils.getString(ValidatorActivity.this, "id"),"",1,validatorResponseId,userId,surveyId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppUtils.dismissProgressDialog();
                AppUtils.showShortToast(ValidatorActivity.this, t.getMessage());
                Log.d("Error", "onFailure: " +t.getMessage());
                // SocketTimeoutException and ConnectException are both IOExceptions, so they must
                // be tested before the IOException branch, or they would be reported as a generic
                // connection error.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(ValidatorActivity.this, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(ValidatorActivity.this, "No Connection Error", getString(R.string.error_connection), true);
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(ValidatorActivity.this, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(ValidatorActivity.this, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(ValidatorActivity.this, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    String resp = AppUtils.bodyText(response);
                    Log.d("validatorVAL", "VonResponseMAIN: " + resp);
                    try {
                        JSONObject responseJsonObject = new JSONObject(resp);
                        // result is compared as text, so only the exact string "true" builds the
                        // screen; anything else shows the server's reason.
                        if (responseJsonObject.getString("result").equals("true")) {
                            JSONArray jArrSurvey = responseJsonObject.getJSONArray("surveys");
                            // Only the first survey and its first survey_question block are used.
                            JSONObject jObjSurvey = jArrSurvey.getJSONObject(0);
                            JSONArray jArrSurveyQuestion = jObjSurvey.getJSONArray("survey_question");
                            JSONObject jObjSurveyQuestion = jArrSurveyQuestion.getJSONObject(0);
                            String surveyName = jObjSurveyQuestion.getString("name");
                            // This local surveyId comes from the response and shadows the intent
                            // field. Fragment tags use ValidatorActivity.this.surveyId, while this
                            // local value is passed as the fourth fragment argument.
                            String surveyId = jObjSurveyQuestion.getString("id");
                            String respondentName = jObjSurvey.getString("name");
                            String respondentEmail = jObjSurvey.getString("email");
                            String respondentAge = jObjSurvey.getString("age");
                            String respondentGender = jObjSurvey.getString("gender");
                            String respondentPhone = jObjSurvey.getString("phone");
                            String respondentCaste = jObjSurvey.getString("caste");
                            // The audio address is the server base concatenated with the file
                            // name, with no separator added between them.
                            String audioUrl = responseJsonObject.getString("surveys_url") + jObjSurvey.getString("audio_file_name");
                            Log.d("validatorVAL", "AUDIO URL : " + audioUrl);
                            prepareAudio(audioUrl);
                            String sharedAnswer = jObjSurvey.getString("answer");
                            answersArray = new JSONArray(sharedAnswer);
                            HashMap answerHashMap = new HashMap();
                            questions = new ArrayList();
                            questionArray = new Question[answersArray.length()];
                            for (int i = 0; i < answersArray.length(); i++) {
                                JSONObject answerJson = answersArray.getJSONObject(i);
                                // Each value packs the answer's position and text: for i = 3 and
                                // answer "[1]" the value is "3$[1]".
                                answerHashMap.put(answerJson.getString("q_id"), i + "$" + answerJson.getString("answer"));
                            }
                            SurveyInfoFragment f = new SurveyInfoFragment(surveyName, jObjSurvey.getString("state_name"), jObjSurvey.getString("district_name"), jObjSurvey.getString("loksabha_name"), jObjSurvey.getString("assembly_name"), jObjSurvey.getString("ward_name"), jObjSurvey.getString("area_name"));
                            // Added first so the survey-info fragment is index 0, the first step.
                            fragments.add(f);
                            locationJson = buildLocationArray(jObjSurvey);
                            String tag="ValidatorActivityTag" + ValidatorActivity.this.surveyId + "stateSection" ;

                            // commitNow attaches this fragment before the later transactions, so
                            // the container's add order matches fragments.
                            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_validator, f, tag).commitNow();
                            JSONArray questionJsonArr = jObjSurveyQuestion.getJSONArray("question");
                            JSONArray subQuestionJsonArr = jObjSurveyQuestion.getJSONArray("sub_question");
                            String assembly_id=jObjSurvey.getString("assembly_id");
                            String ward_id=jObjSurvey.getString("ward_id");
                            Log.d("validatorVAL", "ASSemblyId -> : " + assembly_id+" WArd Id = "+ward_id);

                            // Every sub-question is kept in allQuestions for id lookups. Only
                            // those flagged "1" for ward/assembly that also match the location
                            // become steps of their own through wardQuestions.
                            for (int j = 0; j < subQuestionJsonArr.length(); j++) {
                                JSONObject subQuestionJson = subQuestionJsonArr.getJSONObject(j);
                                        Question question = new Question(subQuestionJson);
                                allQuestions.add(question);
                                    String is_ward_assembly = subQuestionJson.getString("is_ward_assembly_question");
                                if(is_ward_assembly.equals("1")){
                                    // Keep sub-questions meant for this assembly/ward; "0" matches any
                                    if(( question.getAssembly_id()==null&&question.getWard_id()==null)||(question.getAssembly_id().trim().equalsIgnoreCase(assembly_id)&&question.getWard_id().trim().equalsIgnoreCase(ward_id))||(question.getWard_id().trim().equalsIgnoreCase("0")&&question.getAssembly_id().trim().equalsIgnoreCase(assembly_id))||(question.getWard_id().trim().equalsIgnoreCase(ward_id)&&question.getAssembly_id().trim().equalsIgnoreCase("0"))||(question.getAssembly_id().trim().equalsIgnoreCase("0")&&question.getWard_id().trim().equalsIgnoreCase("0"))){
                                        // For a response in assembly 14, ward 3: a question for
                                        // (14, 3), (14, 0), (0, 3) or (0, 0) is kept, while (15,
                                        // 3) or (14, 4) is dropped.
                                        wardQuestions.add(question);
                                        Log.d("validatorVAL", "SUBQnz WARD ADDED:" + j + " -> " +question.getQuestion_id()+" SIZE :"+wardQuestions.size());
                                    }
                                }
                            }
                            Log.d("validatorVAL", "DEV: " + surveyName + "" + surveyId + " " + locationJson);
                            for (int k = 0; k < questionJsonArr.length(); k++) {
                                JSONObject questionJson = questionJsonArr.getJSONObject(k);

                                        Question question = new Question(questionJson);
                                        questions.add(question);


                            }
                            // Location-matched sub-questions follow all main questions in the step
                            // order.
                            questions.addAll(wardQuestions);
                            ArrayList orderedQuestions=new ArrayList<>();

                            // Each question is placed first and then the chain its answer selects,
                            // so the chain follows its parent directly. collectSubQuestions
                            // appends to the same list and returns it.
                            for (int j = 0; j < questions.size(); j++) {
                                Question parentQuestion = (Question) questions.get(j);

                                if (parentQuestion == null) continue;
                                orderedQuestions.add(parentQuestion);
                                if (parentQuestion.getIs_sub_question().equals("1")) {
                                    orderedQuestions = collectSubQuestions(parentQuestion,orderedQuestions);
                                }

                            }
                            for (Question subQ : (ArrayList<Question>) orderedQuestions) {
                                Log.d("CHECKnewQ", "Question: " + subQ.getQuestion_id()+" _____ "+subQ.getQuestion_hint());
                            }
                         // The fragments below and buildAnswerJson both work on this ordered list,
                         // so fragment i and questions[i] are the same question.
                         questions=orderedQuestions;
                            totalSteps = questions.size();

                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                            for (int i = 0; i < totalSteps; i++) {
                                Question currentQuestion = (Question) questions.get(i);
                                String answer = currentQuestion.getResponse_answer();
                                String q_type_Id = currentQuestion.getQuestion_type_id();
                                // The fragment's index i is its position in questions, and the
                                // recorded answer is passed as its starting value.
                                MultipleSurveyQuestionFragment questionFragment = new MultipleSurveyQuestionFragment(i, q_type_Id, ValidatorActivity.this.surveyId, surveyId, ValidatorActivity.this, ValidatorActivity.this, questions, false, true, ValidatorActivity.this, locationJson.toString(), answer);
                                fragments.add(questionFragment);
                                transaction.add(R.id.frame_layout_validator, questionFragment, "ValidatorActivityTag" + ValidatorActivity.this.surveyId + i);
                            }

                            // Committed before the user-info fragment is added, so the user
                            // fragment stays last in both the container and fragments.
                            transaction.commitNow();
                            JSONArray jArrSurveyCaste = responseJsonObject.getJSONArray("survey_cast");
                            UserInfoFragment userFrag = new UserInfoFragment(respondentName, respondentEmail, respondentGender, respondentPhone, respondentCaste, respondentAge,jArrSurveyCaste);
                            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_validator, userFrag, tag + "USER").commitNow();

                            fragments.add(userFrag);
                            // Now counts the info, question and user fragments: 8 questions give
                            // 10 steps, indexes 0 to 9, with the user-info fragment at 9, which
                            // onSubmitClicked reads as totalSteps - 1.
                            totalSteps = fragments.size();
                            progressBar.setSegmentCount(totalSteps);
                            // currentStep starts at 1, so the first screen is index 0, the
                            // survey-info fragment.
                            showStep(currentStep-1);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            AppUtils.warnUser(ValidatorActivity.this, "Error", responseJsonObject.getString("reason"), true);
                        }
                        AppUtils.dismissProgressDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.dismissProgressDialog();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();

                }

            }
        });
    }
    /**
     * Splits on commas with no trimming: "1,3" gives ["1","3"] and "1, 3" gives ["1"," 3"].
     * String.split drops trailing empty parts, so "1,3," gives ["1","3"], while "" gives [""].
     */
    public ArrayList splitCommaList(String input) {
        // Split the input string using comma as the delimiter
        String[] parts = input.split(",");

        // Create a list from the array of parts
       List<String> stringList = Arrays.asList(parts);

        // Convert the list to ArrayList
        ArrayList arrayList = new ArrayList<>(stringList);

        // Print the result
        System.out.println("list from comma separated String : " + arrayList);
return arrayList;
    }
    /**
     * Returns the sub_qid of the option at the given index, or -1 when the index is out of range
     * or the JSON or key cannot be read. getInt also accepts a numeric string such as "37".
     */
    public int getSubQid(String jsonString, int index) {
        try {
            // Parse the JSON array
            JSONArray jsonArray = new JSONArray(jsonString);

            // Validate the index
            if (index >= 0 && index < jsonArray.length()) {
                // Retrieve the JSON object at the specified index
                JSONObject jsonObject = jsonArray.getJSONObject(index);

                // Get the "sub_qid" value
                int subQId = jsonObject.getInt("sub_qid");

                return subQId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
return -1;
    }
    /**
     * For each saved answer, finds the first question with the same id and rewrites its response
     * as a JSON array string. Types "14" and "15" keep a value that already parses as an array and
     * wrap anything else, so "hello" becomes ["hello"]. Every other type is split on commas, so
     * "2,4" becomes ["2","4"]. Saved answers whose id matches no question are ignored.
     */
    public void applyAnswers(List originalList,List answerList) {
            for (SurveyQuestionInformation answer : (List<SurveyQuestionInformation>)answerList) {
                for (Question question : (List<Question>)originalList) {
                    if (question.getQuestion_id().equals(answer.getQuestion_Id())) {
                        String questionTypeId=question.getQuestion_type_id();
                        String questionAnswer;
                        if(questionTypeId.equals("14")||questionTypeId.equals("15")){
                            questionAnswer=answer.getValue();
                            // Plain text is sent whole in a one-element array, as buildAnswerJson reads an array
                            try {
                                new JSONArray(questionAnswer);
                            } catch (JSONException e) {
                                questionAnswer=new JSONArray().put(questionAnswer).toString();
                            }
                        }else {
                            ArrayList answers = splitCommaList(answer.getValue());

                       questionAnswer=new JSONArray(answers).toString();
                        }

                        if(!answerChanged) {
                            // The comparison is on text, so the new string must equal the recorded
                            // response exactly to count as unchanged.
                            if (!questionAnswer.equals(question.getResponse_answer())) {
                                answerChanged = true;
                            }
                        }
                        question.setResponse_answer(questionAnswer);
                        // Stops at the first question with this id, so a duplicate id further down
                        // the list is never updated.
                        break;
                    }
                }

        }
    }

    @Override
    public void onOptionSelected(Options option) {

    }
    /**
     * Takes a zero-based fragment index. Buttons are reset first and then narrowed: index 0 hides
     * previous, the last index hides next and shows submit only for role "5". Any other index is
     * titled by its own index, which equals the question's 1-based position because index 0 is the
     * info fragment. The commit is asynchronous, unlike the commitNow calls used while building.
     */
    public void showStep(int qId) {
        int sId = qId + 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            progressBar.setCompletedSegments(sId);
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        if (qId == 0) {
            toolbar.setTitle("Select Section");
            prevButton.setVisibility(View.GONE);

        } else if (qId == totalSteps - 1) {
            toolbar.setTitle("User Information");
            nextButton.setVisibility(View.GONE);

            if (role.equals("5")) {
                submitButton.setVisibility(View.VISIBLE);
            }
        } else{
            toolbar.setTitle("Question "+qId+" :");

        }
        Log.d("FragLoadVALID", "qID " + qId + "| sId " + qId + "| FRAGSIZE " + fragments.size() + "| CURR " + qId);
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            // Only the fragment at the requested index is shown; every other one stays added but
            // hidden, which keeps its state between steps.
            if (i == qId) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }
    /**
     * FLAG_SECURE blocks screenshots and keeps the window off non-secure displays. initViews must
     * follow setContentView so its findViewById calls find the layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validator);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
    }

    /**
     * The player is stopped and released only if it is playing at that moment. The field is nulled
     * either way so the refresh loop ends on its next tick.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The seek bar refresh runs while a player exists; without one it stops
        mediaPlayer = null;
    }

    /**
     * Any menu item, including the toolbar's up arrow, triggers a back press and then stops and
     * releases the player if it is currently playing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }
}
