/*
 * Reads the chosen survey from the cached survey file that DashboardActivity writes and fills the
 * area and language spinners from it. On Next, it builds the section chain for the chosen area,
 * counts the chosen language's questions, starts audio recording and opens SurveyMainActivity with
 * these as extras. A survey missing from the file ends the screen with a toast. The recorder is
 * static, so stopRecording can end it from any screen after this one has closed.
 */
package com.miriria.rudras.Initial_activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.miriria.rudras.Model.FilterMasterReport.AreaListItem;
import com.miriria.rudras.Model.FilterMasterReport.FilterMasterResponse;
import com.miriria.rudras.Model.Survey.Language;
import com.miriria.rudras.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Before a survey: the area the interview takes place in (the survey's area_list, each area with
 * its whole state to ward chain) and the question language. Start records the interview's audio
 * (its path goes to pref "filename") and opens the questions.
 */
public class SelectSectionSurvey extends AppCompatActivity {
    /**
     * Shared by every instance and by static callers; null whenever nothing is recording.
     */
    private static MediaRecorder recorder;
    private String surveyId;
    private JSONObject survey;
    /**
     * Index i here matches position i in the area spinner, since the adapter is built from this
     * list in the same order; languages pair with the language spinner the same way.
     */
    private List<AreaListItem> areas = new ArrayList<>();
    private final ArrayList<Language> languages = new ArrayList<>();
    private Spinner areaSpinner;
    private Spinner languageSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_section_survey);
        // Compared as a string with each survey's "id".
        surveyId = getIntent().getStringExtra("SURVEY_ID");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select Section");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        areaSpinner = findViewById(R.id.spinner_area);
        languageSpinner = findViewById(R.id.spinner_language);
        findViewById(R.id.btn_Next).setOnClickListener(v -> startSurvey());

        try {
            loadSurvey();
            ((TextView) findViewById(R.id.tv_survey_name)).setText(survey.getString("survey_title"));
        } catch (JSONException | NullPointerException e) {
            // Reached when the file is empty or not valid JSON, or when no survey matches so
            // survey stays null; the screen closes before either spinner can be used.
            Log.d("SelectSection", "survey " + surveyId + " not in the survey file: " + e.getMessage());
            AppUtils.showShortToast(this, "Survey Not Available Offline");
            finish();
        }
    }

    private void loadSurvey() throws JSONException {
        JSONArray surveys = new JSONObject(DashboardActivity.readSurveyFile(this)).getJSONArray("surveys");
        for (int i = 0; i < surveys.length(); i++) {
            // There is no break, so if two surveys share the id the last one wins.
            if (surveys.getJSONObject(i).getString("id").equals(surveyId)) {
                survey = surveys.getJSONObject(i);
            }
        }
        // Gson maps the same survey JSON onto FilterMasterResponse only to read its area list.
        areas = new Gson().fromJson(survey.toString(), FilterMasterResponse.class).getAreaList();
        List<String> areaNames = new ArrayList<>();
        for (AreaListItem area : areas) {
            areaNames.add(area.getAreaName());
        }
        areaSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, areaNames));

        JSONArray languageArray = survey.getJSONArray("survey_language");
        List<String> languageNames = new ArrayList<>();
        for (int i = 0; i < languageArray.length(); i++) {
            // Languages are appended, so the list relies on loadSurvey running once per screen.
            Language language = new Language(languageArray.getJSONObject(i));
            languages.add(language);
            languageNames.add(language.getName());
        }
        languageSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, languageNames));
    }

    private void startSurvey() {
        // With an empty list a spinner has nothing to pick, so no recording starts.
        if (areas.isEmpty() || languages.isEmpty()) {
            AppUtils.showShortToast(this, "Select Area And Language");
            return;
        }
        AreaListItem area = areas.get(areaSpinner.getSelectedItemPosition());
        Language language = languages.get(languageSpinner.getSelectedItemPosition());
        try {
            // Six single-key objects in a fixed order from state down to area; only the last
            // carries two keys, the area id and its name.
            JSONArray section = new JSONArray();
            section.put(new JSONObject().put("state_id", area.getStateId()));
            section.put(new JSONObject().put("district_id", area.getDistrictId()));
            section.put(new JSONObject().put("loksabha_id", area.getLoksabhaId()));
            section.put(new JSONObject().put("assembly_id", area.getAssemblyId()));
            section.put(new JSONObject().put("ward_id", area.getWardId()));
            section.put(new JSONObject().put("area_id", area.getAreaId()).put("area_name", area.getAreaName()));

            // Stays 0 when no question group's id equals the language id; with several matches the
            // last one counts.
            int questionCount = 0;
            JSONArray groups = survey.getJSONArray("survey_question");
            for (int i = 0; i < groups.length(); i++) {
                if (groups.getJSONObject(i).getString("id").equals(language.getId())) {
                    questionCount = groups.getJSONObject(i).getJSONArray("question").length();
                }
            }
            // Recording starts before the question screen opens, so the audio covers the whole
            // interview; a failed start still opens the questions, with pref "filename" emptied.
            startRecording();
            Intent intent = new Intent(this, SurveyMainActivity.class);
            intent.putExtra("SURVEY_ID", surveyId);
            intent.putExtra("SURVEY_LANGUAGE_ID", language.getId());
            intent.putExtra("QUESTION_LANGUAGE", language.getName());
            intent.putExtra("QUESTION_COUNT", questionCount);
            intent.putExtra("select_section_data", section.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Records the interview into the app's files; the path goes to pref "filename". */
    private void startRecording() {
        // Stopping first releases any recorder left running, so a new start never leaves an
        // earlier one holding the microphone.
        stopRecording();
        // The name combines the survey id and the start time in milliseconds, so each attempt gets
        // a new file.
        File file = new File(getExternalFilesDir(null), "survey_" + surveyId + "_" + System.currentTimeMillis() + ".mp4");
        try {
            // The calls follow the order MediaRecorder requires: source, format, encoder, file,
            // prepare, start.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            PrefUtils.saveString(this, "filename", file.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            Log.d("SelectSection", "recording not started: " + e.getMessage());
            // An exception from any step clears both the recorder and the saved path.
            recorder = null;
            PrefUtils.saveString(this, "filename", "");
        }
    }

    /** Ends the interview's recording, so that its file is complete. */
    public static void stopRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing valid was recorded; the recorder is released either
                // way.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.d("SelectSection", "recording not stopped: " + e.getMessage());
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
