/*
 * Fetches the current user's surveys once, when the screen is created, and shows them in a
 * vertical list. onCreate styles the toolbar and finds the RecyclerView, then starts loadSurveys.
 * The Retrofit callback in loadSurveys either reports a failure with a toast and a warning dialog,
 * or parses the JSON reply into the surveys list. The adapter and layout manager are built, and
 * the list made visible, only after at least one survey has parsed.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.MySurveyListAdapter;
import app.survey.util.PrefUtils;
import app.survey.util.AppUtils;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.MySurveyList;
import com.miriria.rudras.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import app.survey.network.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class MySurveyActivity extends AppCompatActivity {
    private Activity activity;
    private MySurveyListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * Entries are only ever appended and nothing here clears the list, so each further call of
     * loadSurveys on the same instance adds rows on top of the earlier ones.
     */
    private ArrayList<MySurveyList> surveys = new ArrayList();

    /**
     * Sends the user id stored in preferences under "id" and enqueues the call, so the result
     * arrives later in a callback rather than being returned.
     */
    private void loadSurveys() {
        RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class).
                POSTMySurveyList(PrefUtils.getString(this, "id")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.showShortToast(activity, t.getMessage());
                Log.d("Error", "onFailure: " + t.getMessage());
                // The checks run from the most specific type down to IOException, because
                // ConnectException and SocketTimeoutException are themselves IOExceptions and
                // would otherwise get the generic connection message.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(activity, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(activity, "No Connection Error", getString(R.string.error_connection), true);
                } else if ((t instanceof TimeoutException) || (t instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(activity, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(activity, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(activity, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String output = AppUtils.bodyText(response);
                    Log.d("kiran", "onResponse: "+output);
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // Both values are discarded, but getString throws JSONException when a key
                        // is absent, so a reply without "result" or "reason" skips the whole list
                        // and shows nothing.
                        jsonObject.getString("result");
                        jsonObject.getString("reason");
                        JSONArray jsonArray = jsonObject.getJSONArray("surveys");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed entry is logged and skipped so the rest still load; for
                            // example, three entries with the second invalid leave two surveys.
                            try {
                                surveys.add(new MySurveyList(jsonArray.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // With zero parsed surveys no adapter is attached, and the RecyclerView
                        // keeps whatever visibility the layout gives it.
                        if (surveys.size() > 0) {
                            adapter = new MySurveyListAdapter(surveys, activity);
                            layoutManager = new LinearLayoutManager(activity);
                            layoutManager.setOrientation(RecyclerView.VERTICAL);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(adapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_survey);
        // Kept in a field so the anonymous callback can hand this Activity to the toast, the
        // dialog and the adapter.
        this.activity = this;
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.mySurvey)));
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        // Must be looked up before loadSurveys, because the callback writes to recyclerView.
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_MysurveyList);
        loadSurveys();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, not only the home arrow, leads back.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
}
