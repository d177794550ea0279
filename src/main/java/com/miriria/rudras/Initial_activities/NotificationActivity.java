/*
 * Shows the user's notifications in a paged list, filtered by a Weekly, Monthly or Yearly choice.
 * Setup happens in setupViews on each resume, and only when InternetChecker reports a network.
 * Loads start from the spinner's selection callback, which resets to page 1, and from the scroll
 * listener, which asks for the next page at the end of the list. loadNotifications sends the
 * stored user id, filterType and page_count; its callback appends each "data" object as a JSON
 * string to notifications and records "remaining". page_count, remainingCount, filterType and the
 * loading flag are shared by the listeners and the callback, and together decide whether another
 * page may be requested.
 */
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
    /**
     * Server code for the chosen period; "1" until the spinner picks another.
     */
    String filterType = "1";
    /**
     * One-based: page 1 makes loadNotifications rebuild the list, while higher pages append to it.
     */
    private int page_count = 1;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private NotificationAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Taken from "remaining" in the last successful reply; at 0 the scroll listener asks for no
     * more pages.
     */
    private int remainingCount = 0;
    private Spinner spinner;
    private Toolbar toolbar;
    /**
     * Holds each notification as the string form of its JSON object.
     */
    private ArrayList notifications = new ArrayList();
    // True while a page request is on its way, so a scroll does not ask for the next page again
    private boolean loading;

    private void loadNotifications() {
        // For page 1, a fresh list and adapter are attached before the request, so old results
        // disappear at once rather than when the reply arrives.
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
        // Set before enqueuing and cleared in both callbacks, so a scroll while the request is
        // running returns early.
        this.loading = true;
        Interface api = RetrofitClient.getClient("https://api.survey-panel.example:8080/").create(Interface.class);
        Log.d("Notifn", "ID : " + PrefUtils.getString(this, "id") + " Page Count " + this.page_count + " Type :" + this.filterType);
        // The page number is sent as text, e.g. page_count 2 becomes "2"; the three empty strings
        // are passed as they stand.
        api.POSTurlNotificationList(PrefUtils.getString(this, "id"), this.filterType, "", "", "", this.page_count + "").enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Clearing the flag on failure lets a later scroll start another request.
                loading = false;
                progressBar.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                AppUtils.showShortToast(NotificationActivity.this, t.getMessage());
                Log.d("Error", "onFailure: " + t.getMessage());
                // Specific IOException subtypes are tested before IOException so each keeps its
                // own message.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(NotificationActivity.this, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(NotificationActivity.this, "No Connection Error", getString(R.string.error_connection), true);
                } else if ((t instanceof TimeoutException) || (t instanceof SocketTimeoutException)) {
                    AppUtils.warnUser(NotificationActivity.this, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(NotificationActivity.this, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(NotificationActivity.this, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                loading = false;
                try {
                    String output = AppUtils.bodyText(response);
                    Log.d("Notifn", "NOTIFN: " + output);
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // Only the exact string "true" passes; "TRUE" or "false" lead to the "Data
                        // Not Found." warning below.
                        if (jsonObject.getString("result").equals("true")) {
                            // getString also returns the text of a numeric value, so parseInt
                            // works whether "remaining" is sent as 5 or as "5".
                            remainingCount = Integer.parseInt(jsonObject.getString("remaining"));
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                // Entries are appended after any from earlier pages, so page 2's
                                // items follow page 1's.
                                notifications.add(dataArray.getJSONObject(i).toString());
                            }
                            // Later pages were appended to the list the current adapter already
                            // shows, so a refresh is enough, and the return skips the rebuild
                            // below.
                            if (page_count > 1) {
                                adapter.notifyDataSetChanged();
                                progressLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                return;
                            }
                            // On page 1 a new adapter is built over the filled list, replacing the
                            // one created before the request.
                            adapter = new NotificationAdapter(notifications, NotificationActivity.this);
                            recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
                            recyclerView.setAdapter(adapter);
                            progressBar.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            return;
                        }
                        AppUtils.warnUser(NotificationActivity.this, "Empty", "Data Not Found.", true);
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        AppUtils.warnUser(NotificationActivity.this, "Error", e.getMessage(), true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    AppUtils.warnUser(NotificationActivity.this, "Error", e.getMessage(), true);
                }
            }
        });
    }

    /**
     * Builds the toolbar, views, spinner and scroll listener. It is called from onResume through
     * initIfLoggedIn, so it can run many times on one instance.
     */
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
        // These three labels are matched by the equals checks in onItemSelected, so renaming one
        // here needs the same change there.
        final ArrayList arrayList = new ArrayList();
        arrayList.add("Weekly");
        arrayList.add("Monthly");
        arrayList.add("Yearly");
        this.spinner = (Spinner) findViewById(R.id.spinnerSelection);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(arrayAdapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                String period = (String) arrayAdapter.getItem(position);
                // Map the selected period to the filter type code sent to the server
                if (period.equals("Weekly")) {
                    filterType = "1";
                } else if (period.equals("Monthly")) {
                    filterType = "3";
                } else if (period.equals("Yearly")) {
                    filterType = "2";
                } else {
                    // Any other label clears filterType and returns without loading, leaving the
                    // current list as it is.
                    filterType = "";
                    return;
                }
                // Resetting the list, page and remaining count makes loadNotifications take its
                // page-1 path; for example, switching from Weekly to Monthly sends filterType "3"
                // with page 1.
                notifications.clear();
                page_count = 1;
                remainingCount = 0;
                loadNotifications();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {
            }
        });
        // setupViews runs on every resume; one scroll listener is kept, not one more each time
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // An empty adapter never triggers paging.
                if (recyclerView.getAdapter().getItemCount() != 0) {
                    int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // Request the next page once the end of a full page is reached and more items remain
                    if (lastVisiblePosition == RecyclerView.NO_POSITION || lastVisiblePosition < recyclerView.getAdapter().getItemCount() - 1 || notifications.size() <= 49 || remainingCount <= 0 || loading) {
                        // Returns in five cases: no visible row, the last row not yet visible,
                        // fewer than 50 items loaded, nothing remaining, or a request still
                        // running.
                        return;
                    }
                    Log.d("dataOnScroll", "remainingCount: " + remainingCount);
                    Log.d("dataOnScroll", "page_count: " + page_count);
                    Log.d("dataOnScroll", "lastVisibleItemPosition: " + lastVisiblePosition);
                    // Example: 50 items loaded, remaining 12, last visible position 49 equal to
                    // itemCount minus 1, and not loading, so every test passes and page_count goes
                    // from 1 to 2.
                    page_count = page_count + 1;
                    // The footer progress bar shows only for appended pages; both callbacks hide
                    // it again.
                    progressBar.setVisibility(View.VISIBLE);
                    loadNotifications();
                }
            }
        });
        // Empties the list at the end of setup, before any reply has arrived.
        this.notifications.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; all view setup waits for onResume, so the screen stays bare
        // if no network is found then.
        setContentView(R.layout.activity_notification);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item leads back.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to the screen with a network
        // builds the spinner and the list state again.
        initIfLoggedIn();
    }

    public void initIfLoggedIn() {
        // Without a network nothing is set up on that resume, and no load starts.
        if (InternetChecker.isNetworkAvailable(this)) {
            setupViews();
        }
    }
}
