/*
 * Shows a single survey question, picks the input widget that fits its type, and writes each
 * answer to a local SurveyDatabase keyed by question id. onCreateView inflates the layout, opens
 * the database, binds every view and then calls loadSurveyData. When needed, loadSurveyData fills
 * the question list from a JSON text file before passing questionIndex and questionTypeId to
 * showQuestionType. Each show method hides the other type containers and sets the question text.
 * If hasSavedAnswer is true, it restores savedAnswerJson. It then attaches listeners that insert a
 * row on the first answer and update it afterwards. Every show method depends on the fields set in
 * bindViews and on answerDatabase, so that setup must run first.
 */
package com.miriria.rudras.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.ImageChoiceAdapter;
import app.survey.CheckBoxAdapter;
import app.survey.QuestionFourteenAdapter;
import app.survey.QuestionSixteenAdapter;
import app.survey.RadioOptionAdapter;
import app.survey.RatingAdapter;
import app.survey.util.RecyclerItemClickListener;
import app.survey.util.SurveyDatabase;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.miriria.rudras.R;
import com.miriria.rudras.Model.RatingArrayListModel;
import com.miriria.rudras.Model.Survey.Image64Based;
import com.miriria.rudras.Model.Survey.Options;
import com.miriria.rudras.Model.Survey.QSum;
import com.miriria.rudras.Model.Survey.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives two callbacks: ImageChoiceAdapter calls onAnswerSelected for type 11 choices, and
 * QuestionFourteenAdapter calls onPointsChanged when type 14 points change.
 */
public class MultipleSurveyQuestionFragment extends Fragment implements ImageChoiceAdapter.OnAnswerSelectedListener, QuestionFourteenAdapter.PointsChangeListener {
    /**
     * Read only inside tickTask, together with elapsedMillis.
     */
    long intervalMillis = 1000;
    long elapsedMillis = 0;
    /**
     * Replaced with a new five-column grid manager each time loadImageGrid runs.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Assigned in bindViews. sumErrorText and sumText are changed only by onPointsChanged. The
     * other question labels each belong to a single question type layout.
     */
    private TextView labelText, questionText, questionTypeThreeText, questionTwoText, questionFiveText, minValueText, maxValueText, questionElevenText, questionNineText, questionTenText, questionTypeElevenText, questionTwelveText, falseText, trueText, yesText, noText, questionThirteenText, sumErrorText, questionFourteenText, sumText, questionFifteenText, questionSixteenText;
    /**
     * singleLineInput and multiLineInput serve type 7, dateInput type 9, textInputBox type 13 and
     * noInputBox the "No" explanation of type 15.
     */
    private EditText singleLineInput, multiLineInput, dateInput, textInputBox, noInputBox;

    boolean isLoading = false;
    /**
     * When true, loadSurveyData does not parse questions from the file and relies on the list
     * handed to the constructor.
     */
    boolean skipSurveyLoad = false;
    /**
     * Holds the whole file text as read by readLogFile. Line breaks are dropped.
     */
    private String fileContent = "";
    /**
     * Written with every inserted answer row and used to match the "id" of a survey object in the
     * file.
     */
    private String surveyId = "";
    /**
     * Matched against the "id" of a survey_question group when questions are loaded from the file.
     */
    private String questionGroupId = "";
    /**
     * Selects the show method in showQuestionType and is the type id that saveAnswer stores. If it
     * is null, loadSurveyData shows nothing.
     */
    private String questionTypeId;
    /**
     * A position in questions, not a question id. The constructors pass it in through their
     * question_id parameter.
     */
    private int questionIndex;
    /**
     * Every show method reads the question at a given position here. loadSurveyData appends to it.
     */
    private ArrayList<Question> questions = new ArrayList<>();
    private ArrayList pendingItems = new ArrayList();
    private ArrayList optionItems = new ArrayList();
    private LinearLayout layoutTypeTwo;
    /**
     * Option list for type 2 questions, filled through RadioOptionAdapter.
     */
    private RecyclerView answerList;
    private ImageChoiceAdapter imageGalleryAdapter;
    private LinearLayoutManager answerLayoutManager;
    private LinearLayout layoutTypeThree;
    /**
     * Option list for type 3 questions, filled through CheckBoxAdapter.
     */
    private RecyclerView typeThreeList;
    private LinearLayoutManager typeThreeLayoutManager;
    private LinearLayout layoutTypeFour;
    /**
     * Drop-down for type 4 questions. Position 0 is always the "Select Value" placeholder added in
     * showSpinnerQuestion.
     */
    private Spinner spinner;
    private ArrayAdapter spinnerAdapter;

    private LinearLayout layoutTypeThirteen;

    private LinearLayout layoutTypeFourteen;
    private LinearLayout layoutTypeFifteen;

    private LinearLayout layoutTypeSixteen;
    /**
     * When true, each show method restores its widget from savedAnswerJson and loadSurveyData
     * skips parsing the file.
     */
    private boolean hasSavedAnswer = false;
    /**
     * A JSON array string whose shape depends on the type. Types 4, 5, 7, 9, 10, 12 and 13 read
     * element 0 as the answer. Type 2 reads element 0 as the selected option. Types 11 and 16 read
     * 1-based positions. Type 14 reads objects with "value", and type 15 reads an object with
     * "value_id" and "value".
     */
    private String savedAnswerJson;
    /**
     * Two switches for type 12. yesNoSwitch is used when option_boolen_type is "1", and
     * trueFalseSwitch when it is "2".
     */
    private Switch yesNoSwitch, trueFalseSwitch;
    private LinearLayout layoutTrueFalse, layoutYesNo;
    /**
     * ratingList draws the type 5 grid, sumList the type 14 rows and rankingList the draggable
     * type 16 rows.
     */
    private RecyclerView ratingList,sumList,rankingList;

    /**
     * Reused across calls. showRatingQuestion clears it before refilling, and loadImageGrid flips
     * its selected flags.
     */
    private ArrayList<RatingArrayListModel> ratingItems = new ArrayList<>();
    /**
     * Current order of type 16 items. Reassigned on every showRankingQuestion call and reordered
     * in place by dragCallback.
     */
    private ArrayList<QSum> rankingItems;
    /**
     * Created in onCreateView. Every write path first calls isQuestionExists and then inserts or
     * updates the row for that question id.
     */
    private SurveyDatabase answerDatabase;
    /**
     * Handed to RadioOptionAdapter for type 2. That adapter, not this fragment, handles storing
     * the type 2 selection.
     */
    private RadioOptionAdapter.OptionHost optionHost;
    private RadioOptionAdapter.OptionSelectedListener optionSelectedListener;
    /**
     * Handed to CheckBoxAdapter for type 3, which reports check changes to this host.
     */
    private CheckBoxAdapter.OptionCheckListener optionCheckListener;
    /**
     * A JSON array string. filterOptions reads "assembly_id" from element 3 and "ward_id" from
     * element 4.
     */
    private String userInfoJson;

    /**
     * Android uses this no-argument constructor when it rebuilds a fragment. Every field then
     * keeps its default, questionTypeId stays null, and loadSurveyData shows no question.
     */
    public MultipleSurveyQuestionFragment() {
        // Required empty public constructor
    }

    /**
     * Starts with an empty question list, and hasSavedAnswer and skipSurveyLoad are false.
     * loadSurveyData therefore parses the file and appends the matching group's questions, and
     * questionIndex must point into that parsed group.
     */
    public MultipleSurveyQuestionFragment(int question_id, String quetion_type_id, String surveyid, String quetionGroupId, RadioOptionAdapter.OptionHost optionHost, CheckBoxAdapter.OptionCheckListener checkHost, RadioOptionAdapter.OptionSelectedListener singleHost, String string) {
        Log.d("Jdoe123", "MultipleSurveyQuestionFragment: " + question_id);
        this.questionTypeId = quetion_type_id;
        this.questionIndex = question_id;
        this.surveyId = surveyid;
        this.questionGroupId = quetionGroupId;
        this.optionHost = optionHost;
        this.optionSelectedListener = singleHost;
        this.optionCheckListener = checkHost;
        this.userInfoJson = string;


    }

    /**
     * Takes a question list and a skip flag. If skipSurveyLoad is false, the file's group
     * questions are appended after the copied ones, so questionIndex counts across both.
     */
    public MultipleSurveyQuestionFragment(int question_id, String quetion_type_id, String surveyid, String quetionGroupId, RadioOptionAdapter.OptionHost optionHost, CheckBoxAdapter.OptionCheckListener checkHost, ArrayList questions, boolean skipSurveyLoad, RadioOptionAdapter.OptionSelectedListener singleHost, String string) {
        Log.d("Jdoe123", "MultipleSurveyQuestionFragment: " + question_id);
        this.questionTypeId = quetion_type_id;
        this.questionIndex = question_id;
        this.surveyId = surveyid;
        this.questionGroupId = quetionGroupId;
        this.optionHost = optionHost;
        this.optionSelectedListener = singleHost;
        this.optionCheckListener = checkHost;
        this.skipSurveyLoad = skipSurveyLoad;
        // Copying the caller's list into a new ArrayList means later appends from loadSurveyData
        // do not change the caller's list.
        this.questions = new ArrayList(questions);
        this.userInfoJson = string;


    }

    /**
     * Used for restoring an answered survey. hasSavedAnswer = true makes loadSurveyData skip the
     * file entirely, so questions must already hold the question at questionIndex.
     */
    public MultipleSurveyQuestionFragment(int question_id, String quetion_type_id, String surveyid, String quetionGroupId, RadioOptionAdapter.OptionHost optionHost, CheckBoxAdapter.OptionCheckListener checkHost, ArrayList questions, boolean skipSurveyLoad, boolean hasSavedAnswer, RadioOptionAdapter.OptionSelectedListener singleHost, String userJson, String surveyAnswerJson) {
        this.questionTypeId = quetion_type_id;
        this.questionIndex = question_id;
        this.surveyId = surveyid;
        this.questionGroupId = quetionGroupId;
        this.optionHost = optionHost;
        this.optionSelectedListener = singleHost;
        this.optionCheckListener = checkHost;
        this.skipSurveyLoad = skipSurveyLoad;
        // Unlike the other constructor, this one keeps the caller's list object rather than a
        // copy.
        this.questions = questions;
        this.userInfoJson = userJson;
        this.savedAnswerJson = surveyAnswerJson;
        this.hasSavedAnswer = hasSavedAnswer;
    }


    /**
     * Shows the rating items in a grid, marks the saved choice, and stores a tap as the answer for
     * the current question. For ratingType "2" the stored answer is the item's img_id, and for any
     * other type it is the item's id. For example, a numeric 1 to 5 rating builds items with ids
     * "1" to "5", and a saved ["3"] marks the third item.
     */
    private void loadImageGrid(ArrayList<RatingArrayListModel> itemList, final String ratingType) throws JSONException {
        // Set up RecyclerView
        RatingAdapter adapter = new RatingAdapter(itemList, getContext(), ratingType);
        // Five columns, so an 11-item 0 to 10 scale lays out as rows of 5, 5 and 1.
        gridLayoutManager = new GridLayoutManager(getContext(), 5);

        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        ratingList.setLayoutManager(gridLayoutManager);
        ratingList.setVisibility(View.VISIBLE);
        ratingList.setAdapter(adapter);

        // Captured once for the click handler. The type id comes from the question itself, not
        // from questionTypeId as it does in saveAnswer.
        String question_id = questions.get(questionIndex).getQuestion_id();
        String question_typeid = questions.get(questionIndex).getQuestion_type_id();

        if (hasSavedAnswer) {

            Log.d("STATIC", "answer:Type 5" + savedAnswerJson + " " + questionIndex);

            // Only element 0 is used. For example, ["4"] yields "4". An empty array makes get(0)
            // throw JSONException, which goes back to the caller.
            String savedAnswer = new JSONArray(savedAnswerJson).get(0).toString();

            for (int i = 0; i < itemList.size(); i++) {

                String imgIdOrId = "";

                // Image ratings identify items by img_id. Numeric ratings use id, which for
                // generated items equals the number itself.
                if (ratingType.equals("2")) {
                    imgIdOrId = itemList.get(i).getImg_id();
                } else {
                    imgIdOrId = itemList.get(i).getId();
                }

                // Null ids are skipped, and the break stops at the first match, so at most one
                // item starts selected.
                if (imgIdOrId != null && imgIdOrId.equals(savedAnswer)) {
                    itemList.get(i).setSelected(true);
                    break;
                }
            }


        }
        // Handle item click
        ratingList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            // Runs for each tap on the grid. It sets the selected flag on the tapped position and
            // clears it everywhere else, then stores the tapped item's key.
            @Override
            public void onItemClick(View view, final int position) {

                // Select the clicked item, deselect the others
                for (int i = 0; i < itemList.size(); i++) {
                    RatingArrayListModel item = itemList.get(i);
                    if (i == position) {
                        item.setSelected(true);  // Select clicked item
                    } else {
                        item.setSelected(false);  // Deselect others
                    }
                }

                // Every row is rebound, so the previously highlighted item loses its highlight as
                // well.
                adapter.notifyDataSetChanged();  // Refresh UI

                if (ratingType.equals("2")) {

                    Log.d("TAG", "onItemClick: " + itemList.get(position).getImg_id());

                    // The first tap on a question inserts a row, and later taps only update its
                    // value. A failed insert shows a toast and leaves nothing stored.
                    if (!answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q5", "Question Insert" + " " + " EMOJI type");
                        if (!answerDatabase.insertQuestion(surveyId, question_id, question_typeid, "", itemList.get(position).getImg_id())) {
                            Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("q5", "Question Update" + " " + " EMOJI type");
                        answerDatabase.updateQuestionValue(question_id, itemList.get(position).getImg_id());
                    }
                } else {

                    Log.d("TAG", "onItemClick: " + itemList.get(position).getId());
                    // Same insert-or-update path as the image branch, but it stores the numeric
                    // id.
                    if (!answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q5", "Question Insert");
                        if (!answerDatabase.insertQuestion(surveyId, question_id, question_typeid, "", itemList.get(position).getId())) {
                            Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("q5", "Question Update");
                        answerDatabase.updateQuestionValue(question_id, itemList.get(position).getId());
                    }
                }

                Log.d("q5", "Question Value = " + answerDatabase.getQuestionById(question_id));
            }
        }));


    }

    /**
     * Maps the type id string to its show method. Ids not listed here, such as "1", "6" or "8",
     * match no case and leave the layout as inflated.
     */
    private void showQuestionType(int questionNo, String quetion_type_id) throws JSONException {
        switch (quetion_type_id) {
            case "2":
                showOptionsListQuestion(questionNo);
                break;

            case "3":
                showOptionsGridQuestion(questionNo);
                break;

            case "4":
                showSpinnerQuestion(questionNo);
                break;
            case "5":
                showRatingQuestion(questionNo);
                break;
            case "7":

                showTextQuestion(questionNo);

                break;
            case "9":
                showDateQuestion(questionNo);

                break;
            case "10":
                showSliderQuestion(questionNo);
                break;
            case "11":
                showImageGalleryQuestion(questionNo);
                break;
            case "12":
                showYesNoQuestion(questionNo);
                break;
            case "13":
                showTextBoxQuestion(questionNo);
                break;
            case "14":
                showSumQuestion(questionNo);
                break;
            case "15":
                showRadioYesNoQuestion(questionNo);
                break;
            case "16":
                showRankingQuestion(questionNo);
                break;


        }
    }

    /**
     * Containers for types 7, 9, 10, 11 and 12. The show methods toggle them.
     */
    private LinearLayout layoutTypeSeven, layoutTypeNine, layoutTypeTen, layoutTypeEleven, layoutTypeTwelve;

    /**
     * Set by showSumQuestion and read by onPointsChanged, because that callback does not receive
     * the question position.
     */
    private int currentQuestion;

        /**
         * Sets up a type 10 slider from the question's start, end and default values and stores a
         * value right away, so the question has an answer even if the slider is never moved.
         */
        private void showSliderQuestion(int questionNo) throws JSONException {
            // Asks the root view to redraw and re-measure after the visibility changes that
            // follow.
            rootView.invalidate();
            rootView.requestLayout();
            // Each show method hides every type container and shows only its own, so exactly one
            // question block is visible at a time.
            layoutTypeTwo.setVisibility(View.GONE);
            layoutTypeThree.setVisibility(View.GONE);
            layoutTypeFour.setVisibility(View.GONE);
            layoutTypeFive.setVisibility(View.GONE);
            layoutTypeSeven.setVisibility(View.GONE);
            layoutTypeNine.setVisibility(View.GONE);
            layoutTypeTen.setVisibility(View.VISIBLE);
            layoutTypeEleven.setVisibility(View.GONE);
            layoutTypeTwelve.setVisibility(View.GONE);
            layoutTypeThirteen.setVisibility(View.GONE);
            layoutTypeFourteen.setVisibility(View.GONE);
            layoutTypeFifteen.setVisibility(View.GONE);
            layoutTypeSixteen.setVisibility(View.GONE);

            String question_text = questions.get(questionNo).getQuestion();
            // Question text is decoded twice. The first pass turns escaped entities into markup,
            // and the second renders that markup. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes
            // "<b>Hi</b>" and then a bold "Hi". Type 5 decodes only once.
            questionTenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

            // The three slider values arrive as strings. Integer.valueOf throws
            // NumberFormatException on non-numeric text, and this method does not catch it.
            String from = questions.get(questionNo).getOption_slider_start_value();
            String to = questions.get(questionNo).getOption_slider_end_value();
            String value = questions.get(questionNo).getOption_slider_from();
            minSliderText.setText(from);
            maxSliderText.setText(to);

            // With a start of "0" and an end of "10", the bar spans 0 to 10 and its edge labels
            // read 0 and 10.
            slider.setMin(Integer.valueOf(from));
            slider.setMax(Integer.valueOf(to));

            // The default position comes from option_slider_from, for example 5 on a 0 to 10
            // slider.
            slider.setProgress(Integer.valueOf(value));


            // A saved value replaces the default and is stored again. Without one, the default is
            // stored, so a 0 to 10 slider with a default of 5 stores "5" before any touch.
            if (hasSavedAnswer) {

                Log.d("STATIC", "answer:Type 10" + savedAnswerJson + " " + questionNo);

                String savedAnswer = new JSONArray(savedAnswerJson).get(0).toString();
                // The saved text is parsed as a float for this setProgress call. Text that is not
                // a number throws NumberFormatException.
                float f = Float.parseFloat(savedAnswer);

                slider.setProgress(f);

                saveAnswer(questionNo, savedAnswer);

            } else {
                saveAnswer(questionNo, value);
            }

            slider.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                    String value = indicatorSeekBar.getProgress() + "";

                    saveAnswer(questionNo, value);

                }

                @Override
                public void onSeeking(SeekParams seekParams) {

                    int progress = seekParams.progress;
                }
            });


        }


        /**
         * Builds one points row per entry of option_row_json for a type 14 question. Totals are
         * reported back through onPointsChanged, which saves them.
         */
        private void showSumQuestion(int questionNo) {
            rootView.invalidate();
            rootView.requestLayout();
            // Hide all layouts first
            layoutTypeTwo.setVisibility(View.GONE);
            layoutTypeThree.setVisibility(View.GONE);
            layoutTypeFour.setVisibility(View.GONE);
            layoutTypeFive.setVisibility(View.GONE);
            layoutTypeSeven.setVisibility(View.GONE);
            layoutTypeNine.setVisibility(View.GONE);
            layoutTypeTen.setVisibility(View.GONE);
            layoutTypeEleven.setVisibility(View.GONE);
            layoutTypeTwelve.setVisibility(View.GONE);
            layoutTypeThirteen.setVisibility(View.GONE);
            layoutTypeFourteen.setVisibility(View.VISIBLE);

            layoutTypeFifteen.setVisibility(View.GONE);
            layoutTypeSixteen.setVisibility(View.GONE);

            // Kept so that onPointsChanged knows which question to save under.
            currentQuestion = questionNo;

            String question_text = questions.get(questionNo).getQuestion();
            questionFourteenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));
            ArrayList<QSum> objectSumList = new ArrayList();

            // Expected to be a JSON array of objects, each with an "id" and a "value" label.
            String option_row_json = questions.get(questionNo).getOption_row_json();

            Log.d("objectSumList", "ViewLayoutForQuetionType14: " + option_row_json);

            try {
                JSONArray array = new JSONArray(option_row_json);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);

                    String id = item.getString("id");
                    String value = item.getString("value");
                    // Every row starts at 0 points.
                    QSum qs = new QSum(id, value, 0);
                    objectSumList.add(qs);
                }

                // Passing this as the listener sends each points change to onPointsChanged.
                QuestionFourteenAdapter adapter = new QuestionFourteenAdapter(getContext(), objectSumList, this);
                sumList.setLayoutManager(new LinearLayoutManager(getContext()));
                sumList.setAdapter(adapter);
                // The saved entries' "value" fields are collected in array order and handed to the
                // adapter. They line up with the rows only if the saved order matches
                // option_row_json.
                if (hasSavedAnswer) {
                    JSONArray savedAnswers = new JSONArray(savedAnswerJson);
                    Log.d("STATIC", "answer:Type 14" + savedAnswers.toString() + " " + questionNo + " " + surveyId);

                    ArrayList<String> savedQ14List = new ArrayList<>();
                    for (int j = 0; j < savedAnswers.length(); j++) {
                        JSONObject q14 = savedAnswers.getJSONObject(j);
                        String val = q14.getString("value");
                        savedQ14List.add(val);
                    }
                    adapter.setSavedAnswers(savedQ14List);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    /**
     * Builds a draggable list for a type 16 ranking question. The saved order is restored from
     * 1-based positions, and a new order is stored when a drag ends.
     */
    private void showRankingQuestion(int questionNo) {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.VISIBLE);

        // Read by dragCallback.clearView, which needs the question position to store the new
        // order.
        rankingQuestionIndex = questionNo;

        String question_text = questions.get(questionNo).getQuestion();
        questionSixteenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));
        // A new list on each call, so items from an earlier question never mix in.
        rankingItems = new ArrayList<>();

        String option_row_json = questions.get(questionNo).getOption_row_json();

        Log.d("objectSumList", "ViewLayoutForQuetionType14: " + option_row_json);

        try {
            JSONArray array = new JSONArray(option_row_json);
            for (int j = 0; j < array.length(); j++) {
                JSONObject item = array.getJSONObject(j);

                String id = item.getString("id");
                String value = item.getString("value");
                QSum qs = new QSum(id, value, 0);
                rankingItems.add(qs);
            }

            if (hasSavedAnswer) {
                // Reorder the items by the saved 1-based positions
                ArrayList<QSum> orderedItems = new ArrayList<>();
                Log.d("STATIC", "answer:16" + savedAnswerJson + " " + questionNo);
                int count = rankingItems.size();
                JSONArray savedAnswers = new JSONArray(savedAnswerJson);
                for (int j = 0; j < savedAnswers.length(); j++) {
                    // For example, items A, B and C with a saved [3,1,2] become C, A, B. A
                    // position past the item count is skipped, and items no position names are
                    // left out of the list.
                    int position = Integer.valueOf(savedAnswers.get(j).toString());
                    Log.d("STATIC", "answerConvert16:" + position);
                    int index = position - 1;
                    if (index < count) {
                        orderedItems.add(rankingItems.get(index));
                    }
                }
                rankingItems = orderedItems;
            }

            QuestionSixteenAdapter adapter = new QuestionSixteenAdapter(getContext(), rankingItems);
            rankingList.setLayoutManager(new LinearLayoutManager(getContext()));
            rankingList.setAdapter(adapter);
            // Adds a divider line between rows.
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            rankingList.addItemDecoration(divider);
            // Lets rows be dragged in all four directions. The 0 swipe flags in dragCallback turn
            // swiping off.
            new ItemTouchHelper(dragCallback).attachToRecyclerView(rankingList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared drag handler for rankingList. It reorders rankingItems as rows are dragged and stores
     * the final order when the drag ends.
     */
    ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {

        @Override
        public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {

            // Each move swaps two neighbouring positions. Dragging a row over several others
            // therefore takes a series of swaps, and rankingItems stays in the order shown.
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();

            // Moves the list entries so that they match the animated row move reported on the next
            // line.
            Collections.swap(rankingItems, fromPos, toPos);
            recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {}

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            recyclerView.getAdapter().notifyDataSetChanged();
            // The answer is read from the adapter's own item list, so it follows whatever order
            // the adapter currently holds.
            ArrayList<QSum> updatedItems = ((QuestionSixteenAdapter) recyclerView.getAdapter()).getItems();

            String answer = "";
            int count = updatedItems.size();
            for (int i = 0; i < count; i++) {

                QSum q16 = updatedItems.get(i);
                Log.d("q16", "clearView: " + q16.getId() + " " + q16.getTitleName());

                // Only the last id gets no trailing comma. For example, ids 7, 3 and 9 in that
                // order give "7,3,9". An empty list gives "".
                if (i == count - 1) {
                    answer = answer + q16.getId();
                } else {
                    answer = answer + q16.getId() + ",";
                }
            }
            Log.d("q16", "answer Field : "+answer);
            // Uses rankingQuestionIndex because the drag callback has no other link to the current
            // question.
            saveAnswer(rankingQuestionIndex, answer);
        }
    };


    private RecyclerView imageGalleryList;
    private View rootView;
    private IndicatorSeekBar slider;

    /**
     * Inserts a row for the question at questionNo the first time and updates its value after
     * that. The stored type id is this fragment's questionTypeId, and the third column is always
     * empty. A failed insert shows a toast, while the result of an update is not checked.
     */
    public void saveAnswer(int questionNo, String value) {
        if (!answerDatabase.isQuestionExists(questions.get(questionNo).getQuestion_id())) {
            Log.d("QUES", "Question Insert");
            if (!answerDatabase.insertQuestion(surveyId, questions.get(questionNo).getQuestion_id(), questionTypeId, "", value)) {
                Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("QUES", "Question Update");
            answerDatabase.updateQuestionValue(questions.get(questionNo).getQuestion_id(), value);
        }
        Log.d("QUES", "Question Value = " + answerDatabase.getQuestionById(questions.get(questionNo).getQuestion_id()));
    }

    /**
     * Shows a two-column grid of image choices for a type 11 question. The adapter reports picks
     * to onAnswerSelected, which stores them. Without any images, nothing is set up beyond the
     * question text.
     */
    public void showImageGalleryQuestion(int questionNo) throws JSONException {
        rootView.invalidate();
        rootView.requestLayout();
        Log.d("q11", "Inside Type 11 Function CAll" + questionNo);
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.VISIBLE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionTypeElevenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

        if (questions.get(questionNo).getImage64BasedArrayList().size() > 0) {
            Log.d("q11", "size > 0 code initiated" + questions.get(questionNo).getImage64BasedArrayList());
            // The adapter gets the question's own id and type id and passes them back with each
            // pick.
            imageGalleryAdapter = new ImageChoiceAdapter(questions.get(questionNo).getImage64BasedArrayList(), getContext(), this, questions.get(questionNo).getQuestion_id(), questions.get(questionNo).getQuestion_type_id());
            imageLayoutManager = new LinearLayoutManager(getContext());
            imageGalleryList.setLayoutManager(new GridLayoutManager(getContext(), 2));
            imageGalleryList.setVisibility(View.VISIBLE);
            imageGalleryList.setAdapter(imageGalleryAdapter);
            imageGalleryAdapter.notifyDataSetChanged();
            Log.d("q11", "size > 0 code end reached" + questionNo);
            // Saved answers hold a 1-based position. For example, ["3"] selects index 2 through
            // selectItem.
            if (hasSavedAnswer) {
                Log.d("STATIC", "answer:Type 11" + savedAnswerJson + " " + questionNo + " " + surveyId);
                JSONArray savedAnswers = new JSONArray(savedAnswerJson);
                // An empty saved array makes this call selectItem(-1).
                if (savedAnswers.length() == 0) {
                    imageGalleryAdapter.selectItem(-1);
                }
                Log.d("STATIC", "answerConvert:" + Integer.valueOf(savedAnswers.get(0).toString()));
                imageGalleryAdapter.selectItem(Integer.valueOf(savedAnswers.get(0).toString()) - 1);

            }
        } else {
            Log.d("q11", "list size zero");
        }

    }

    /**
     * Shows a type 12 two-way switch. Before anything else it stores "2", the off value, so an
     * untouched question reads as off. "1" means on.
     */
    public void showYesNoQuestion(int questionNo) {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.VISIBLE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionTwelveText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

        // Stored before the saved answer is checked. A restored answer then overwrites this
        // default.
        saveAnswer(questionNo, "2");

        String option_json = questions.get(questionNo).getOption_json();

        Log.d("q12", "ViewLayoutForQuetionType12: " + option_json);

        String firstOption = "";
        String secondOption = "";

        try {
            JSONArray array = new JSONArray(option_json);

            // The first option object labels the off side and the second the on side, as the
            // setText calls below show. An array with fewer than two objects throws and is caught
            // at the end.
            JSONObject firstJ = array.getJSONObject(0);
            firstOption = firstJ.getString("value");

            JSONObject secondJ = array.getJSONObject(1);
            secondOption = secondJ.getString("value");


            // option_boolen_type "1" uses the yes/no switch and "2" the true/false switch. Any
            // other value shows neither, although "2" has already been stored.
            if (questions.get(questionNo).getOption_boolen_type().equals("1")) {
                layoutYesNo.setVisibility(View.VISIBLE);
                layoutTrueFalse.setVisibility(View.GONE);
                yesText.setText(secondOption);
                noText.setText(firstOption);

                if (hasSavedAnswer) {
                    Log.d("STATIC", "answer:Type 12" + savedAnswerJson + " " + questionNo);
                    String savedAnswer = new JSONArray(savedAnswerJson).get(0).toString();
                    // Only a saved "1" turns the switch on. Any other saved value leaves it off
                    // but is still stored again as it is.
                    if (savedAnswer.equals("1")) {
                        // Called before the change listener is attached, so restoring the state
                        // does not trigger another write.
                        yesNoSwitch.setChecked(true);
                    }
                    saveAnswer(questionNo, savedAnswer);
                }

                // Each toggle stores "1" when switched on and "2" when off, inserting the row if
                // none exists yet.
                yesNoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String answer = "2";
                        if (isChecked) {
                            answer = "1";
                        }
                        if (answerDatabase.isQuestionExists(questions.get(questionNo).getQuestion_id())) {
                            Log.d("q12", "Question Update");
                            answerDatabase.updateQuestionValue(questions.get(questionNo).getQuestion_id(), answer);
                        } else {
                            Log.d("q12", "Question Insert");
                            if (!answerDatabase.insertQuestion(surveyId, questions.get(questionNo).getQuestion_id(), questionTypeId, "", answer)) {
                                Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        Log.d("q12", "Question Value = " + answerDatabase.getQuestionById(questions.get(questionNo).getQuestion_id()));
                    }
                });


            } else if (questions.get(questionNo).getOption_boolen_type().equals("2")) {
                layoutTrueFalse.setVisibility(View.VISIBLE);
                layoutYesNo.setVisibility(View.GONE);
                trueText.setText(secondOption);
                falseText.setText(firstOption);

                if (hasSavedAnswer) {
                    Log.d("STATIC", "answer:Type 12" + savedAnswerJson + " " + questionNo);
                    String savedAnswer = new JSONArray(savedAnswerJson).get(0).toString();
                    if (savedAnswer.equals("1")) {
                        trueFalseSwitch.setChecked(true);
                    }
                    saveAnswer(questionNo, savedAnswer);
                }
                // Same storing rule as the yes/no switch: "1" when on and "2" when off.
                trueFalseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String answer = "2";
                        if (isChecked) {
                            answer = "1";
                        }
                        if (answerDatabase.isQuestionExists(questions.get(questionNo).getQuestion_id())) {
                            Log.d("q12", "Question Update");
                            answerDatabase.updateQuestionValue(questions.get(questionNo).getQuestion_id(), answer);
                        } else {
                            Log.d("q12", "Question Insert");
                            if (!answerDatabase.insertQuestion(surveyId, questions.get(questionNo).getQuestion_id(), questionTypeId, "", answer)) {
                                Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                            }
                        }
                        Log.d("q12", "Question Value = " + answerDatabase.getQuestionById(questions.get(questionNo).getQuestion_id()));

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a free-text box for type 13 when option_text_box is "1". Otherwise it hides the box
     * and attaches no listeners, so only the question text is shown.
     */
    public void showTextBoxQuestion(int questionNo) throws JSONException {

        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.VISIBLE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionThirteenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));


        if (questions.get(questionNo).getOption_text_box().equals("1")) {

            textInputBox.setVisibility(View.VISIBLE);

            if (hasSavedAnswer) {
                Log.d("STATIC", "answer:Type 13" + savedAnswerJson + " " + questionNo + " " + surveyId);
                JSONArray savedAnswers = new JSONArray(savedAnswerJson);
                // An empty saved array shows nothing; the text watcher is still attached.
                if (savedAnswers.length() != 0) {
                    String savedAnswer = savedAnswers.get(0).toString();
                    // Set before the watcher is attached, so this restore does not fire it. The
                    // next line stores the restored text explicitly.
                    textInputBox.setText(savedAnswer);
                    saveAnswer(questionNo, savedAnswer);
                }
            }


            // Stores the full box text on every change, keystroke by keystroke. Clearing the box
            // stores an empty string.
            textInputBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    String userInput = s.toString();
                    Log.d("q13", "userInput: " + userInput);

                    String question_id = questions.get(questionNo).getQuestion_id();
                    String quetion_type_id = questionTypeId;


                    if (answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q13", "Question Update");
                        answerDatabase.updateQuestionValue(question_id, userInput);
                    } else {
                        Log.d("q13", "Question Insert");
                        if (!answerDatabase.insertQuestion(surveyId, question_id, quetion_type_id, "", userInput)) {
                            Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    Log.d("q13", "getQuestion_id: " + questions.get(questionNo).getQuestion_id());
                    Log.d("q13", "quetion_type_id: " + questionTypeId);
                    Log.d("q13", "userInput: " + userInput);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Tapping the box does nothing beyond normal focus.
            textInputBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        } else {
            textInputBox.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a type 15 yes/no radio pair with a text box that appears for "No". The answer is
     * stored as a one-object JSON array. For example, "No" with the text "late" becomes
     * [{"value_id":2,"value":"late"}].
     */
    public void showRadioYesNoQuestion(int questionNo) throws JSONException {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.VISIBLE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionFifteenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));
        String question_id = questions.get(questionNo).getQuestion_id();
        String quetion_type_id = questions.get(questionNo).getQuestion_type_id();
        String option_json = questions.get(questionNo).getOption_json();
        String firstOption = "";
        String secondOption = "";

        // The first option labels the Yes radio and the second the No radio. A parse error keeps
        // the layout's default labels, and the method goes on to restore and attach listeners.
        try {
            JSONArray array = new JSONArray(option_json);
            JSONObject firstJ = array.getJSONObject(0);
            firstOption = firstJ.getString("value");
            JSONObject secondJ = array.getJSONObject(1);
            secondOption = secondJ.getString("value");

            yesRadio.setText(firstOption);
            noRadio.setText(secondOption);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (hasSavedAnswer) {

            Log.d("STATIC", "answer:Type 15" + savedAnswerJson + " " + questionNo + " " + surveyId);

            JSONArray savedAnswers = new JSONArray(savedAnswerJson);

            // An empty saved array shows nothing; the radio and text listeners are still attached.
            if (savedAnswers.length() != 0) {
                // Only the first saved object is read. getString turns a stored number 1 into "1",
                // so the comparison below works for both forms.
                JSONObject q15Obj = savedAnswers.getJSONObject(0);

                String valueId = q15Obj.getString("value_id");
                String value = q15Obj.getString("value");


                Log.d("STATIC", "answer:Type 15 " + valueId + " " + value);


                // value_id "1" restores Yes. Any other value restores No and shows the saved text
                // in the box.
                if (valueId.equals("1")) {
                    // The radio and text listeners are attached only after this block, so
                    // restoring state here does not write anything.
                    yesRadio.setChecked(true);
                } else {
                    noRadio.setChecked(true);
                    noInputBox.setVisibility(View.VISIBLE);
                    noInputBox.setText(value);
                    // The restored explanation cannot take focus, so the keyboard cannot be used
                    // to edit it.
                    noInputBox.setFocusable(false);
                }
            }
        }


        // Picking No shows the box and stores value_id 2 with empty text, replacing any text
        // stored earlier. Picking Yes hides the box and stores value_id 1.
        yesNoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                if (checkedId == R.id.rb_No) {

                    noInputBox.setVisibility(View.VISIBLE);

                    JSONArray answerArray = new JSONArray();

                    JSONObject ansObj = new JSONObject();
                    try {
                        // value_id is put as a JSON number, so the stored text reads "value_id":2
                        // without quotes.
                        ansObj.put("value_id", 2);
                        ansObj.put("value", "");

                        answerArray.put(ansObj);

                        saveAnswer(questionNo, answerArray.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {

                    noInputBox.setVisibility(View.GONE);

                    JSONArray answerArray = new JSONArray();

                    JSONObject ansObj = new JSONObject();
                    try {
                        ansObj.put("value_id", 1);
                        ansObj.put("value", "");

                        answerArray.put(ansObj);
                        saveAnswer(questionNo, answerArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Every edit stores value_id 2 with the current text, whichever radio is checked at that
        // moment.
        noInputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String userInput = s.toString();

                JSONArray answerArray = new JSONArray();
                JSONObject ansObj = new JSONObject();

                try {
                    ansObj.put("value_id", 2);
                    ansObj.put("value", userInput);
                    answerArray.put(ansObj);
                    saveAnswer(questionNo, answerArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


    }

    /**
     * Shows the type 2 single-choice list after filterOptions narrows the options to the user's
     * assembly and ward. RadioOptionAdapter reports selections to the hosts passed in. A question
     * with no options shows only its text.
     */
    public void showOptionsListQuestion(int questionNo) throws JSONException {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.VISIBLE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));


        if (questions.get(questionNo).getOptionsArrayList().size() > 0) {

            Log.d("JsmithTestFILTER", "ASSEMBLY:" + questions.get(questionNo).getOptionsArrayList());
            // filterOptions reads userInfoJson. A malformed value throws JSONException, which goes
            // back to the caller.
            ArrayList<Options> filteredOptions = filterOptions(questions.get(questionNo).getOptionsArrayList());

            // Initialize the Adapter using ArrayList<Options> type
            RadioOptionAdapter adapter =
                    new RadioOptionAdapter(
                            filteredOptions,
                            getActivity(),
                            optionHost, optionSelectedListener, questions.get(questionNo).getQuestion_id(), questions.get(questionNo).getQuestion_type_id(), surveyId
                    );

            // Set Layout Manager
            answerLayoutManager = new LinearLayoutManager(getContext());
            answerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // Attach Adapter to RecyclerView
            answerList.setLayoutManager(answerLayoutManager);
            answerList.setVisibility(View.VISIBLE);
            answerList.setAdapter(adapter);

            // Restore previously selected answer (if saved)
            if (hasSavedAnswer) {
                Log.d("STATIC", "answer:" + savedAnswerJson);
                JSONArray savedAnswers = new JSONArray(savedAnswerJson);
                // "-1" is passed when the saved array is empty. Otherwise element 0 is passed, for
                // example "12" from ["12"].
                String saved = "-1";
                if (savedAnswers.length() > 0) {
                    Log.d("STATIC", "answerConvert:" + savedAnswers.get(0).toString());
                    saved = savedAnswers.get(0).toString();
                }
                adapter.markSelected(saved);
            }
        }

    }


    /**
     * Shows the type 3 multiple-choice list. Unlike types 2 and 4, it shows every option without
     * filtering, and CheckBoxAdapter reports check changes to optionCheckListener.
     */
    public void showOptionsGridQuestion(int questionNo) throws JSONException {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.VISIBLE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);


        String question_text = questions.get(questionNo).getQuestion();
        questionTypeThreeText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));


        if (questions.get(questionNo).getOptionsArrayList().size() > 0) {


            CheckBoxAdapter adapter = new CheckBoxAdapter(questions.get(questionNo).getOptionsArrayList(), getContext(), optionCheckListener, questions.get(questionNo).getQuestion_id(), questions.get(questionNo).getQuestion_type_id(), surveyId);

            typeThreeLayoutManager = new LinearLayoutManager(getContext());
            typeThreeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            typeThreeList.setLayoutManager(typeThreeLayoutManager);
            typeThreeList.setVisibility(View.VISIBLE);
            typeThreeList.setAdapter(adapter);

            if (hasSavedAnswer) {
                Log.d("STATIC", "answer:3" + savedAnswerJson + " " + questionNo);
                JSONArray savedAnswers = new JSONArray(savedAnswerJson);

                // This loop only writes each saved entry to the log, but it parses each one as an
                // integer, so a non-numeric entry throws NumberFormatException before the restore.
                for (int i = 0; i < savedAnswers.length(); i++) {
                    Log.d("STATIC", "answerConvert3:" + Integer.valueOf(savedAnswers.get(i).toString()));
                }
                // The adapter receives the saved JSON text as it is and decides which boxes to
                // check from it.
                adapter.restoreChecked(savedAnswerJson);
            }
        }

    }



    /**
     * Shows a type 4 drop-down of filtered options, headed by a placeholder, and stores the chosen
     * option's id. For example, filtered options A (id 11) and B (id 12) become [Select Value, A,
     * B], and choosing B stores "12".
     */
    public void showSpinnerQuestion(int questionNo) throws JSONException {
        rootView.invalidate();
        rootView.requestLayout();
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.VISIBLE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        String question_text = questions.get(questionNo).getQuestion();
        questionTwoText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

        for (int k = 0; k < questions.size(); k++) {
            Log.d("q4", "ORGINAL LIST QUes -> " + k + "]} QuId" + questions.get(k).getQuestion_id() + " || ");
        }
        Log.d("q4", "ViewLayoutForQuetionType4Size: QuId" + questionNo + " || " + questions.get(questionNo).getOptionsArrayList().size());

        if (questions.get(questionNo).getOptionsArrayList().size() > 0) {

            // Step 1: Filter and copy
            ArrayList<Options> filteredOptions = filterOptions(questions.get(questionNo).getOptionsArrayList());

            // Step 2: Insert "Select Value" at top
            Options defaultOption = new Options();
            defaultOption.setValue("Select Value");
            // Inserting the placeholder at index 0 moves every real option down by one position,
            // which is why the selection and restore code skip position 0.
            filteredOptions.add(0, defaultOption); // at index 0

            // Step 3: Adapter
            spinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, filteredOptions);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);

            // Inserts through insertSurveyQuestion rather than insertQuestion, and its result is
            // not checked.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // A Spinner reports its first selection once it is laid out. Position 0 is the
                    // placeholder, so that first report and any deliberate return to the
                    // placeholder store nothing.
                    if (position == 0) {
                        return;
                    }

                    for (int k = 0; k < questions.size(); k++) {
                        Log.d("q4", "LIST QUes -> " + k + "]} QuId" + questions.get(k).getQuestion_id() + " || ");
                    }

                    Options selectedItem = (Options) spinner.getSelectedItem();
                    Log.d("q4", selectedItem.getValue() + selectedItem.getId());
                    // The stored answer is the option's id, not its display value.
                    String answer = selectedItem.getId();


                    String question_id = questions.get(questionNo).getQuestion_id();
                    String question_typeid = questionTypeId;

                    if (answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q4", "UPDATE");
                        answerDatabase.updateQuestionValue(question_id, answer);
                    } else {
                        Log.d("q4", "INSERT");
                        answerDatabase.insertSurveyQuestion(surveyId, question_id, question_typeid, "", answer);
                    }


                    Log.d("q4", "quesCount " + questionNo + " " + questions.get(questionNo).getQuestion_id() + "Question Value = " + answerDatabase.getQuestionById(questions.get(questionNo).getQuestion_id()));


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Restores element 0 of the saved array by matching it against option ids.
            // setSelection then fires onItemSelected, which stores the same id again.
            if (hasSavedAnswer) {
                Log.d("STATIC", "answer:Type 4" + savedAnswerJson + " " + questionNo);

                String savedAnswer = new JSONArray(savedAnswerJson).get(0).toString();

                // Starts at 1 to skip the placeholder, which was created here without an id. There
                // is no break, so if ids repeat, the last match is selected.
                for (int i = 1; i < filteredOptions.size(); i++) {
                    if (filteredOptions.get(i).getId().equals(savedAnswer)) {
                        spinner.setSelection(i);
                    }
                }

            }

        }


    }

    private LinearLayout layoutTypeFive;

    /**
     * Builds the type 5 rating items and passes them to loadImageGrid. Rating type "2" uses the
     * question's images. Any other type generates one item per whole number from the minimum to
     * the maximum. For example, min "1" and max "5" give five items whose id, value and image key
     * are all "1" to "5".
     */
    public void showRatingQuestion(int questionNo) throws JSONException {


        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.VISIBLE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);
        String question_text = questions.get(questionNo).getQuestion();

        // Decoded once here, unlike the other question types.
        questionFiveText.setText(Html.fromHtml(question_text));
        Log.d("Rroe", "ViewLayoutForQuetionType5: TYPE " + questions.get(questionNo).getOption_rating_type());
        if (questions.get(questionNo).getOption_rating_type().equals("2")) {
            minValueText.setText(questions.get(questionNo).getOption_rating_min_label());
            maxValueText.setText(questions.get(questionNo).getOption_rating_max_label());
            ratingItems.clear();
            // The image list is raw, so each element is cast to Image64Based to copy its id, value
            // and img_id. Every item starts unselected.
            for (int i = 0; i < questions.get(questionNo).getImage64BasedArrayList().size(); i++) {
                ratingItems.add(new RatingArrayListModel(((Image64Based) questions.get(questionNo).getImage64BasedArrayList().get(i)).getId(), ((Image64Based) questions.get(questionNo).getImage64BasedArrayList().get(i)).getValue(), ((Image64Based) questions.get(questionNo).getImage64BasedArrayList().get(i)).getImg_id(), false));
            }
        } else {
            ratingItems.clear();
            minValueText.setText(questions.get(questionNo).getOption_rating_min_label());
            maxValueText.setText(questions.get(questionNo).getOption_rating_max_label());
            String min = questions.get(questionNo).getOption_rating_min_value();
            String max = questions.get(questionNo).getOption_rating_max_value();

            // Non-numeric bounds throw NumberFormatException. A minimum above the maximum produces
            // no items and an empty grid.
            int minValue = Integer.parseInt(min);
            int maxValue = Integer.parseInt(max);

            for (int i = minValue; i <= maxValue; i++) {
                ratingItems.add(new RatingArrayListModel(String.valueOf(i), String.valueOf(i), String.valueOf(i), false));
            }
        }

        // The rating type decides which item key loadImageGrid compares and stores.
        loadImageGrid(ratingItems, questions.get(questionNo).getOption_rating_type());

    }

    /**
     * Shows a type 7 text answer, single-line when option_text_box is "1" and multi-line
     * otherwise. Saved text is restored before any watcher is attached, and the question text is
     * always set at the end.
     */
    public void showTextQuestion(int questionNo) throws JSONException {
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.VISIBLE);
        layoutTypeNine.setVisibility(View.GONE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);

        // Captured for the watchers below. Here the type id comes from the question, while other
        // paths in this method store questionTypeId.
        String question_id = questions.get(questionNo).getQuestion_id();
        String quetion_type_id = questions.get(questionNo).getQuestion_type_id();


        if (questions.get(questionNo).getOption_text_box().equals("1")) {

            singleLineInput.setVisibility(View.VISIBLE);
            multiLineInput.setVisibility(View.GONE);

            if (hasSavedAnswer) {

                Log.d("STATIC", "answer:Type 7" + savedAnswerJson + " " + questionNo);

                JSONArray savedAnswers = new JSONArray(savedAnswerJson);

                if (savedAnswers.length() > 0) {
                    // Element 0 of the saved array fills the field. An empty array leaves it
                    // blank.
                    String savedAnswer = savedAnswers.get(0).toString();
                    singleLineInput.setText(savedAnswer);
                }

                String question_text = questions.get(questionNo).getQuestion();
                questionElevenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));
            }

            singleLineInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change updates the row, or inserts it if none exists, so the stored
                    // text always equals the field text.
                    if (answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q7", "Question Update");
                        answerDatabase.updateQuestionValue(question_id, s.toString());
                    } else {
                        Log.d("q7", "Question Insert");
                        if (!answerDatabase.insertQuestion(surveyId, question_id, quetion_type_id, "", s.toString())) {
                            Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d("q7", "Question Value = " + answerDatabase.getQuestionById(question_id));

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            // A tap on the field also stores its current text, through insertSurveyQuestion.
            singleLineInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userInput = singleLineInput.getText().toString();
                    Log.d("q7", "userInput: " + userInput);
                    answerDatabase.insertSurveyQuestion(surveyId, questions.get(questionNo).getQuestion_id(), questionTypeId, "", userInput);
                    Log.d("q7", "getQuestion_id: " + questions.get(questionNo).getQuestion_id());
                    Log.d("q7", "quetion_type_id: " + questionTypeId);
                    Log.d("q7", "userInput: " + userInput);

                }
            });


        } else {
            //multi line
            multiLineInput.setVisibility(View.VISIBLE);
            singleLineInput.setVisibility(View.GONE);

            if (hasSavedAnswer) {

                Log.d("STATIC", "answer:Type 7" + savedAnswerJson + " " + questionNo);

                JSONArray savedAnswers = new JSONArray(savedAnswerJson);

                if (savedAnswers.length() > 0) {
                    String savedAnswer = savedAnswers.get(0).toString();
                    multiLineInput.setText(savedAnswer);
                }
                String question_text = questions.get(questionNo).getQuestion();
                questionElevenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));
            }

            // The multi-line branch stores the current text at once, restored or empty, before the
            // watcher is attached.
            String userInput = multiLineInput.getText().toString();
            Log.d("q7", "userInput: " + userInput);
            answerDatabase.insertSurveyQuestion(surveyId, questions.get(questionNo).getQuestion_id(), questionTypeId, "", userInput);
            Log.d("q7", "getQuestion_id: " + questions.get(questionNo).getQuestion_id());
            Log.d("q7", "quetion_type_id: " + questionTypeId);
            Log.d("q7", "userInput: " + userInput);

            // From then on, each edit to the multi-line field inserts or updates the stored text.
            multiLineInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    Log.d("q7", "Inside MultiLine");
                    if (answerDatabase.isQuestionExists(question_id)) {
                        Log.d("q7", "Question Update");
                        answerDatabase.updateQuestionValue(question_id, s.toString());
                    } else {
                        Log.d("q7", "Question Insert");
                        if (!answerDatabase.insertQuestion(surveyId, question_id, quetion_type_id, "", s.toString())) {
                            Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                        }
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });
        }

        // Runs for both branches, so the question label is set even without a saved answer.
        String question_text = questions.get(questionNo).getQuestion();
        questionElevenText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

    }

    /**
     * Shows a type 9 date or time field. option_date_picker "1" opens a date dialog and then a
     * time dialog, "2" a date dialog only and "3" a time dialog only. Whatever text ends up in the
     * field is stored by the watcher attached at the end.
     */
    public void showDateQuestion(int questionNo) throws JSONException {
        layoutTypeTwo.setVisibility(View.GONE);
        layoutTypeThree.setVisibility(View.GONE);
        layoutTypeFour.setVisibility(View.GONE);
        layoutTypeFive.setVisibility(View.GONE);
        layoutTypeSeven.setVisibility(View.GONE);
        layoutTypeNine.setVisibility(View.VISIBLE);
        layoutTypeTen.setVisibility(View.GONE);
        layoutTypeEleven.setVisibility(View.GONE);
        layoutTypeTwelve.setVisibility(View.GONE);
        layoutTypeThirteen.setVisibility(View.GONE);
        layoutTypeFourteen.setVisibility(View.GONE);
        layoutTypeFifteen.setVisibility(View.GONE);
        layoutTypeSixteen.setVisibility(View.GONE);
        rootView.invalidate();
        rootView.requestLayout();
        String question_text = questions.get(questionNo).getQuestion();

        questionNineText.setText(Html.fromHtml(Html.fromHtml(question_text).toString()));

        final Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH); // JANUARY = 0

        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);



        if (hasSavedAnswer) {

            Log.d("STATIC", "answer:Type 9 DataNTime" + savedAnswerJson + " " + questionNo);

            JSONArray savedAnswers = new JSONArray(savedAnswerJson);

            // An empty saved array shows nothing; the click and text listeners are still attached.
            if (savedAnswers.length() != 0) {
                String savedAnswer = savedAnswers.get(0).toString();
                // Only picker mode "1" saves "yyyy-MM-dd HH:mm", which formatDateTime reformats; a
                // date-only or time-only answer shows as saved. The watcher is attached later, so
                // this setText is not stored.
                dateInput.setText(questions.get(questionNo).getOption_date_picker().equals("1") ? formatDateTime(savedAnswer) : savedAnswer);
            }
        }


        // For any other picker value, no click handler is set, so the field can only change
        // through typing.
        if (questions.get(questionNo).getOption_date_picker().equals("1")) {

            dateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        } else if (questions.get(questionNo).getOption_date_picker().equals("2")) {
            dateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Calendar now = Calendar.getInstance();
                    int startYear = now.get(Calendar.YEAR);
                    int startMonth = now.get(Calendar.MONTH); // JANUARY = 0
                    int startDay = now.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months start at 0, so 1 is added. There is no zero
                            // padding, so a picked month of 2 and day of 7 end the text with
                            // "-3-7".
                            String date1 = year + "-" + (month + 1) + "-" + dayOfMonth;
                            dateInput.setText(date1);
                        }
                    }, startYear, startMonth, startDay).show();
                }
            });
        } else if (questions.get(questionNo).getOption_date_picker().equals("3")) {
            dateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePickerDialog();
                }
            });

        }


        String question_id = questions.get(questionNo).getQuestion_id();
        String quetion_type_id = questions.get(questionNo).getQuestion_type_id();

        // Stores after every change of the field's text, whether it came from a dialog or from
        // typing. Attached last, so the restored text above is not written again.
        dateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (answerDatabase.isQuestionExists(question_id)) {
                    Log.d("q9", "Question Update");
                    answerDatabase.updateQuestionValue(question_id, s.toString());
                } else {
                    Log.d("q9", "Question Insert");
                    if (!answerDatabase.insertQuestion(surveyId, question_id, quetion_type_id, "", s.toString())) {
                        Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Carry the chosen date from the date dialog to the time dialog used for picker mode "1".
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private int pickedHour;
    private int pickedMinute;

    /**
     * Saves the date parts, then opens the time dialog. The final text is only produced in
     * onTimePicked.
     */
    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        pickedYear = year;
        pickedMonth = month;
        pickedDay = dayOfMonth;

        // Now show TimePicker
        showTimePicker();
    }

    /**
     * Builds "year-MM-d HH:mm". For example, picked month 2, day 7, hour 9 and minute 5 give
     * "-03-7 09:05" after the year. %02d leaves a four-digit year unchanged, and the day uses %d,
     * so it is not padded. This form parses with formatDateTime's "yyyy-MM-dd HH:mm" pattern.
     */
    private void onTimePicked(TimePicker view, int hourOfDay, int minute) {
        pickedHour = hourOfDay;
        pickedMinute = minute;

        String formattedDate = String.format("%02d-%02d-%d %02d:%02d",
                pickedYear, (pickedMonth + 1), pickedDay, pickedHour, pickedMinute);

        dateInput.setText(formattedDate);
    }

    /**
     * Seeds the picked fields with the current date and time so both dialogs open at "now".
     * Calendar.DATE is the same field as DAY_OF_MONTH.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        pickedYear = c.get(Calendar.YEAR);
        pickedMonth = c.get(Calendar.MONTH);
        pickedDay = c.get(Calendar.DATE);
        pickedHour = c.get(Calendar.HOUR_OF_DAY);
        pickedMinute = c.get(Calendar.MINUTE);

        new DatePickerDialog(getContext(),
                (view, year, month, dayOfMonth) -> onDatePicked(view, year, month, dayOfMonth),
                pickedYear, pickedMonth, pickedDay).show();
    }

    /**
     * Opens at the hour and minute held in the picked fields, in 24-hour mode.
     */
    private void showTimePicker() {
        new TimePickerDialog(getContext(),
                (view, hour, minute) -> onTimePicked(view, hour, minute),
                pickedHour, pickedMinute, true).show();
    }

    /**
     * Turns "yyyy-MM-dd HH:mm" text into "dd MMM yyyy hh:mm aa" in the default locale. For
     * example, hour 14 and minute 05 become "02:05 PM", and month 03 becomes "Mar" in English.
     * Text that does not parse makes it return null.
     */
    public static String formatDateTime(String inputDate) {
        try {

            SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = inputFormatter.parse(inputDate);

            SimpleDateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy hh:mm aa");

            // Return formatted date string
            return outputFormatter.format(date);

        } catch (Exception e) {
            e.printStackTrace();
            return null;  // Return null if parsing fails
        }
    }

    /**
     * Order matters: the database and bound views must exist before loadSurveyData, because it
     * calls a show method that reads views and writes answers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                    ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_multiple_survey_question,
                container, false);

        rootView.invalidate();
        rootView.requestLayout();

        answerDatabase = new SurveyDatabase(getContext());

        bindViews();
        loadSurveyData();

        return rootView;
    }

    private LinearLayoutManager imageLayoutManager;

    /**
     * Parses the file only when there is no saved answer and skipSurveyLoad is false. It expects
     * {"surveys":[{"id", "survey_question":[{"id", "question":[...]}]}]}. It returns true only
     * when the matching group was found. Any JSONException, including the one from empty file
     * text, stops it before a question is shown, and it then returns false.
     */
    private boolean loadSurveyData() {
        // The file is read even when the parsing below is skipped.
        fileContent = readLogFile();
        boolean can_skip_load = false;
        try {

            if (!hasSavedAnswer) {
                JSONObject person = new JSONObject(fileContent);
                JSONArray surveyData = person.getJSONArray("surveys");

                if (!skipSurveyLoad) {
                    for (int i = 0; i < surveyData.length(); i++) {

                        JSONObject surveyObj = surveyData.getJSONObject(i);
                        String surId = surveyObj.getString("id");
                        // The break below leaves only the group loop, so a later survey entry with
                        // the same id would also be scanned and could append its group's questions
                        // again.
                        if (surId.equals(surveyId)) {
                            JSONArray q_list = surveyObj.getJSONArray("survey_question");

                            for (int j = 0; j < q_list.length(); j++) {
                                JSONObject survey_question = q_list.getJSONObject(j);
                                String qId = survey_question.getString("id");
                                if (qId.equals(questionGroupId)) {
                                    JSONArray qArray = survey_question.getJSONArray("question");
                                    for (int k = 0; k < qArray.length(); k++) {
                                        JSONObject questionObj = qArray.getJSONObject(k);
                                        // Appended after any questions passed to the constructor,
                                        // so questionIndex counts across both.
                                        questions.add(new Question(questionObj));
                                    }
                                    can_skip_load = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // questionTypeId is null only when the fragment was built with the empty constructor,
            // and then nothing is shown.
            if (questionTypeId != null) {
                Log.d("Test", "question_id: " + questionIndex);
                Log.d("Test", "quetion_type_id: " + questionTypeId);
                showQuestionType(questionIndex, questionTypeId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return can_skip_load;
    }

    private RadioGroup yesNoRadioGroup;
    private RadioButton yesRadio, noRadio;

    /**
     * Looks up every view once, right after inflation. All show methods and listeners assume these
     * fields are set.
     */
    private void bindViews() {

        labelText = (TextView) rootView.findViewById(R.id.tv_lable);
        questionText = (TextView) rootView.findViewById(R.id.tv_question);
        answerList = (RecyclerView) rootView.findViewById(R.id.recyclerView_answer);
        layoutTypeTwo = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_two);
        questionTypeThreeText = (TextView) rootView.findViewById(R.id.tv_questionTypeThree);
        typeThreeList = (RecyclerView) rootView.findViewById(R.id.recyclerView_TypeThree);
        layoutTypeThree = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_three);
        questionTwoText = (TextView) rootView.findViewById(R.id.tv_question_two);
        spinner = (Spinner) rootView.findViewById(R.id.spinner_common);
        layoutTypeFour = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_four);
        layoutTypeFive = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_five);
        questionFiveText = (TextView) rootView.findViewById(R.id.tv_question_five);
        minValueText = (TextView) rootView.findViewById(R.id.tv_min_value);
        maxValueText = (TextView) rootView.findViewById(R.id.tv_max_value);
        ratingList = (RecyclerView) rootView.findViewById(R.id.recyclerView_five);

        questionElevenText = (TextView) rootView.findViewById(R.id.tv_question11);
        singleLineInput = (EditText) rootView.findViewById(R.id.et_SingleLine);
        multiLineInput = (EditText) rootView.findViewById(R.id.et_Multiline);
        layoutTypeSeven = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_seven);
        layoutTypeNine = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_nine);
        dateInput = (EditText) rootView.findViewById(R.id.et_date);
        questionNineText = (TextView) rootView.findViewById(R.id.tv_question9);
        layoutTypeTen = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_ten);
        questionTenText = (TextView) rootView.findViewById(R.id.tv_question_ten);

        minSliderText = (TextView) rootView.findViewById(R.id.q_ten_min_value);
        maxSliderText = (TextView) rootView.findViewById(R.id.q_ten_max_value);
        slider = (IndicatorSeekBar) rootView.findViewById(R.id.indicatorSeekBar);

        questionTypeElevenText = (TextView) rootView.findViewById(R.id.tv_questionTypeEleven);
        imageGalleryList = (RecyclerView) rootView.findViewById(R.id.recyclerView_TypeEleven);
        layoutTypeEleven = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_eleven);
        questionTwelveText = (TextView) rootView.findViewById(R.id.tv_question_twelve);
        trueText = (TextView) rootView.findViewById(R.id.tv_True);
        falseText = (TextView) rootView.findViewById(R.id.tv_False);

        yesText = (TextView) rootView.findViewById(R.id.tv_Yes);
        noText = (TextView) rootView.findViewById(R.id.tv_No);
        yesNoSwitch = (Switch) rootView.findViewById(R.id.switch_button_yn);
        trueFalseSwitch = (Switch) rootView.findViewById(R.id.switch_button_TF);
        layoutTypeTwelve = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_tweleve);
        layoutTrueFalse = (LinearLayout) rootView.findViewById(R.id.ll_trueFalse);
        layoutYesNo = (LinearLayout) rootView.findViewById(R.id.ll_yesNo);
        layoutTypeThirteen = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_thirteen);
        textInputBox = (EditText) rootView.findViewById(R.id.et_data);
        questionThirteenText = (TextView) rootView.findViewById(R.id.tv_question13);
        layoutTypeFourteen = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_fourteen);
        sumErrorText = (TextView) rootView.findViewById(R.id.tv_fourteen_error);
        questionFourteenText = (TextView) rootView.findViewById(R.id.tv_question_fourteen);
        sumText = (TextView) rootView.findViewById(R.id.tv_fourteen_sum);
        sumList = (RecyclerView) rootView.findViewById(R.id.totalSumQuesFourteenRv);
        layoutTypeFifteen = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_fifteen);
        noInputBox = (EditText) rootView.findViewById(R.id.et_NO);
        questionFifteenText = (TextView) rootView.findViewById(R.id.tv_questionTypefifteen);
        yesRadio = (RadioButton) rootView.findViewById(R.id.rb_Yes);
        yesNoRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_YesNo);
        noRadio = (RadioButton) rootView.findViewById(R.id.rb_No);

        layoutTypeSixteen = (LinearLayout) rootView.findViewById(R.id.ll_quetion_type_sixteen);
        questionSixteenText = (TextView) rootView.findViewById(R.id.tv_question_sixteen);
        rankingList = (RecyclerView) rootView.findViewById(R.id.questionSixteenRv);

    }

    private TextView minSliderText, maxSliderText;

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            long currentMillis = System.currentTimeMillis();
            long lastMillis = elapsedMillis;
            long interval = intervalMillis;
        }
    };


    /**
     * Called by QuestionFourteenAdapter with the new total and the row answers. A total above 100
     * shows the error and skips the save, so the last stored answer with a total of 100 or less
     * remains. For example, 60 + 50 = 110 is refused, while 60 + 40 = 100 is stored.
     */
    @Override
    public void onPointsChanged(int total, JSONArray questionResponseJson) {

        if (total > 100) {
            sumErrorText.setVisibility(View.VISIBLE);
        } else {
            sumErrorText.setVisibility(View.GONE);
        }
        sumText.setText("Total Sum : " + total + " out of 100");

        Log.d("q14", "onUpdateSum: " + questionResponseJson.toString());

        if (total > 100) {
            return;
        }

        saveAnswer(currentQuestion, questionResponseJson.toString());

    }


    /**
     * Set by showRankingQuestion and read by dragCallback.clearView.
     */
    private int rankingQuestionIndex;

    /**
     * Called by ImageChoiceAdapter for type 11 picks. Unlike saveAnswer, it uses the question id
     * and type id the adapter passes, and stores qValueId in the third column of a new row. An
     * update changes only the value.
     */
    @Override
    public void onAnswerSelected(String questionId, String quetion_type_id, String qValueId, String finalQValue) {
        if (answerDatabase.isQuestionExists(questionId)) {
            Log.d("q11", "Question Update" + finalQValue);

            answerDatabase.updateQuestionValue(questionId, finalQValue);
        } else {
            Log.d("q11", "Question Insert" + finalQValue);
            if (!answerDatabase.insertQuestion(surveyId, questionId, quetion_type_id, qValueId, finalQValue)) {
                Toast.makeText(getContext(), "Insert Error", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Reads log.txt from a subfolder of the app's external files directory and joins its lines
     * without separators. An IOException is logged, and the text read so far is returned, which is
     * empty if the file could not be opened.
     */
    private String readLogFile() {
        String filePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/jordan/";
        File mFile = new File(filePath, "log.txt");
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(mFile));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        } catch (IOException e) {
            Log.d("FileData", "saveResponseInLocalFile1: " + e.getMessage());
            Log.d("FileData", "saveResponseInLocalFile2: " + e.toString());
        }

        return text.toString();
    }


    /**
     * Opens a 24-hour time dialog for picker mode "3" and writes the choice as zero-padded
     * "HH:mm". For example, hour 9 and minute 5 give "09:05". The text is built from the dialog's
     * arguments, so it does not depend on the calendar fields set inside.
     */
    public void showTimePickerDialog() {
        // Get the current time using the Calendar instance
        final Calendar calendar = Calendar.getInstance();

        // Create a TimePickerDialog and set the listener to handle the selected time
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (view.isShown()) {
                    // Set the calendar's hour and minute with the selected values
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                }

                // Update the date field with the selected time
                String amPm = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                String minuteStr = minute < 10 ? "0" + minute : String.valueOf(minute);
                String time = amPm + ":" + minuteStr + "";  // Display in HH:mm format

                if (dateInput != null) {
                    dateInput.setText(time);
                    dateInput.setVisibility(View.VISIBLE);  // Make the field visible after picking the time
                }
            }
        };

        // Create a TimePickerDialog instance
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
                timeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY),  // Current hour
                calendar.get(Calendar.MINUTE),       // Current minute
                true);  // true means 24-hour format

        // Makes the dialog window background transparent before it is shown.
        timePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        timePickerDialog.show();
    }

    /**
     * Returns a new list with the options that fit the user's assembly and ward, where "0" on an
     * option means any. Comparison is trimmed and case-insensitive, and options with both ids null
     * are kept. For example, with assembly 12 and ward 4, options (12,4), (12,0), (0,4) and (0,0)
     * are kept, while (12,5) and (13,0) are dropped.
     */
    private ArrayList<Options> filterOptions(
            ArrayList<Options> originalOptions
    ) throws JSONException {

        // Elements 3 and 4 of the user info array must be objects holding "assembly_id" and
        // "ward_id". Otherwise a JSONException goes back to the caller.
        JSONArray jsonArray = new JSONArray(userInfoJson);
        String typebotAssemblyId = jsonArray.getJSONObject(3).getString("assembly_id").trim();
        String typebotWardId = jsonArray.getJSONObject(4).getString("ward_id").trim();

        Log.d("JsmithTestFILTER", "ASSEMBLY:" + typebotAssemblyId + " WARD:" + typebotWardId);

        ArrayList<Options> resultOptions = new ArrayList();

        // Loop only to copy valid items
        for (Options item : originalOptions) {

            Log.d("JsmithTestFILTER", "Option Assembly :" + item.getAssembly_id() + " ward:" + item.getWard_id());

            // The conditions are tried in this order: both ids null, an exact assembly and ward
            // match, a matching assembly with any ward, any assembly with a matching ward, and
            // both wildcards.
            if ((item.getAssembly_id() == null && item.getWard_id() == null)||
                    (item.getAssembly_id().trim().equalsIgnoreCase(typebotAssemblyId)
                    && item.getWard_id().trim().equalsIgnoreCase(typebotWardId))
                    || (item.getWard_id().trim().equalsIgnoreCase("0")
                    && item.getAssembly_id().trim().equalsIgnoreCase(typebotAssemblyId))

                    || (item.getWard_id().trim().equalsIgnoreCase(typebotWardId)
                    && item.getAssembly_id().trim().equalsIgnoreCase("0"))

                    || (item.getAssembly_id().trim().equalsIgnoreCase("0") && item.getWard_id().trim().equalsIgnoreCase("0"))) {


                Log.d("JsmithTestFILTER", "ADDED -> Option Assembly :" + item.getAssembly_id() + " ward:" + item.getWard_id());

                resultOptions.add(item);
            }
        }

        Log.d("JsmithTestFILTER","------------------------------------------------------\n");

        return resultOptions;
    }

}
