/*
 * Shows the user's teams in a pull-to-refresh list, loaded from the server on creation and on each
 * swipe. onCreate builds one TeamListAdapter over the teams list and wires the views. loadTeams
 * shows the progress view and enqueues the request; its callback clears and refills that same
 * list, then switches between the list and the noInternet view. progressLayout, noInternetLayout
 * and recyclerView are toggled together to show loading, empty or error, or content, and every
 * outcome of the callbacks stops the swipe spinner. The static context field holds the last
 * created instance and is what the callbacks use for toasts, dialogs and the layout manager.
 */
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
    /**
     * Set in onCreate to the newest instance; being static, it is shared by every MyTeamsActivity
     * and keeps pointing at the last one created.
     */
    public static Activity context;
    private TeamListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RelativeLayout noInternetLayout;
    private RelativeLayout progressLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Never reassigned after onCreate, so the callback refills the same list object that was
     * handed to the adapter there.
     */
    private ArrayList teams;
    private TextView titleView;

    
    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout when the user pulls down; the spinner it shows is
        // turned off inside the request callbacks.
        loadTeams();
    }

    
    /**
     * Must run after onCreate has found the views, since the first three lines dereference them.
     */
    public void loadTeams() {
        this.progressLayout.setVisibility(View.VISIBLE);
        this.noInternetLayout.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        Interface api = RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class);
        Log.d("myTagArun", "webCallTeamList: " + PrefUtils.getString(this, "id"));
        // The two empty strings are passed as they stand; only the stored user id varies between
        // calls.
        api.POSTMyTeamList(PrefUtils.getString(this, "id"), "", "").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.showShortToast(MyTeamsActivity.context, t.getMessage());
                // Stops the pull-to-refresh spinner before the error is reported.
                swipeRefresh.setRefreshing(false);
                Log.d("Error", "onFailure: " + t.getMessage());
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "No Connection Error", getString(R.string.error_connection), true);
                } else if ((t instanceof TimeoutException) || (t instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(MyTeamsActivity.context, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(MyTeamsActivity.context, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String output = AppUtils.bodyText(response);
                    // Cleared before parsing, so a reply that then fails to parse leaves the list
                    // empty instead of holding the previous teams.
                    teams.clear();
                    Log.d("my_tag", "onResponseDeepak: " + output);
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        String result = jsonObject.getString("result");
                        jsonObject.getString("reason");
                        // Any result other than "true", ignoring case, goes to the empty view; for
                        // example "TRUE" loads the list, but "false" or "1" does not.
                        if (result.equalsIgnoreCase("true")) {
                            // The shared profile path is read once and passed into every
                            // MyTeamList; if the key is missing, getString throws and the outer
                            // JSONException branch shows the empty view.
                            String profilePath = jsonObject.getString("user_profile_path");
                            JSONArray jsonArray = jsonObject.getJSONArray("teams");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    teams.add(new MyTeamList(jsonArray.getJSONObject(i), profilePath));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressLayout.setVisibility(View.INVISIBLE);
                                    noInternetLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                            // The size counts only entries that parsed, so an array whose two
                            // entries are both invalid also ends on the empty view.
                            if (teams.size() == 0) {
                                progressLayout.setVisibility(View.INVISIBLE);
                                noInternetLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                swipeRefresh.setRefreshing(false);
                            } else {
                                layoutManager = new LinearLayoutManager(MyTeamsActivity.context);
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                // Reattaches the one adapter built in onCreate and tells it the
                                // data changed, since the items were replaced in place.
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // GONE is used here rather than INVISIBLE, so the hidden views
                                // take up no space while the list shows.
                                progressLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                            }
                        } else {
                            progressLayout.setVisibility(View.INVISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            swipeRefresh.setRefreshing(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.INVISIBLE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.INVISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other setup, so the static reference is ready for the adapter created
        // below and for loadTeams's callbacks.
        context = this;
        setContentView(R.layout.activity_my_teams);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked; the visible title comes from the separate
        // toolbar_title TextView, which is filled in below.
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
        // Created once over the still-empty list; loadTeams only changes the list's contents and
        // reattaches this adapter.
        this.adapter = new TeamListAdapter(context, this.teams);
        this.progressLayout = (RelativeLayout) findViewById(R.id.progress);
        this.noInternetLayout = (RelativeLayout) findViewById(R.id.noInternet);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvMyTeam);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srRefresh);
        // This activity handles the swipe itself through onRefresh.
        this.swipeRefresh.setOnRefreshListener(this);
        loadTeams();
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home arrow leads back; other items go to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
