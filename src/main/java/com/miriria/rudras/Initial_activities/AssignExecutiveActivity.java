/*
 * Shows a paged, searchable list of executives for one survey and assigns the chosen executive to
 * that survey and team on the server. initViews reads SURVEY_ID and TEAM_ID from the launching
 * intent, wires the toolbar, search box, swipe refresh and scroll listener, then calls
 * loadExecutives with an empty search. loadExecutives appends each page it receives to the shared
 * executives list. Search, refresh and a successful assignment set pageNumber to 1 and clear that
 * list before loading, while scrolling to the end raises pageNumber. Assigning runs
 * onAssignClicked, then showConfirmDialog, then assignExecutive, whose success calls
 * showSuccessDialog to reload page one.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.survey.AddExecAdapter;
import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;
import app.survey.util.PrefUtils;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.AssignExecModel;
import com.miriria.rudras.R;

import app.survey.network.RetrofitClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the SwipeRefreshLayout listener in initViews, so pulling down the list calls
 * onRefresh.
 */
public class AssignExecutiveActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static reference set in initViews and used as the Context for toasts, warnings, preference
     * reads and adapters, including from inside the network callbacks.
     */
    public static Activity currentActivity;
    private TextView toolbarTitle;
    private RelativeLayout progressLayout;
    private RelativeLayout noInternetLayout;
    private RecyclerView executiveRecyclerView;
    private AddExecAdapter executiveAdapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private EditText searchEditText;
    private ImageView searchImage;
    private ProgressBar pageProgressBar;
    private ProgressBar endlessProgressBar;
    private Button assignButton;
    /**
     * Read from the intent extra SURVEY_ID and sent with every list request and every assign
     * request.
     */
    private String surveyId;
    /**
     * Read from the intent extra TEAM_ID and sent only with the assign request.
     */
    private String teamId;
    String[] types = {"Executive"};
    /**
     * Main-thread handler used to debounce typing: each keystroke drops the pending post and
     * schedules a new search 300 ms later.
     */
    private Handler handler = new Handler();
    /**
     * Page number sent to the server, starting at 1. It is reset to 1 before each fresh load and
     * raised by one for each further page. loadExecutives also reads it to choose between
     * rebinding the list and appending to it.
     */
    private int pageNumber = 1;
    /**
     * Copy of the response's remaining value. The scroll listener asks for another page only while
     * it is above zero, and onRefresh zeroes it.
     */
    private int remainingCount = 0;
    // True while a list request is on its way, so a scroll does not ask for the next page again
    private boolean loading;
    /**
     * Backing list shared by every AddExecAdapter created here. Loads append to it and resets
     * clear it in place, so the adapters see the change after a notify.
     */
    private ArrayList<AssignExecModel> executives = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_executive);
        // initViews looks up views and starts the first list load, so the layout has to be set
        // before it runs.
        initViews();
    }

    // Assign Executive Button Onclick
    private void onAssignClicked(View view) {
        // The network check comes first, so no confirmation dialog is shown while offline.
        if (InternetChecker.isNetworkAvailable(AssignExecutiveActivity.this)) {
            showConfirmDialog(AssignExecutiveActivity.this, "Are You Sure You Want To Assign Executive ?", "Confirm Your Request.");
        } else {
            AppUtils.showLongToast(AssignExecutiveActivity.currentActivity, getResources().getString(R.string.internet_connection_required));
        }
    }

    // On Success Reset List
    private void showSuccessDialog() {
        // Clears the adapter's selection with -1, then resets to page one with an empty search and
        // reloads before showing the dialog. Setting the text to empty also fires the TextWatcher,
        // which schedules another page-one load 300 ms later because a length of zero passes its
        // filter.
        executiveAdapter.toggleSelection(-1);
        executiveAdapter.notifyDataSetChanged();
        pageNumber = 1;
        executives.clear();
        searchEditText.setText("");
        loadExecutives(searchEditText.getText().toString().trim());

        AlertDialog.Builder builder = new AlertDialog.Builder(AssignExecutiveActivity.this);
        builder.setTitle("Success");
        builder.setMessage("Executive Assigned successfully.");
        // The OK button only dismisses the dialog; the reload has already started above.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // Assign Executive Web Call
    private void assignExecutive(String executiveId){
        // Same empty-id check as showConfirmDialog. It turns the button back on so the user can
        // pick an executive and retry.
        if (executiveId.equals("")) {
            assignButton.setEnabled(true);
            AppUtils.warnUser(AssignExecutiveActivity.currentActivity, "Select Executive", "Select a executive before assigning.", true);
        } else {
            // The full-screen progress overlay covers the list until a callback hides it.
            progressLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.INVISIBLE);
            Interface service_interface = RetrofitClient.getClient("https://survey.example:8080/").create(Interface.class);
            // Arguments in order are the user id stored in preferences, the team, the survey and
            // the chosen executive.
            Call<ResponseBody> callSample = service_interface.POSTAppAssignExecutive(
                    PrefUtils.getString(AssignExecutiveActivity.currentActivity, "id"),
                    teamId,
                    surveyId,
                    executiveId
            );
            // Retrofit on Android delivers these callbacks on the main thread, so views can be
            // changed directly inside them.
            callSample.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A read failure here throws IOException, which is caught by the outer
                        // catch.
                        String res1 = AppUtils.bodyText(response);
                        Log.d("AssignExecTagASSIGNUSER", "onResponseAlex: " + res1);

                        try {
                            JSONObject mainObject = new JSONObject(res1);
                            // Both result and reason must be present; a missing key throws
                            // JSONException and lands in the inner catch.
                            String result = mainObject.getString("result");
                            String resultmsg = mainObject.getString("reason");
                            Log.d("AssignExecTagASSIGNUSER", "RESPONSE CODE : " + result + " " + resultmsg);

                            // Only the text true, in any letter case, counts as success. Any other
                            // value hides the progress and re-enables the button without showing a
                            // message.
                            if (result.equalsIgnoreCase("true")) {
                                showSuccessDialog();
                                progressLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.GONE);
                                // Every outcome turns assignButton back on, because the Yes
                                // handler disabled it before this request. This covers success,
                                // refusal, a parse error, a read error and a failure.
                                assignButton.setEnabled(true);
                            } else {
                                progressLayout.setVisibility(View.INVISIBLE);
                                assignButton.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.INVISIBLE);
                            assignButton.setEnabled(true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.INVISIBLE);
                        assignButton.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Shows the raw message as a toast, then a titled warning chosen by the
                    // throwable's type.
                    AppUtils.showShortToast(AssignExecutiveActivity.currentActivity, t.getMessage());
                    progressLayout.setVisibility(View.INVISIBLE);
                    swipeRefresh.setRefreshing(false);
                    assignButton.setEnabled(true);
                    Log.d("Error", "onFailure: " + t.getMessage());
                    if (t instanceof NetworkErrorException) {
                        AppUtils.warnUser(currentActivity, "Network Error", getString(R.string.error_network), true);
                    } else if (t instanceof ConnectException) {
                        AppUtils.warnUser(currentActivity, "No Connection Error", getString(R.string.error_connection), true);
                    } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                        AppUtils.warnUser(currentActivity, "Timeout Error", getString(R.string.error_timeout), true);
                    } else if (t instanceof IOException) {
                        AppUtils.warnUser(currentActivity, "Connection Error", getString(R.string.error_network), true);
                    } else {
                        AppUtils.warnUser(currentActivity, "Unknown Error", getString(R.string.error_something_wrong), true);
                    }
                }
            });
        }
    }

    /**
     * Has to run before any request, because it sets currentActivity and the survey and team ids
     * that both web calls read.
     */
    private void initViews() {
        currentActivity = AssignExecutiveActivity.this;
        Intent intent = getIntent();
        surveyId = intent.getStringExtra("SURVEY_ID");
        teamId = intent.getStringExtra("TEAM_ID");

        Toolbar mTopToolbar = findViewById(R.id.toolbar);
        mTopToolbar.setTitle("");
        setSupportActionBar(mTopToolbar);
        mTopToolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        // The up arrow enabled here is what getNavigationIcon tints below, and selecting it
        // reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        mTopToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbarTitle.setText("Assign Executive");

        executiveAdapter = new AddExecAdapter(currentActivity, executives);
        progressLayout = findViewById(R.id.progress);
        executiveRecyclerView = findViewById(R.id.rvMyExecutiveTeamList);
        noInternetLayout = findViewById(R.id.noInternet);
        swipeRefresh = findViewById(R.id.srRefresh);
        searchEditText = findViewById(R.id.search_assign_exec_et);
        searchImage = findViewById(R.id.image_view_search);
        assignButton = findViewById(R.id.btnAssignExec);
        endlessProgressBar = findViewById(R.id.progressBar_endless);

        swipeRefresh.setOnRefreshListener(this);
        // The search icon loads the trimmed text at once and skips the length rule applied by the
        // text watcher.
        searchImage.setOnClickListener(view -> onSearchClicked(view));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // If "abcde" is typed quickly, each key cancels the previous post, so filterSearch
                // runs only once, 300 ms after the last key.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    filterSearch(charSequence);
                }, 300);

            }

            private void filterSearch(CharSequence charSequence) {
                // Loads only for more than three characters or an empty box. For example, "abc"
                // does nothing, "abcd" searches, and clearing the field reloads the full list. The
                // text here is not trimmed.
                if (charSequence.length() > 3 || charSequence.length() == 0) {
                    pageNumber = 1;
                    executives.clear();
                    loadExecutives(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        assignButton.setOnClickListener(view -> onAssignClicked(view));
        executiveAdapter = new AddExecAdapter(AssignExecutiveActivity.currentActivity, executives);
        // A local manager; the layoutManager field is set only when a first page arrives in
        // loadExecutives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AssignExecutiveActivity.this);
        executiveRecyclerView.setLayoutManager(layoutManager);
        executiveRecyclerView.setItemAnimator(new DefaultItemAnimator());
        executiveRecyclerView.setAdapter(executiveAdapter);
        // RecyclerView pagination Listener
        executiveRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll-state change and skipped while the adapter has no rows.
                if (recyclerView.getAdapter().getItemCount() != 0) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The last row has to be on screen: with 50 rows, index 49 passes because 49
                    // >= 50 - 1.
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 1) {
                        // Paging starts only after at least 50 rows are loaded. With 30 rows,
                        // nothing more is requested even when remainingCount is positive.
                        if (executives.size() > 49) {
                            // remainingCount above zero means the last response reported more
                            // rows. loading blocks a second request while one is still pending.
                            if (remainingCount > 0 && !loading) {
                                Log.d("dataOnScroll", "remainingCount: " + remainingCount);
                                Log.d("dataOnScroll", "page_count: " + pageNumber);
                                Log.d("dataOnScroll", "lastVisibleItemPosition: " + lastVisibleItemPosition);
                                // Raised before the call, because loadExecutives reads pageNumber
                                // both for the request and to take the append branch.
                                pageNumber = pageNumber + 1;
                                endlessProgressBar.setVisibility(View.VISIBLE);
                                loadExecutives(searchEditText.getText().toString());
                            }
                        }
                    }
                }
            }
        });

        // The bottom spinner starts hidden, because the first load uses page 1, which shows the
        // full-screen progress instead.
        endlessProgressBar.setVisibility(View.GONE);
        loadExecutives("");
    }

    // Search data Onclick
    private void onSearchClicked(View view) {
        if (InternetChecker.isNetworkAvailable(AssignExecutiveActivity.this)) {
            pageNumber = 1;
            executives.clear();
            // The icon stays disabled until a load callback enables it again, so a second search
            // can't start while one is running.
            searchImage.setEnabled(false);
            loadExecutives(searchEditText.getText().toString().trim());

        } else {
            AppUtils.showLongToast(AssignExecutiveActivity.currentActivity, getResources().getString(R.string.internet_connection_required));
        }
    }

    // Assign Executive Confirm Dialog
    public void showConfirmDialog(Context context, String title, String message) {

        // An empty id means nothing is selected; in that case a warning is shown instead of the
        // dialog.
        final String executiveId = executiveAdapter.getSelectedId();
        if (executiveId.equals("")) {
            assignButton.setEnabled(true);
            AppUtils.warnUser(AssignExecutiveActivity.currentActivity, "Select Executive", "Select a executive before assigning.", true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Disabled before the request so a second tap can't send a duplicate.
                            // The callbacks in assignExecutive enable it again.
                            assignButton.setEnabled(false);
                            assignExecutive(executiveId);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    // Executive list web call
    public void loadExecutives(String search) {
        // Requests one page for the current pageNumber and search text. Page 1 hides the list
        // behind the full-screen progress, while later pages keep the list visible with the bottom
        // spinner. Results are always appended, so callers clear executives before asking for page
        // 1.
        Log.d("AssignExecTag", "Web Call Exec List. SRCH=" + search);
        if (pageNumber == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            executiveRecyclerView.setVisibility(View.INVISIBLE);
        }
        noInternetLayout.setVisibility(View.INVISIBLE);
        Log.d("AssignExecTag", "List size : " + executives.size());
        // Set before the request is queued and cleared first thing in both callbacks.
        loading = true;
        Interface service_interface = RetrofitClient.getClient("https://survey.example:8080/").create(Interface.class);
        Call<ResponseBody> callSample = service_interface.POSTAppExecutiveList(
                PrefUtils.getString(AssignExecutiveActivity.currentActivity, "id"),
                surveyId,
                pageNumber + "",
                search
        );
        callSample.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Cleared before parsing, so an exception below can't leave paging blocked.
                loading = false;
                try {
                    String res1 = AppUtils.bodyText(response);
                    Log.d("AssignExecTag", "onResponseAlex: " + res1);
                    try {
                        JSONObject mainObject = new JSONObject(res1);
                        String result = mainObject.getString("result");
                        String resultmsg = mainObject.getString("reason");
                        if (result.equalsIgnoreCase("true")) {
                            // remaining arrives as a string and is converted here. A value above
                            // zero lets the scroll listener fetch the next page.
                            remainingCount = Integer.parseInt(mainObject.getString("remaining"));
                            // Base path passed with each row to the AssignExecModel constructor.
                            String user_profile_path = mainObject.getString("user_profile_path");
                            Log.d("Values", "onResponse: "+remainingCount);
                            JSONArray jsonarray = mainObject.getJSONArray("executive_list");
                            // An empty executive_list makes this read throw, so such a response is
                            // handled by the JSONException catch below.
                            Log.d("AssignExecTag", "First Name : " + jsonarray.getJSONObject(0));
                            for (int i = 0; i < jsonarray.length(); i++) {
                                // A row that fails to parse is logged and skipped while the loop
                                // goes on with the rest, although the progress views are already
                                // hidden at that point.
                                try {
                                    // Request in jsonarray object
                                    AssignExecModel newExecutive = new AssignExecModel(jsonarray.getJSONObject(i), user_profile_path);
                                    executives.add(newExecutive);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("AssignExecTag", "ERROR: " + e.getMessage());
                                    progressLayout.setVisibility(View.INVISIBLE);
                                    endlessProgressBar.setVisibility(View.GONE);
                                    // Never bound to a view
                                    if (pageProgressBar != null) {
                                        pageProgressBar.setVisibility(View.GONE);
                                    }
                                    swipeRefresh.setRefreshing(false);
                                }
                            }
                            Log.d("AssignExecTag", "LIST SIZE  : " + executives.size());
                            // With zero rows, the list is not made visible here, so after a
                            // page-one request it stays hidden.
                            if (executives.size() == 0) {
                                Log.d("AssignExecTag", "ERROR: SIZE ZERO");
                                progressLayout.setVisibility(View.INVISIBLE);
                                endlessProgressBar.setVisibility(View.GONE);
                                swipeRefresh.setRefreshing(false);
                                searchImage.setEnabled(true);
                            } else {
                                // Later pages only notify the existing adapter, which keeps the
                                // scroll position. Page one builds a new adapter and layout
                                // manager over the same list.
                                if (pageNumber > 1) {
                                    executiveAdapter.notifyDataSetChanged();
                                    progressLayout.setVisibility(View.GONE);
                                    endlessProgressBar.setVisibility(View.GONE);
                                    executiveRecyclerView.setVisibility(View.VISIBLE);
                                    swipeRefresh.setRefreshing(false);
                                    searchImage.setEnabled(true);
                                } else {
                                    executiveAdapter = new AddExecAdapter(AssignExecutiveActivity.currentActivity, executives);
                                    layoutManager = new LinearLayoutManager(AssignExecutiveActivity.currentActivity);
                                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    executiveRecyclerView.setLayoutManager(layoutManager);
                                    executiveRecyclerView.setAdapter(executiveAdapter);
                                    executiveAdapter.notifyDataSetChanged();
                                    progressLayout.setVisibility(View.GONE);
                                    endlessProgressBar.setVisibility(View.GONE);
                                    noInternetLayout.setVisibility(View.GONE);
                                    executiveRecyclerView.setVisibility(View.VISIBLE);
                                    swipeRefresh.setRefreshing(false);
                                    searchImage.setEnabled(true);
                                }
                            }
                        } else {
                            // A result other than true still notifies the adapter, so a list that
                            // the caller cleared shows as empty.
                            Log.d("AssignExecTag", "ERROR: FAIL");
                            executiveAdapter.notifyDataSetChanged();
                            progressLayout.setVisibility(View.INVISIBLE);
                            endlessProgressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            searchImage.setEnabled(true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("AssignExecTag", "ERROR: " + e.getMessage());
                        progressLayout.setVisibility(View.INVISIBLE);
                        endlessProgressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        searchImage.setEnabled(true);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("AssignExecTag", "ERROR: " + e.getMessage());
                    progressLayout.setVisibility(View.INVISIBLE);
                    endlessProgressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    searchImage.setEnabled(true);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cleared first, as in onResponse, so a failed page can be requested again by
                // scrolling.
                loading = false;
                AppUtils.showShortToast(AssignExecutiveActivity.currentActivity, t.getMessage());
                progressLayout.setVisibility(View.INVISIBLE);
                endlessProgressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                searchImage.setEnabled(true);
                Log.d("Error", "onFailure: " + t.getMessage());

                // Same classification as the assign failure, with the specific exception types
                // checked before the IOException catch-all.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(currentActivity, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(currentActivity, "No Connection Error", getString(R.string.error_connection), true);
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(currentActivity, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(currentActivity, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(currentActivity, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }
        });
    }

    // Refresh listener
    @Override
    public void onRefresh() {
        if (InternetChecker.isNetworkAvailable(AssignExecutiveActivity.this)) {
            // With rows present, a refresh goes ahead only when the first row is fully visible;
            // otherwise the method returns without loading.
            if (executives.size() != 0) {
                if (((LinearLayoutManager) executiveRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    swipeRefresh.setRefreshing(true);
                    // Clears and notifies at once, so the old rows disappear while page one loads.
                    executives.clear();
                    executiveAdapter.notifyDataSetChanged();
                    pageNumber = 1;
                    remainingCount = 0;
                } else {
                    return;
                }
            } else {
                // With an empty list, the swipe spinner stops at once and the page-one load shows
                // the full-screen progress instead.
                swipeRefresh.setRefreshing(false);
                endlessProgressBar.setVisibility(View.GONE);
                remainingCount = 0;
                pageNumber = 1;
            }
            // Reloads with the untrimmed text from the search box, so an active search is kept.
            loadExecutives(searchEditText.getText().toString());
        } else {
            AppUtils.showLongToast(AssignExecutiveActivity.currentActivity, getResources().getString(R.string.internet_connection_required));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
