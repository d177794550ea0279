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
    private ArrayList<MySurveyList> surveys = new ArrayList();

    private void loadSurveys() {
        RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class).
                POSTMySurveyList(PrefUtils.getString(this, "id")).enqueue(new Callback() {
            @Override // retrofit2.Callback
            public void onFailure(Call call, Throwable th) {
                AppUtils.showShortToast(MySurveyActivity.this.activity, th.getMessage());
                Log.d("Error", "onFailure: " + th.getMessage());
                if (th instanceof NetworkErrorException) {
                    AppUtils.warnUser(MySurveyActivity.this.activity, "Network Error", MySurveyActivity.this.getString(R.string.error_network), true);
                } else if (th instanceof ConnectException) {
                    AppUtils.warnUser(MySurveyActivity.this.activity, "No Connection Error", MySurveyActivity.this.getString(R.string.error_connection), true);
                } else if ((th instanceof TimeoutException) || (th instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(MySurveyActivity.this.activity, "Timeout Error", MySurveyActivity.this.getString(R.string.error_timeout), true);
                } else if (th instanceof IOException) {
                    AppUtils.warnUser(MySurveyActivity.this.activity, "Connection Error", MySurveyActivity.this.getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(MySurveyActivity.this.activity, "Unknown Error", MySurveyActivity.this.getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = AppUtils.bodyText(response);
                    Log.d("kiran", "onResponse: "+string);
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        jSONObject.getString("result");
                        jSONObject.getString("reason");
                        JSONArray jSONArray = jSONObject.getJSONArray("surveys");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            try {
                                MySurveyActivity.this.surveys.add(new MySurveyList(jSONArray.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MySurveyActivity.this.surveys.size() > 0) {
                            MySurveyActivity mySurveyActivity = MySurveyActivity.this;
                            mySurveyActivity.adapter = new MySurveyListAdapter(mySurveyActivity.surveys, MySurveyActivity.this.activity);
                            MySurveyActivity mySurveyActivity2 = MySurveyActivity.this;
                            mySurveyActivity2.layoutManager = new LinearLayoutManager(mySurveyActivity2.activity);
                            MySurveyActivity.this.layoutManager.setOrientation(1);
                            MySurveyActivity.this.recyclerView.setLayoutManager(MySurveyActivity.this.layoutManager);
                            MySurveyActivity.this.recyclerView.setVisibility(View.VISIBLE);
                            MySurveyActivity.this.recyclerView.setAdapter(MySurveyActivity.this.adapter);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_survey);
        this.activity = this;
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.mySurvey)));
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_MysurveyList);
        loadSurveys();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
}
