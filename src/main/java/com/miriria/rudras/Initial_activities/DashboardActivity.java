/*
 * Shows the signed-in user's survey list and dashboard counts, with buttons for the profile,
 * reports and sync. Each resume reloads the list and the counts. Online, the list comes from the
 * server and is cached in a file under external storage; offline, or after a failed call, it is
 * read back from that file. Sync builds one JSON array and a list of audio parts from the surveys
 * queued in SurveyDatabase, uploads them in one multipart call, and empties the queue only when
 * the server reports success.
 */
package com.miriria.rudras.Initial_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.Survey;
import com.miriria.rudras.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.survey.SurveyAdapter;
import app.survey.data.SurveyJsonData;
import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;
import app.survey.util.PrefUtils;
import app.survey.util.SurveyDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in home: the user's surveys (validators get theirs from the validator list), the
 * dashboard counts, and the way to the profile, the reports (managers) and the sync of surveys
 * saved offline. The survey list the server sends is also written to the survey file that the
 * survey screens read; offline the list is read back from that file.
 */
public class DashboardActivity extends BaseActivity implements SurveyAdapter.OnStopListener {
    /** Folder of the survey file under the app's external files directory. */
    public static final String SURVEY_DIR = "jordan";
    /**
     * Holds the most recently created dashboard; the callbacks use it as the context for toasts.
     */
    public static Activity activity;
    private RecyclerView surveyRecyclerView;
    private TextView countsView;
    /**
     * Read once in onCreate; a missing role reads as an empty string and matches neither "3" nor
     * "5".
     */
    private String role;

    /**
     * Each call builds a new Random and returns a fully opaque colour, with red, green and blue
     * each drawn from 0 to 255.
     */
    public static int randomColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        role = PrefUtils.getString(this, "role");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Welcome " + PrefUtils.getString(this, "first_name"));

        countsView = findViewById(R.id.tv_dashboard_counts);
        surveyRecyclerView = findViewById(R.id.rv_survey_list);
        surveyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Button reportsButton = findViewById(R.id.btn_reports);
        // The reports button shows only for role "3"; every other role, including an empty one,
        // hides it without leaving space.
        reportsButton.setVisibility(role.equals("3") ? View.VISIBLE : View.GONE);
        reportsButton.setOnClickListener(v -> startActivity(new Intent(this, SurveyForReportActivity.class)));
        findViewById(R.id.btn_profile).setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));
        findViewById(R.id.btn_sync).setOnClickListener(v -> syncSurveys());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every return to the screen, so the list and counts take in syncs and
        // stops made elsewhere.
        loadSurveys();
        loadDashboardCounts();
    }

    @Override
    public void onStopAcknowledged() {
        // Called back by the adapter; the reload replaces the adapter with a fresh one.
        loadSurveys();
    }

    private static File surveyFile(Context context) {
        // The path is the external files dir plus jordan/log.txt, the one file that
        // writeSurveyFile writes and readSurveyFile reads, including for SelectSectionSurvey.
        return new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + SURVEY_DIR + "/", "log.txt");
    }

    private void loadSurveys() {
        // Offline, the cached list is shown without any request, and an empty cache shows an empty
        // list.
        if (!InternetChecker.isNetworkAvailable(this)) {
            showSurveys(readSurveyFile(this));
            return;
        }
        Interface api = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
        String userId = PrefUtils.getString(this, "id");
        // Role "5" fetches the validator list; every other role fetches its own surveys by user
        // id.
        Call<ResponseBody> call = role.equals("5") ? api.POSTSurveyDataValidator(userId) : api.POSTSurveyDataAsPerUserID(userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String body = AppUtils.bodyText(response);
                    JSONObject json = new JSONObject(body);
                    // The body is cached before it is shown, so the file holds the last list the
                    // server accepted; any other "result" leaves the file and list untouched and
                    // toasts the server's reason.
                    if (json.getString("result").equalsIgnoreCase("true")) {
                        writeSurveyFile(body);
                        showSurveys(body);
                    } else {
                        AppUtils.showShortToast(activity, json.getString("reason"));
                    }
                } catch (IOException | JSONException e) {
                    // A body that is not JSON or lacks "result" is only logged, and the list stays
                    // as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Error", "onFailure: " + t.getMessage());
                // The cached list is shown before the error dialog, so the user can keep working
                // offline.
                showSurveys(readSurveyFile(DashboardActivity.this));
                showFailure(t);
            }
        });
    }

    private void showSurveys(String surveysJson) {
        ArrayList surveys = new ArrayList();
        try {
            // Any JSON error, such as an empty cache, stops parsing; surveys added before the
            // error are kept, so a partly bad array shows its leading entries.
            JSONArray array = new JSONObject(surveysJson).getJSONArray("surveys");
            for (int i = 0; i < array.length(); i++) {
                surveys.add(new Survey(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.d("Dashboard", "no survey list: " + e.getMessage());
        }
        // A new adapter is set on every load, with this activity passed as both context and stop
        // listener.
        surveyRecyclerView.setAdapter(new SurveyAdapter(surveys, this, this));
    }

    private void writeSurveyFile(String surveysJson) {
        File file = surveyFile(this);
        // Creates the jordan folder on first write; the writer then replaces earlier content, and
        // a failure is only logged.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(surveysJson);
        } catch (IOException e) {
            Log.d("FileData", "writeSurveyFile: " + e.getMessage());
        }
    }

    /** The survey list last written, or "" when there is none. */
    static String readSurveyFile(Context context) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(surveyFile(context)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which keeps the JSON valid since line
                // breaks are only whitespace there; a missing file raises IOException, and the
                // result is an empty string.
                text.append(line);
            }
        } catch (IOException e) {
            Log.d("FileData", "readSurveyFile: " + e.getMessage());
        }
        return text.toString();
    }

    private void loadDashboardCounts() {
        // Offline, the counts text is left as it was.
        if (!InternetChecker.isNetworkAvailable(this)) {
            return;
        }
        RetrofitClient.getClient("https://api.example:8080/").create(Interface.class)
                .POSTgetDashBoardData(PrefUtils.getString(this, "id"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            JSONObject json = new JSONObject(AppUtils.bodyText(response));
                            if (json.getString("result").equalsIgnoreCase("true")) {
                                // For values 4, 20 and 3 this reads "Surveys: 4   Responses: 20
                                // Today: 3"; a missing key throws and the text is left unchanged.
                                countsView.setText("Surveys: " + json.getString("total_surveys")
                                        + "   Responses: " + json.getString("total_responses")
                                        + "   Today: " + json.getString("today_responses"));
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed count request is only logged, with no dialog.
                        Log.d("Error", "dashboard counts: " + t.getMessage());
                    }
                });
    }

    /** Uploads the surveys saved offline, with their recordings, then empties the queue. */
    private void syncSurveys() {
        SurveyDatabase db = new SurveyDatabase(this);
        List<SurveyJsonData> saved = db.getAllJsonData();
        // The empty check comes first, so an offline user with nothing queued sees "No Surveys To
        // Sync" rather than the network message.
        if (saved.isEmpty()) {
            AppUtils.showShortToast(activity, "No Surveys To Sync");
            return;
        }
        if (!InternetChecker.isNetworkAvailable(this)) {
            AppUtils.showShortToast(activity, getString(R.string.internet_connection_required));
            return;
        }
        JSONArray records = new JSONArray();
        List<MultipartBody.Part> files = new ArrayList<>();
        for (SurveyJsonData row : saved) {
            try {
                JSONObject userInfo = new JSONObject(row.getUserInfoJson());
                // Each queued row becomes one record; parsing throws if the user info is not an
                // object or the answers or sections are not arrays.
                records.put(AppUtils.buildSurveyJson(userInfo, new JSONArray(row.getJsonString()), new JSONArray(row.getSectionJson())));
                // An audio part is added only when the stored path names an existing file, so a
                // record can upload without audio; every part uses the form name "audio_file".
                File audio = new File(userInfo.optString("audio_file_path"));
                if (audio.isFile()) {
                    files.add(MultipartBody.Part.createFormData("audio_file", audio.getName(), RequestBody.create(MediaType.parse("*/*"), audio)));
                }
            } catch (JSONException e) {
                // The queue is emptied after an upload, so nothing is sent while a record is incomplete
                e.printStackTrace();
                AppUtils.showShortToast(activity, "A saved survey is incomplete, nothing was synced");
                return;
            }
        }
        MediaType text = MediaType.parse("text/plain");
        String deviceDetails = "DEVICE MODEL: " + Build.MODEL + " , MANUFACTURER: " + Build.MANUFACTURER
                + " , ANDROID VERSION: " + Build.VERSION.RELEASE;
        // Both callbacks dismiss this dialog first, before any parsing that could throw.
        AppUtils.showLoadingDialog(this, "Syncing...");
        RetrofitClient.getClient("https://api.example:8080/").create(Interface.class)
                .POSTSyncSurvey(RequestBody.create(text, PrefUtils.getString(this, "id")),
                        RequestBody.create(text, records.toString()),
                        RequestBody.create(text, "2"),
                        RequestBody.create(text, deviceDetails), files)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        AppUtils.dismissLoadingDialog();
                        try {
                            JSONObject json = new JSONObject(AppUtils.bodyText(response));
                            if (json.getString("result").equalsIgnoreCase("true")) {
                                // The queue is dropped only on success, so a failed or rejected
                                // upload keeps every row for the next sync; the counts are then
                                // refreshed.
                                db.recreateJsonQuestionTable();
                                loadDashboardCounts();
                            }
                            // The reason is toasted for success and rejection alike.
                            AppUtils.showShortToast(activity, json.getString("reason"));
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        AppUtils.dismissLoadingDialog();
                        showFailure(t);
                    }
                });
    }
}
