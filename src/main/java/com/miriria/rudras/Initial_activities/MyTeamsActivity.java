package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.survey.TeamListAdapter;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.MyTeamList;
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


public class MyTeamsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static Activity context;
    private TeamListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout noInternetLayout;
    private RelativeLayout progressLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ArrayList teams;
    private TextView titleView;

    
    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        loadTeams();
    }

    
    public void loadTeams() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.noInternetLayout.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(4);
        Interface api = RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class);
        Log.d("myTagArun", "webCallTeamList: " + PrefUtils.getString(this, "id"));
        api.POSTMyTeamList(PrefUtils.getString(this, "id"), "", "").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                AppUtils.showShortToast(MyTeamsActivity.context, th.getMessage());
                MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                Log.d("Error", "onFailure: " + th.getMessage());
                if (th instanceof NetworkErrorException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Network Error", MyTeamsActivity.this.getString(R.string.error_network), true);
                } else if (th instanceof ConnectException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "No Connection Error", MyTeamsActivity.this.getString(R.string.error_connection), true);
                } else if ((th instanceof TimeoutException) || (th instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Timeout Error", MyTeamsActivity.this.getString(R.string.error_timeout), true);
                } else if (th instanceof IOException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Connection Error", MyTeamsActivity.this.getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(MyTeamsActivity.context, "Unknown Error", MyTeamsActivity.this.getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = AppUtils.bodyText(response);
                    MyTeamsActivity.this.teams.clear();
                    Log.d("my_tag", "onResponseDeepak: " + string);
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        String result = jSONObject.getString("result");
                        jSONObject.getString("reason");
                        if (result.equalsIgnoreCase("true")) {
                            String string2 = jSONObject.getString("user_profile_path");
                            JSONArray jSONArray = jSONObject.getJSONArray("teams");
                            for (int i = 0; i < jSONArray.length(); i++) {
                                try {
                                    MyTeamsActivity.this.teams.add(new MyTeamList(jSONArray.getJSONObject(i), string2));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyTeamsActivity.this.progressLayout.setVisibility(View.INVISIBLE);
                                    MyTeamsActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                                    MyTeamsActivity.this.recyclerView.setVisibility(4);
                                    MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                                }
                            }
                            if (MyTeamsActivity.this.teams.size() == 0) {
                                MyTeamsActivity.this.progressLayout.setVisibility(View.INVISIBLE);
                                MyTeamsActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                                MyTeamsActivity.this.recyclerView.setVisibility(4);
                                MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                            } else {
                                MyTeamsActivity.this.layoutManager = new LinearLayoutManager(MyTeamsActivity.context);
                                MyTeamsActivity.this.layoutManager.setOrientation(1);
                                MyTeamsActivity.this.recyclerView.setLayoutManager(MyTeamsActivity.this.layoutManager);
                                MyTeamsActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                                MyTeamsActivity.this.recyclerView.setAdapter(MyTeamsActivity.this.adapter);
                                MyTeamsActivity.this.adapter.notifyDataSetChanged();
                                MyTeamsActivity.this.progressLayout.setVisibility(View.GONE);
                                MyTeamsActivity.this.noInternetLayout.setVisibility(View.GONE);
                                MyTeamsActivity.this.recyclerView.setVisibility(0);
                                MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                            }
                        } else {
                            MyTeamsActivity.this.progressLayout.setVisibility(View.INVISIBLE);
                            MyTeamsActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                            MyTeamsActivity.this.recyclerView.setVisibility(4);
                            MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        MyTeamsActivity.this.progressLayout.setVisibility(View.INVISIBLE);
                        MyTeamsActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                        MyTeamsActivity.this.recyclerView.setVisibility(4);
                        MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                    MyTeamsActivity.this.progressLayout.setVisibility(View.INVISIBLE);
                    MyTeamsActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                    MyTeamsActivity.this.recyclerView.setVisibility(4);
                    MyTeamsActivity.this.swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    
    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    
    @Override // androidx.appcompat.app.AppCompatActivity
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_my_teams);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.titleView = (TextView) findViewById(R.id.toolbar_title);
        this.titleView.setTextColor(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        this.titleView.setText("My Teams");
        this.teams = new ArrayList();
        this.adapter = new TeamListAdapter(context, this.teams);
        this.progressLayout = (RelativeLayout) findViewById(R.id.progress);
        this.noInternetLayout = (RelativeLayout) findViewById(R.id.noInternet);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvMyTeam);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srRefresh);
        this.swipeRefresh.setOnRefreshListener(this);
        loadTeams();
    }

    
    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
