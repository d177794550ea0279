/*
 * Runs a survey screen: it reads cached survey JSON from a file and builds the question list for
 * the chosen survey and language, including the ward/assembly sub-questions that match the
 * selected section. It then shows one question fragment at a time in a shared container. onCreate
 * reads the intent extras and starts SurveyLoadTask. That task parses the questions in the
 * background, creates the first ten hidden fragments on the UI thread, and hands off to
 * onSurveyLoaded, which creates the remaining fragments, builds tabs and wires Next, Previous and
 * Submit. The questions list, the parallel fragments list, totalQuestions, the one-based
 * currentQuestion, the tabs and the progress segments must stay aligned by index. Answers are read
 * back from SurveyDatabase by question id to validate required questions and to choose branching
 * follow-ups.
 */
package com.miriria.rudras.Initial_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.miriria.rudras.Fragments.MultipleSurveyQuestionFragment;
import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.Model.Survey.Question;
import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;
import com.miriria.rudras.Model.Survey.SurveyUserInformation;
import com.miriria.rudras.R;

import app.survey.CheckBoxAdapter;
import app.survey.RadioOptionAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;
import app.survey.util.SurveyDatabase;
import app.survey.util.SurveyRegistry;
import app.survey.data.SurveyJsonData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * Each question fragment is constructed with this activity passed in several host and listener
 * positions. As a result, the activity both owns navigation state and receives option events from
 * the fragments.
 */
public class SurveyMainActivity extends AppCompatActivity  implements RadioOptionAdapter.OptionHost, CheckBoxAdapter.OptionCheckListener, RadioOptionAdapter.OptionSelectedListener {

    private TabLayout tabLayout;
    private AppCompatButton nextButton;
    private AppCompatButton previousButton;
    private AppCompatButton submitButton;
    private TextView senderNameView;
    private SegmentedProgressBar progressBar;
    private TextView dateView;


    /**
     * Holds the fragment for questions.get(i) at index i, so every insert or remove in questions
     * must be mirrored here. It is a raw list, so showQuestion casts its elements to Fragment.
     */
    private LinkedList fragments;
    /**
     * One-based position of the visible question; the zero-based index into questions and
     * fragments is currentQuestion - 1.
     */
    private int currentQuestion = 1;
    /**
     * Starts from the QUESTION_COUNT extra and is overwritten with the loaded list size once a
     * language entry matches. It is then increased when a follow-up is inserted and decreased for
     * each cascaded removal.
     */
    private int totalQuestions = 0;


    String emptyText = "";
    private String answerInput = "";

    /**
     * Display order: the language's main questions first, then the ward/assembly sub-questions
     * that match the section, with follow-ups inserted after the question that branches to them.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    /**
     * Every sub_question for the language, whether or not it matches the section;
     * findSubQuestionById searches this pool when a branching answer names a sub_qid.
     */
    private ArrayList<Question> subQuestions = new ArrayList<>();
    private String currentTypeId = "";
    private String questionLanguage = "English";
    private String surveyId = "";
    private String surveyLanguageId = "";
    private String sectionData;

    Activity activity;

    private ArrayList<SurveyUserInformation> userInfos = new ArrayList<>();
    private ArrayList<SurveyQuestionInformation> questionInfos = new ArrayList<>();

    private String currentAnswer = "";

    private String pendingValue = "";
    private String lastValue = "";

    /**
     * Set by the load task from the survey's is_all_question_compulsory flag; when true,
     * isAnswerValid treats every question as required.
     */
    private Boolean allQuestionsCompulsory = false;
    private long loadStartTime = 0;
    private long loadEndTime = 0;

    private File logFile=null;

    /**
     * Content view used as the Snackbar anchor when a required answer is missing.
     */
    private View rootView;

    /**
     * Stores answers by question id; navigation, validation and branching read answers from here
     * rather than from the fragments.
     */
    private SurveyDatabase surveyDb;

    private MultipartBody.Part pendingCallback =null;
    private RequestBody mediaHolder=null;

    private MultipleSurveyQuestionFragment currentFragment = null;

    /**
     * Only collects inputs and starts loading; the navigation buttons get no listeners until
     * onSurveyLoaded succeeds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_main);


        activity=this;
        SurveyRegistry.getInstance().register(this);
        rootView = this.findViewById(android.R.id.content);

        // Section data is expected to be a JSON array whose entries at positions 3 and 4 carry
        // assembly_id and ward_id; the load task reads those to filter sub-questions.
        sectionData=getIntent().getStringExtra("select_section_data");

        totalQuestions = getIntent().getIntExtra("QUESTION_COUNT", 0);
        questionLanguage = getIntent().getStringExtra("QUESTION_LANGUAGE");
        surveyId = getIntent().getStringExtra("SURVEY_ID");
        surveyLanguageId = getIntent().getStringExtra("SURVEY_LANGUAGE_ID");
        Log.d("Arlen", "surveyLanguageID: " + surveyLanguageId);

        this.surveyDb = new SurveyDatabase(this);
        List<SurveyJsonData> jsonDatas = surveyDb.getAllJsonData();
        Log.d("CorinTest", "JSONZ:" + jsonDatas.toString());
        for (SurveyJsonData data : jsonDatas) {
            String questionsJson = data.getJsonString();
            Log.d("CorinTest", "JSONZ:" + questionsJson);
        }

        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are kept for progress display only; onSurveyLoaded also swallows touches on each
        // tab.
        tabLayout.setEnabled(false);

        AppUtils.hideKeyboard(this);
        nextButton = findViewById(R.id.btnNext);
        previousButton = findViewById(R.id.btnPrevious);
        submitButton = findViewById(R.id.btnSubmit);
        dateView = findViewById(R.id.tvDate);
        dateView.setText(AppUtils.getCurrentDate());
        senderNameView = findViewById(R.id.tvSenderName);
        senderNameView.setText(PrefUtils.getString(this, "first_name"));
        surveyDb.recreateQuestionTable();
        progressBar = findViewById(R.id.segmented_progressbar);


        Log.d("QuetionCount", "onCreate1: " + questions.size() + " " + subQuestions.size());
        // The dialog is dismissed at the end of onSurveyLoaded on both success and failure.
        AppUtils.showProgressDialog(this, "Loading Survey Please Wait...");
        loadSurvey();
    }

    public void loadSurvey(){
        new SurveyLoadTask(this, surveyId, surveyLanguageId).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * An inner class, so it writes the activity's questions, subQuestions, totalQuestions and
     * allQuestionsCompulsory directly from the background thread. It reports completion through
     * deliverResult.
     */
    public class SurveyLoadTask extends AsyncTask<Void, Void, Boolean>{
        private SurveyMainActivity activity;
        private String surveyId;
        private String languageId;
        private String responseJson;

        public SurveyLoadTask(SurveyMainActivity activity, String surveyId, String languageId) {
            this.activity = activity;
            this.surveyId = surveyId;
            this.languageId = languageId;
        }

        /**
         * Returns false if any step throws, including a missing file, malformed JSON or a missing
         * key. Questions added before the failure stay in the lists.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
            // A missing or empty file yields an empty string, which JSONObject rejects, so the
            // task reports failure.
            responseJson=readLogFile();
            JSONObject jsonObject = new JSONObject(responseJson);


            JSONArray surveySections = jsonObject.getJSONArray("surveys");


            for (int i = 0; i < surveySections.length(); i++) {
                JSONObject surveySection = surveySections.getJSONObject(i);
                String currentSurveyID = surveySection.getString("id");
                // Only the survey whose id equals the SURVEY_ID extra is read; other entries are
                // skipped.
                if (currentSurveyID.equals(surveyId)) {
                    String isAllQuestionsCompulsory = surveySection.getString("is_all_question_compulsory");
                    Log.d("testerr", "initFunction: " + isAllQuestionsCompulsory);
                    // Any value other than "0" makes every question compulsory.
                    allQuestionsCompulsory = !isAllQuestionsCompulsory.equals("0");
                    JSONArray surveyQuestions = surveySection.getJSONArray("survey_question");

                    for (int i2 = 0; i2 < surveyQuestions.length(); i2++) {
                        JSONObject surveyQuestion = surveyQuestions.getJSONObject(i2);
                        String languageID = surveyQuestion.getString("id");

                        // Within the survey, the language entry is picked by comparing its id to
                        // SURVEY_LANGUAGE_ID.
                        if (languageID.equals(languageId)) {
                            JSONArray questions = surveyQuestion.getJSONArray("question");
                            JSONArray subQuestions = surveyQuestion.getJSONArray("sub_question");
                            for (int i3 = 0; i3 < questions.length(); i3++) {

                                JSONObject questionJson = questions.getJSONObject(i3);
                                Log.d("CorinTestNew", "QNzADDED:" + i3 + " -> " + questionJson.toString() + " SIZE :" + SurveyMainActivity.this.questions.size());
                                Question question=new Question(questionJson);
                                SurveyMainActivity.this.questions.add(question);
                            }
                            for (int i4 = 0; i4 < subQuestions.length(); i4++) {

                                JSONObject subQuestionJson = subQuestions.getJSONObject(i4);
                                Log.d("CorinTest", "SUBQnz:" + i4 + " -> " + subQuestionJson.toString());


                                Question question=new Question(subQuestionJson);
                                SurveyMainActivity.this.subQuestions.add(question);
                                // The section array is parsed for each sub-question. If it has
                                // fewer than five entries or lacks these keys, a JSONException
                                // fails the whole load.
                                JSONArray jsonArray = new JSONArray(sectionData);
                                JSONObject jsonObject1 = jsonArray.getJSONObject(3);
                                String selectedAssemblyId = jsonObject1.getString("assembly_id").trim();
                                String selectedWardId = jsonArray.getJSONObject(4).getString("ward_id").trim();

                                // Ward/assembly sub-questions join the list only when they match the selected section
                                if (subQuestionJson.getString("is_ward_assembly_question").equals("1")) {
                                    // For example, with section assembly "12" and ward "5", a
                                    // sub-question tagged (12, 5), (12, 0), (0, 5) or (0, 0) is
                                    // shown, while one tagged (7, 0) stays only in subQuestions.
                                    if ((question.getAssembly_id() == null && question.getWard_id() == null)
                                            || (question.getAssembly_id().trim().equalsIgnoreCase(selectedAssemblyId) && question.getWard_id().trim().equalsIgnoreCase(selectedWardId))
                                            || (question.getWard_id().trim().equalsIgnoreCase("0") && question.getAssembly_id().trim().equalsIgnoreCase(selectedAssemblyId))
                                            || (question.getWard_id().trim().equalsIgnoreCase(selectedWardId) && question.getAssembly_id().trim().equalsIgnoreCase("0"))
                                            || (question.getAssembly_id().trim().equalsIgnoreCase("0") && question.getWard_id().trim().equalsIgnoreCase("0"))) {
                                        SurveyMainActivity.this.questions.add(question);
                                        Log.d("CorinTestNew", "SUBQnz WARD ADDED:" + i4 + " -> " + subQuestionJson.toString() + " SIZE :" + SurveyMainActivity.this.questions.size());

                                    }
                                }
                            }

                            // Counted after the main questions and the matched sub-questions are
                            // all in the list, so it sizes the progress bar and fragments below.
                            totalQuestions=SurveyMainActivity.this.questions.size();
                            // Views and fragment transactions belong to the main thread; this runs
                            // there before onPostExecute, which is posted after it, and adds the
                            // fragments at once so that onSurveyLoaded finds them.
                            activity.runOnUiThread(() -> {
                                progressBar.setSegmentCount(totalQuestions);
                                fragments = new LinkedList();

                                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                Log.d("QuetionCount", "onCreate: " + totalQuestions);
                                // Only the first ten fragments are created here; onSurveyLoaded
                                // creates indices 10 and above. For 14 questions, indices 0 to 9
                                // are created here and 10 to 13 later.
                                for (int i3 = 0; i3 < Math.min(10, totalQuestions); i3++) {
                                    // A local type id, so this leaves the currentTypeId set below as it is
                                    String typeId = SurveyMainActivity.this.questions.get(i3).getQuestion_type_id();
                                    MultipleSurveyQuestionFragment mq = new MultipleSurveyQuestionFragment(i3, typeId,
                                            surveyId, languageId, activity, activity,
                                            activity.questions, true, activity, activity.sectionData);
                                    SurveyMainActivity.this.fragments.add(i3, mq);
                                    transaction.add(R.id.output, mq, "MultipleSurveyQuestionFragmentTag_" + i3 + "_" + surveyId);
                                    transaction.hide(mq); // Hides fragments
                                }
                                transaction.commitNow();
                            });


                            // Type of the first question, since currentQuestion is still 1. An
                            // empty questions list makes get throw here, and the task reports
                            // failure.
                            activity.currentTypeId = SurveyMainActivity.this.questions.get(currentQuestion - 1).getQuestion_type_id();
                            Log.d("newField", "onCreate: " + currentTypeId);
                            // Leaves only the language loop; the outer loop keeps scanning the
                            // remaining surveys.
                            break;

                        }

                    }

                }

            }
            return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.d("ErrorTrack","ERROr"+e.getMessage());
                return false;
            }
        }

        /**
         * Runs on the main thread after doInBackground, which posted the fragment-creating
         * runnable earlier, so the first fragments exist by then.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            deliverResult(success);
        }

        protected void deliverResult(Boolean result) {
            activity.onSurveyLoaded(result);
        }
    }


    /**
     * Linear scan comparing question id strings; the Next handler uses it to avoid inserting the
     * same follow-up twice.
     */
    private Boolean hasQuestionWithId(String questionId) {
        for (Question ques : questions) {
            if (ques.getQuestion_id().equals(questionId)) {
                return true;
            }
        }
        return false;
    }





    /**
     * Reads log.txt from the "jordan" folder in the app's external files directory. Lines are
     * joined with no separator. On a read error the failure is logged and whatever was read so far
     * is returned.
     */
    private String readLogFile()
    {
        // Reads the fixed path jordan/log.txt under the app-specific external files directory.
        String basePath = getExternalFilesDir(null).getAbsolutePath()+"/jordan/";
        File file = new File(basePath, "log.txt");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            // Because newlines are dropped, JSON split across lines is still parsed as one text.
            while ((line = br.readLine()) != null) {
                text.append(line);

            }
            br.close();

        } catch (IOException e) {
            Log.d("FileData", "saveResponseInLocalFile1: "+e.getMessage());
            Log.d("FileData", "saveResponseInLocalFile2: "+e.toString());
        }

        return text.toString();
    }
    /**
     * On success, finishes the fragment set, shows the first question, builds the tabs and
     * attaches all button handlers; the dialog is dismissed either way.
     */
    public void onSurveyLoaded(boolean success)
    {
        if(success)
        {
            Log.d("ASYNC","SUCCESS ");
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Log.d("QuetionCount", "onCreate: " + totalQuestions);
            // Starts at min(10, total) so it continues exactly where the load task's first batch
            // stopped.
            for (int i = Math.min(10, totalQuestions); i < totalQuestions; i++) {

                // Reassigns currentTypeId each iteration, so after the loop it holds the type of
                // the last fragment created here.
                currentTypeId = questions.get(i).getQuestion_type_id();
                MultipleSurveyQuestionFragment mq = new MultipleSurveyQuestionFragment(i, currentTypeId, surveyId, surveyLanguageId, this, this, questions, true, this, sectionData);
                fragments.add(i, mq);
                transaction.add(R.id.output, mq, "MultipleSurveyQuestionFragmentTag_" + i + "_" + surveyId);
                transaction.hide(mq); // Hides fragments
            }
            transaction.commitNow();


            // Passes the same index as previous and current, so question 1 is hidden and shown in
            // one transaction and ends up visible.
            showQuestion(currentQuestion - 1, currentQuestion - 1, currentTypeId, surveyId, surveyLanguageId);

            for (int i = 0; i < totalQuestions; i++) {
                // Tab labels are zero-based: five questions give Q 0 to Q 4.
                tabLayout.addTab(tabLayout.newTab().setText("Q " + i));
            }
            // Tabs only show progress, so touches on them are consumed
            ViewGroup vg = (LinearLayout) tabLayout.getChildAt(0);
            for (int i = 0; i < vg.getChildCount(); i++) {
                vg.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            // With one question only Submit shows; with none all three buttons are gone; otherwise
            // the first screen offers only Next.
            if (totalQuestions <= 1) {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
                if (totalQuestions > 0) {
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.GONE);
                }
            } else if (currentQuestion < totalQuestions) {
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            }
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A required question without a stored non-blank answer stops here with a
                    // Snackbar.
                    if (!isAnswerValid(currentQuestion)) return;

                    SurveyQuestionInformation sqi = surveyDb.getQuestionById(questions.get(currentQuestion - 1).getQuestion_id());
                    Question question = questions.get(currentQuestion - 1);
                    int choice = -1;
                    int subQid = -1;
                    // Branching applies only to questions flagged is_sub_question "1" that already
                    // have a stored answer.
                    if (question.getIs_sub_question().equals("1") && sqi != null) {
                        // The stored value is a one-based option position: value "2" picks
                        // option_json entry 1, whose sub_qid names the follow-up. A non-numeric
                        // value throws NumberFormatException.
                        choice = Integer.valueOf(sqi.getValue()) - 1;
                        subQid = getSubQuestionId(question.getOption_json(), choice);
                        Question sub = findSubQuestionById(subQid);
                        // A sub_qid of 0 means the chosen option leads nowhere, so follow-ups
                        // inserted earlier for this question's other options are removed.
                        if (subQid == 0) {
                            questions = removeDependentQuestions(question, currentQuestion - 1);
                        }
                        if (sub != null) {
                            Log.d("CorinTest", "nextQnn: " + sub.getQuestion_id() + sub.getOption_json());
                            // A follow-up already in the list is not inserted again, unless the
                            // current question is the last one.
                            if (!(currentQuestion < totalQuestions && hasQuestionWithId(subQid+""))) {
                                Log.d("CorinTest", "PASSED_NEWLOGIC --> quesCount : " + currentQuestion);
                                Log.d("CorinREC", "CALLED REC  ");
                                questions = removeDependentQuestions(question, currentQuestion - 1);
                                // Removes follow-ups from a previous answer first, then places the
                                // new one right after the current question. For example, on
                                // question 3 a follow-up becomes question 4.
                                questions.add(currentQuestion, sub);

                                currentTypeId = sub.getQuestion_type_id();

                                currentFragment = new MultipleSurveyQuestionFragment(currentQuestion,
                                        currentTypeId, surveyId, surveyLanguageId,
                                        SurveyMainActivity.this, SurveyMainActivity.this, questions,
                                        true, SurveyMainActivity.this,
                                        sectionData);
                                String TAG = "MultipleSurveyQuestionFragmentTag_" + subQid + "_" + surveyId;

                                // Committed asynchronously and added without being hidden; the
                                // showQuestion call at the end of this click decides which
                                // fragment is visible.
                                getSupportFragmentManager().beginTransaction().add(R.id.output, currentFragment, TAG).commit();
                                fragments.add(currentQuestion, currentFragment);


                                // Grows the progress bar and tab row by one so their indices stay
                                // aligned with questions.
                                totalQuestions=totalQuestions+1;
                                progressBar.setSegmentCount(totalQuestions);
                                tabLayout.addTab(tabLayout.newTab().setText("Q " + (totalQuestions-1)));
                            }
                        }
                        Log.d("CorinTest", "getVAlue: " + sqi.getValue() + "\nIs Sub Qn :" + question.getIs_sub_question() + "\n " + question.getOption_json() + "\nsubQid : " + subQid);
                    }
                    Log.d("2Arlen122", "quetionTypeID: "+currentTypeId);
                    Log.d("2Arlen122", "quesCount: " + currentQuestion);


                    nextButton.setBackgroundColor(getResources().getColor(R.color.black));

                    // Chooses the buttons for the new position. With 5 questions on question 3, it
                    // moves to 4 and keeps Next. On question 4, it moves to 5, the last question,
                    // and shows Submit instead.
                    if (currentQuestion < totalQuestions - 1) {
                        currentQuestion++;
                        tabLayout.getTabAt(currentQuestion - 1).select();
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                    } else {
                        currentQuestion++;

                        if (questions.get(currentQuestion - 1).getIs_sub_question().equals("1")) {
                            Log.d("CorinTest", "NEXT Qn : IS SUB QUESn");
                        }
                        nextButton.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        tabLayout.getTabAt(currentQuestion - 1).select();
                    }
                    currentTypeId = questions.get(currentQuestion - 1).getQuestion_type_id();
                    Log.d("BTN_NEXT", "onClick: " + surveyId + questions.get(currentQuestion - 1).getQuestion_id() + currentTypeId + currentAnswer);
                    Log.d("q2", "currentAnswer: " + currentAnswer);


                    // Hides the question just left (index currentQuestion - 2) and shows the new
                    // one.
                    showQuestion(currentQuestion - 2, currentQuestion - 1, currentTypeId, surveyId, surveyLanguageId);
                }
            });
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On question 3, it goes back to 2 and keeps Previous; on question 2, it goes
                    // back to 1 and hides Previous.
                    if (currentQuestion > 2) {
                        currentQuestion--;
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        nextButton.setText("Next");
                    } else {
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        nextButton.setText("Next");
                        currentQuestion--;
                    }
                    tabLayout.getTabAt(currentQuestion - 1).select();

                    Log.d("Arlen", "quetionTypeID: " + currentTypeId);

                    currentTypeId = questions.get(currentQuestion - 1).getQuestion_type_id();


                    // After the decrement, index currentQuestion is the question just left, so it
                    // is hidden and index currentQuestion - 1 is shown.
                    showQuestion(currentQuestion, currentQuestion - 1, currentTypeId, surveyId, surveyLanguageId);
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit applies the same required-answer check as Next.
                    if (!isAnswerValid(currentQuestion)) return;

                    Log.d("Arlen", "AudioFileURL: " + PrefUtils.getString(SurveyMainActivity.this, "filename"));
                    questionInfos = surveyDb.getAllQuestions();
                    for (int i = 0; i < questionInfos.size(); i++) {
                        Log.d("MyTagM", "QuestionInfo : Servey ID" + questionInfos.get(i).getSurveyID()
                                + ", Question Id " + questionInfos.get(i).getQuestion_Id()
                                + ", Question Index " + i + " , Question TYpe Id" + questionInfos.get(i).getQuestion_Type_Id()
                                + " , Type" + questionInfos.get(i).getType()
                                + " , Values" + questionInfos.get(i).getValue());
                    }
                    for (int i = 0; i < userInfos.size(); i++) {
                        Log.d("MyTagM", "User Info: " + userInfos.get(i).getId()
                                + " " + userInfos.get(i).getUserfield_name()
                                + " " + userInfos.get(i).getUserfield_value());
                    }

                        // If the last question branches to a follow-up, the Next handler is run to
                        // insert it and move to it. UserInfoActivity is still started in this same
                        // click.
                        SurveyQuestionInformation sqi = surveyDb.getQuestionById(questions.get(currentQuestion - 1).getQuestion_id());
                        Question question = questions.get(currentQuestion - 1);

                        if (question.getIs_sub_question().equals("1") && sqi != null) {
                            int choice = Integer.valueOf(sqi.getValue()) - 1;
                            int subQid = getSubQuestionId(question.getOption_json(), choice);
                            Question sub = findSubQuestionById(subQid);
                            if (sub != null) {
                                Log.d("CorinTest", "SUBMIT Qn : IS SUB QUESn SO NEXT BTN CALLED");
                                nextButton.callOnClick();
                            }
                        }


                        // Passes on the survey id, language and section data from this activity's
                        // intent to the next screen.
                        Intent intent = new Intent(SurveyMainActivity.this, UserInfoActivity.class);
                        intent.putExtra("SURVEY_ID", surveyId);
                        intent.putExtra("QUESTION_LANGUAGE", questionLanguage);
                        intent.putExtra("SURVEY_LANGUAGE_ID", surveyLanguageId);
                        intent.putExtra("select_section_data",getIntent().getStringExtra("select_section_data"));
                        startActivity(intent);
                    }
            });
        }
        else{
            Log.d("ASYNC","FAILED ");
        }

        AppUtils.dismissProgressDialog();


    }
    /**
     * Uses zero-based indices into fragments. Only visibility changes; fragments stay attached
     * while hidden.
     */
    public void showQuestion(int prevQuesCount, int quesCount, String questionTypeID, String surveyID, String surveyLanguageID) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Marks segments up to and including the shown question: index 2 marks 3 segments done.
        progressBar.setCompletedSegments(quesCount + 1);

        Log.d("FragLoadCorin", "qID " + quesCount + " | qTypeId " + questionTypeID + " | sId " + quesCount + " | sLandId " + questionTypeID);

        // LinkedList.get throws for an index past the end rather than returning null, so this
        // branch applies only to a stored null element.
        if (fragments.get(quesCount) == null)
            fragments.add(quesCount, new MultipleSurveyQuestionFragment(quesCount, questionTypeID, surveyID, surveyLanguageID, this, this, this, this.sectionData));
        transaction.hide((Fragment) fragments.get(prevQuesCount));
        transaction.show((Fragment) fragments.get(quesCount));
        // Runs synchronously, so the visibility change is applied before the click handler
        // returns.
        transaction.commitNow();
    }

    /**
     * Matches on the string form of the id, so -1 from a failed lookup matches no normal id.
     */
    private Question findSubQuestionById(int subQid) {

        for (Question sub : subQuestions) {
            if (sub.getQuestion_id().equals(subQid + "")) {
                return sub;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the index is outside the option array or when the JSON or its sub_qid is
     * unreadable. A stored value of "0" gives index -1 and therefore -1.
     */
    public int getSubQuestionId(String jsonData, int index) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if (index >= 0 && index < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                return jsonObject.getInt("sub_qid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Takes the one-based question number. A question is required if is_required is not "0" or the
     * whole survey is compulsory, and a required question passes only with a stored value that is
     * not blank.
     */
    private boolean isAnswerValid(int quesCount) {
        boolean CurrentQuesIsCompulsory = !questions.get(quesCount - 1).getIs_required().equals("0");
        if (allQuestionsCompulsory) {
            CurrentQuesIsCompulsory = true;
        }
        Log.d("FragLoadCorin", "IS REQ: " + CurrentQuesIsCompulsory);

        if (CurrentQuesIsCompulsory) {
            SurveyQuestionInformation sqi = surveyDb.getQuestionById(questions.get(quesCount - 1).getQuestion_id());

            if (sqi != null && !sqi.getValue().trim().equals("")) {
                Log.d("FragLoadCorin", "quetionTypeID: " + quesCount + " || " + sqi.getValue());

                return true;
            } else {
                Snackbar.make(this, rootView, "Please Answer The Question To Proceed.", Snackbar.LENGTH_SHORT).show();
                Log.d("FragLoadCorin", "quetionTypeID: NullVAlue");
                return false;
            }

        }
        return true;
    }

    /**
     * Adjusts the buttons as soon as an option is tapped on a branching question. An option with a
     * follow-up shows Next so the follow-up can be inserted; an option with sub_qid "0" on the
     * last question shows Submit. A "0" option on any other question leaves the buttons as they
     * are.
     */
    @Override
    public void onOptionSelected(Options option) {
        Log.d("CorinTest","OPTION:"+option.getSub_qid()+"  "+option.getValue());
        Question question = questions.get(currentQuestion - 1);

        if (question.getIs_sub_question().equals("1")) {


            if(!option.getSub_qid().equals("0")) {
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
            else
            {

                if(currentQuestion==totalQuestions && option.getSub_qid().equals("0"))
                {
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Scans from the given index for questions whose id matches any option's sub_qid and removes
     * each with its own follow-ups. It returns the same questions list it modified.
     */
    private ArrayList removeDependentQuestions(Question question, int quesCount) {
        Log.d("CorinREC", "INSIDE REC 1  ");
        for (Options option : question.getOptionsArrayList()) {
            for (int i = quesCount; i < questions.size(); i++) {
                Log.d("CorinREC", "COMP" + questions.get(i).getQuestion_id() + " " + option.getSub_qid());
                if (questions.get(i).getQuestion_id().equals(option.getSub_qid())) {
                    removeQuestionCascade(questions.get(i), i);
                }
            }
        }
        return questions;
    }

    /**
     * Removes the follow-ups found after this question before removing the question itself.
     * Because those follow-ups sit after it, their removal does not shift this question's index.
     */
    private void removeQuestionCascade(Question question, int quesCount) {
        Log.d("CorinREC", "INSIDE REC 2 " + quesCount + "Deleted");
        for (Options option : question.getOptionsArrayList()) {
            for (int i = quesCount; i < questions.size(); i++) {
                if (questions.get(i).getQuestion_id().equals(option.getSub_qid())) {
                    removeQuestionCascade(questions.get(i), i);
                }
            }
        }

        // Keeps questions, fragments, totalQuestions, progress segments and tabs aligned, and
        // deletes the stored answer so validation and branching cannot read it again.
        questions.remove(quesCount);
        fragments.remove(quesCount);
        totalQuestions--;
        surveyDb.deleteQuestion(question.getQuestion_id());
        progressBar.setSegmentCount(totalQuestions);
        tabLayout.removeTab(tabLayout.getTabAt(quesCount));
    }
}
