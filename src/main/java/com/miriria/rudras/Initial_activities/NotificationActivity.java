package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.NotificationAdapter;
import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;
import app.survey.util.PrefUtils;

import com.miriria.rudras.Constant.Interface;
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


public class NotificationActivity extends AppCompatActivity {
    private ImageView afterButton;
    private ImageView beforeButton;
    protected TextView dateView;
    String filterType = "1";
    private int page_count = 1;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    private int remainingCount = 0;
    private Spinner spinner;
    private Toolbar toolbar;
    private ArrayList notifications = new ArrayList();
    // True while a page request is on its way, so a scroll does not ask for the next page again
    private boolean loading;

    private void loadNotifications() {
        if (this.page_count == 1) {
            this.notifications = new ArrayList();
            this.notifications.clear();
            this.adapter = new NotificationAdapter(this.notifications, this);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
            Log.d("dataOnScroll", "LIST CLEARED");
        }
        this.progressLayout.setVisibility(View.VISIBLE);
        this.loading = true;
        Interface api = RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class);
        Log.d("Notifn", "ID : " + PrefUtils.getString(this, "id") + " Page Count " + this.page_count + " Type :" + this.filterType);
        api.POSTurlNotificationList(PrefUtils.getString(this, "id"), this.filterType, "", "", "", this.page_count + "").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                NotificationActivity.this.loading = false;
                NotificationActivity.this.progressBar.setVisibility(8);
                NotificationActivity.this.progressLayout.setVisibility(8);
                AppUtils.showShortToast(NotificationActivity.this, th.getMessage());
                Log.d("Error", "onFailure: " + th.getMessage());
                if (th instanceof NetworkErrorException) {
                    AppUtils.warnUser(NotificationActivity.this, "Network Error", NotificationActivity.this.getString(R.string.error_network), true);
                } else if (th instanceof ConnectException) {
                    AppUtils.warnUser(NotificationActivity.this, "No Connection Error", NotificationActivity.this.getString(R.string.error_connection), true);
                } else if ((th instanceof TimeoutException) || (th instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(NotificationActivity.this, "Timeout Error", NotificationActivity.this.getString(R.string.error_timeout), true);
                } else if (th instanceof IOException) {
                    AppUtils.warnUser(NotificationActivity.this, "Connection Error", NotificationActivity.this.getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(NotificationActivity.this, "Unknown Error", NotificationActivity.this.getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                NotificationActivity.this.loading = false;
                try {
                    String string = AppUtils.bodyText(response);
                    Log.d("Notifn", "NOTIFN: " + string);
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        if (jSONObject.getString("result").equals("true")) {
                            NotificationActivity.this.remainingCount = Integer.parseInt(jSONObject.getString("remaining"));
                            JSONArray jSONArray = jSONObject.getJSONArray("data");
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                NotificationActivity.this.notifications.add(jSONObject2.toString());
                            }
                            if (NotificationActivity.this.page_count > 1) {
                                NotificationActivity.this.adapter.notifyDataSetChanged();
                                NotificationActivity.this.progressLayout.setVisibility(8);
                                NotificationActivity.this.progressBar.setVisibility(8);
                                return;
                            }
                            NotificationActivity.this.adapter = new NotificationAdapter(NotificationActivity.this.notifications, NotificationActivity.this);
                            NotificationActivity.this.recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                            NotificationActivity.this.recyclerView.setAdapter(NotificationActivity.this.adapter);
                            NotificationActivity.this.progressBar.setVisibility(8);
                            NotificationActivity.this.progressLayout.setVisibility(8);
                            return;
                        }
                        AppUtils.warnUser(NotificationActivity.this, "Empty", "Data Not Found.", true);
                        NotificationActivity.this.progressBar.setVisibility(8);
                        NotificationActivity.this.progressLayout.setVisibility(8);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        NotificationActivity.this.progressBar.setVisibility(8);
                        NotificationActivity.this.progressLayout.setVisibility(8);
                        AppUtils.warnUser(NotificationActivity.this, "Error", e.getMessage(), true);
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                    NotificationActivity.this.progressBar.setVisibility(8);
                    NotificationActivity.this.progressLayout.setVisibility(8);
                    AppUtils.warnUser(NotificationActivity.this, "Error", e2.getMessage(), true);
                }
            }
        });
    }

    private void setupViews() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(AppUtils.toTitleCase("Notification"));
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        this.dateView = (TextView) findViewById(R.id.tv_dateYearMonthDaily);
        this.beforeButton = (ImageView) findViewById(R.id.iv_before);
        this.afterButton = (ImageView) findViewById(R.id.iv_after);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNotifn);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar_endless);
        this.progressLayout = (RelativeLayout) findViewById(R.id.progress);
        this.adapter = new NotificationAdapter(this.notifications, this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        final ArrayList arrayList = new ArrayList();
        arrayList.add("Weekly");
        arrayList.add("Monthly");
        arrayList.add("Yearly");
        this.spinner = (Spinner) findViewById(R.id.spinnerSelection);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(arrayAdapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView adapterView, View view, int i, long j) {
                String str = (String) arrayAdapter.getItem(i);
                // Map the selected period to the filter type code sent to the server
                if (str.equals("Weekly")) {
                    NotificationActivity.this.filterType = "1";
                } else if (str.equals("Monthly")) {
                    NotificationActivity.this.filterType = "3";
                } else if (str.equals("Yearly")) {
                    NotificationActivity.this.filterType = "2";
                } else {
                    NotificationActivity.this.filterType = "";
                    return;
                }
                NotificationActivity.this.notifications.clear();
                NotificationActivity.this.page_count = 1;
                NotificationActivity.this.remainingCount = 0;
                NotificationActivity.this.loadNotifications();
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
        // setupViews runs on every resume; one scroll listener is kept, not one more each time
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                if (recyclerView.getAdapter().getItemCount() != 0) {
                    int e2 = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Request the next page once the end of a full page is reached and more items remain
                    if (e2 == -1 || e2 < recyclerView.getAdapter().getItemCount() - 1 || NotificationActivity.this.notifications.size() <= 49 || NotificationActivity.this.remainingCount <= 0 || NotificationActivity.this.loading) {
                        return;
                    }
                    Log.d("dataOnScroll", "remainingCount: " + NotificationActivity.this.remainingCount);
                    Log.d("dataOnScroll", "page_count: " + NotificationActivity.this.page_count);
                    Log.d("dataOnScroll", "lastVisibleItemPosition: " + e2);
                    NotificationActivity.this.page_count = NotificationActivity.this.page_count + 1;
                    NotificationActivity.this.progressBar.setVisibility(0);
                    NotificationActivity.this.loadNotifications();
                }
            }
        });
        this.notifications.clear();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        initIfLoggedIn();
    }

    public void initIfLoggedIn() {
        if (InternetChecker.isNetworkAvailable(this)) {
            setupViews();
        }
    }
}
