/*
 * Activity that shows survey responses in a RecyclerView and loads them a page at a time from a
 * Retrofit POST endpoint. For role "2" a searchable spinner is built from executive and manager
 * JSON arrays passed in the intent, and each pick resets paging and loads that user's responses.
 * Other roles hide the spinner and load responses for the USER_ID extra at once. loadResponses
 * fills the shared responseList: page 1 builds a new adapter and attaches it, and later pages,
 * which the scroll listener asks for while the server reports items remaining, only notify it. The
 * window is marked FLAG_SECURE.
 */
package com.miriria.rudras.Initial_activities.Validator;

import android.accounts.NetworkErrorException;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.survey.ValidatorExecutiveAdapter;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import com.leo.searchablespinner.SearchableSpinner;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.ResponseData;
import com.miriria.rudras.Model.ValExecModel;
import com.miriria.rudras.R;

import com.leo.searchablespinner.interfaces.OnItemSelectListener;

import app.survey.network.RetrofitClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ValidatorExecList extends AppCompatActivity {
    /**
     * responseList is the list given to every adapter this class builds and is refilled in place.
     * execModels holds ValExecModel entries in the same order as the spinner labels, so a spinner
     * position indexes it directly, with index 0 being the "All Response" entry.
     */
    private ArrayList responseList, execModels;
    private ValidatorExecutiveAdapter adapter;
    private TextView toolbarTitle ,executiveText;
    /**
     * Parsed from intent strings only when the role is "2", and null otherwise, so populateSpinner
     * may only run for that role.
     */
    private JSONArray executiveList, managerList;
    private RelativeLayout progressLayout, noInternetLayout;
    private RecyclerView recyclerView;
    private LinearLayout execListLayout;
    /**
     * The two JSON strings are handed to each adapter and stay null for other roles.
     * selectedUserId and selectedIndex record the last spinner pick so that onRestart can reload
     * it.
     */
    private String executiveListJson, managerListJson, selectedUserId, selectedIndex, surveyId;
    private SearchableSpinner searchSpinner;
    private ProgressBar progressBar;
    /**
     * pageCount is the 1-based page sent to the server, and a value of 1 makes loadResponses take
     * its reset path. remainingCount comes from the last successful response's "remaining" field,
     * and the scroll listener fetches only while it is above zero.
     */
    private int pageCount = 1, remainingCount = 0;
    // True while a page request is on its way, so a scroll does not ask for the next page again
    private boolean loading;

    {
        // The instance initializer runs before onCreate, so the selection strings are already
        // non-null when onRestart compares them, even if no pick was ever made.
        execModels = new ArrayList();
        responseList = new ArrayList();
        selectedUserId = "";
        selectedIndex = "";
    }

    /**
     * Filled from the "isManager" extra in initViews, and every later role check compares it with
     * "1" or "2".
     */
    private String userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validator_exec_list);
        // FLAG_SECURE blocks screenshots and keeps the window's content off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // initViews throws JSONException when an intent list is not valid JSON. The exception is
        // only printed, which leaves the rest of the setup undone.
        try {
            initViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the target of a method reference for the click listener, and the clicked View is not
     * used.
     */
    private void openSpinner(View v) {
        searchSpinner.show();
    }

    /**
     * The select listener must be registered before populateSpinner runs, because populateSpinner
     * calls that listener directly for position 0 to start the first load.
     */
    private void initViews() throws JSONException {
        userRole = getIntent().getStringExtra("isManager");
        surveyId = getIntent().getStringExtra("SURVEY_ID");
        // Role "2" picks an executive or manager from the spinner
        if(userRole.equals("2"))
        {
            executiveListJson = getIntent().getStringExtra("Validator_exec_list");
            managerListJson = getIntent().getStringExtra("Validator_Manager_list");
            executiveList = new JSONArray(executiveListJson);
            managerList = new JSONArray(managerListJson);
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar_endless);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // The navigation icon exists only after setDisplayHomeAsUpEnabled(true) above, and it is
        // tinted black to match the title.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbarTitle.setText("Response Search");

        progressLayout = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.rvMyExecutiveTeamList);
        noInternetLayout = findViewById(R.id.noInternet);
        execListLayout = findViewById(R.id.execListLL);
        executiveText = findViewById(R.id.text_view_exec);
        searchSpinner = new SearchableSpinner(this);
        searchSpinner.setHighlightSelectedItem(false);

        execListLayout.setOnClickListener(this::openSpinner);
        searchSpinner.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void setOnItemSelectListener(int position, String item) {
                Log.d("ValidatorTAG", "Init: "+position+" "+item);
                ValExecModel model = (ValExecModel) execModels.get(position);
                // Show the text after the "n)" numbering prefix
                executiveText.setText(item.substring(item.indexOf(')')+1));
                // The "All Response" model carries an empty user_id, so picking it stores "" and
                // sends an empty userId. Its label has no ')', so indexOf returns -1 and
                // substring(0) shows the whole label.
                selectedUserId = model.getUser_id();
                selectedIndex = "" + position;
                Log.d("AnilID", "setOnItemSelectListener: " + selectedUserId);

                // Clearing the list and resetting both counters before the load makes
                // loadResponses take its first-page path, with the progress dialog and a fresh
                // adapter, instead of appending to the previous user's items.
                responseList.clear();
                pageCount = 1;
                remainingCount = 0;
                loadResponses(model.getUser_id(), "");
            }
        });
        if(userRole.equals("2"))
        {
            populateSpinner();
        }
        else
        {
            // Roles other than "2" never see the spinner row and load the user named by the
            // USER_ID extra.
            execListLayout.setVisibility(View.GONE);
            String userId = getIntent().getStringExtra("USER_ID");
            Log.d("ValidatorVAL", "UserId: "+userId);
            loadResponses(userId,"");
        }
        // Loads the next page when the last item becomes visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(recyclerView.getAdapter().getItemCount()!=0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Log.d("dataOnScroll", "lastpos: " + lastVisibleItemPosition);
                    // This fires when the last visible index reaches the final item, for example
                    // position 9 when the adapter holds 10 items.
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= (recyclerView.getAdapter().getItemCount() - 1)) {
                        // A validator's list keeps only unvalidated responses, so a page may show fewer than ten
                        if (responseList.size() > 9 || userRole.equals("2")) {
                            if (remainingCount > 0 && !loading) {
                                Log.d("dataOnScroll", "remainingCount: " + remainingCount);
                                Log.d("dataOnScroll", "page_count: " + pageCount);
                                Log.d("dataOnScroll", "lastVisibleItemPosition: " + lastVisibleItemPosition);
                                // The page is raised before the call so the request asks for the
                                // next page. The loading flag set in loadResponses then blocks
                                // repeat requests until the callback arrives.
                                pageCount++;
                                progressBar.setVisibility(View.VISIBLE);
                                // Role "2" pages through the current spinner pick, and other roles
                                // re-read the USER_ID extra.
                                loadResponses((!userRole.equals("2")  ? getIntent().getStringExtra("USER_ID") :   selectedUserId),"");
                            }else{
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadResponses(String userId, String filter) {
        // A new Interface proxy is created from RetrofitClient's client on every call.
        Retrofit retrofit = RetrofitClient.getClient("https://api.example:8080/");
        final Interface apiInterface = retrofit.create(Interface.class);
        // First page: show the progress dialog and reset the list
        if (pageCount == 1) {
            AppUtils.showProgressDialog(this, "Please wait Loading Response");

            // Page 1 empties the shared list before the request, so the new results do not mix
            // with the earlier selection's items.
            responseList.clear();
            adapter = new ValidatorExecutiveAdapter(this, responseList,surveyId,managerListJson,executiveListJson);
            adapter.notifyDataSetChanged();
        }
        Log.d("validatorVAL", "ID: "+PrefUtils.getString(this, "id"));
        Log.d("validatorVAL", "id: "+filter);
        Log.d("validatorVAL", "USERID: "+userId);

        loading = true;
        // Arguments, in order: the stored "id" preference, an empty string, the page, the filter,
        // the target user and the survey.
        Call call = apiInterface.POSTQuestionDataVAL(PrefUtils.getString(this, "id"), "",pageCount,filter,userId,surveyId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The flag is cleared first so that every outcome, parse errors included, lets
                // scrolling request again.
                loading = false;
                try {
                    String raw_response = AppUtils.bodyText(response);
                    Log.d("validatorVAL", "VonResponse: "+raw_response);
                    try {
                        JSONObject object = new JSONObject(raw_response);
                        // The server's "result" and "remaining" fields are both read as strings,
                        // and "remaining" is parsed to an int.
                        if (object.getString("result").equals("true")) {
                            remainingCount = Integer.parseInt(object.getString("remaining"));
                            JSONArray jsonArray = object.getJSONArray("surveys");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                ResponseData responseData = new ResponseData(obj.toString());
                                // Role "2" only sees responses that are not validated yet
                                if(userRole.equals("1"))
                                    responseList.add(responseData);
                                else if(userRole.equals("2")){
                                    if(responseData.getIs_response_validate().equals("0"))
                                        responseList.add(responseData);
                                }
                            }
                            // Later pages were appended to the list the attached adapter already
                            // holds, so a notify is enough. Page 1 attaches a new adapter and
                            // layout manager.
                            if (pageCount > 1) {
                                adapter.notifyDataSetChanged();
                                noInternetLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                AppUtils.dismissProgressDialog();
                            } else {
                                adapter = new ValidatorExecutiveAdapter(ValidatorExecList.this, responseList,surveyId,managerListJson,executiveListJson);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ValidatorExecList.this);
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);
                                noInternetLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                AppUtils.dismissProgressDialog();
                            }
                            // An empty list can't be scrolled, so while a validator's pages hold only validated
                            // responses the next page is asked for at once
                            if (userRole.equals("2") && responseList.isEmpty() && remainingCount > 0) {
                                // For example, if page 1 returns ten items that are all validated
                                // and remaining is 5, the list is still empty, so page 2 is
                                // requested at once. This repeats until an item is added or
                                // remaining reaches 0.
                                pageCount++;
                                loadResponses(userId, filter);
                            }
                        } else {
                            // Any result other than "true" shows the no-internet layout whatever
                            // the cause, and remainingCount keeps its previous value.
                            AppUtils.dismissProgressDialog();
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.dismissProgressDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                loading = false;
                AppUtils.dismissProgressDialog();
                AppUtils.showShortToast(ValidatorExecList.this, t.getMessage());
                Log.d("Error", "onFailure: "+t.getMessage());

                String desc;
                String title;

                // ConnectException and SocketTimeoutException are both IOExceptions, so they must
                // be tested before the IOException branch, or they would get the generic
                // connection message.
                if (t instanceof NetworkErrorException) {
                    title = "Network Error";
                    desc = getString(R.string.error_network);
                } else if (t instanceof ConnectException) {
                    title = "No Connection Error";
                    desc = getString(R.string.error_connection);
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    title = "Timeout Error";
                    desc = getString(R.string.error_timeout);
                    // The timeout branch warns and returns directly, which has the same effect as
                    // reaching the shared warnUser call below.
                    AppUtils.warnUser(ValidatorExecList.this, title, desc, true);
                    return;
                } else if (t instanceof IOException) {
                    title = "Connection Error";
                    desc = getString(R.string.error_network);
                } else {
                    desc = getString(R.string.error_something_wrong);
                    title = "Unknown Error";
                }

                AppUtils.warnUser(ValidatorExecList.this, title, desc, true);
            }

        });
    }

    private void populateSpinner() throws JSONException {
        // The no-internet layout is hidden as soon as either list has an entry.
        if (executiveList.length() > 0 || managerList.length() > 0) {
            noInternetLayout.setVisibility(View.GONE);
        }
        ArrayList<String> list = new ArrayList<>();
        // The executive count offsets the manager numbering, so with 3 executives the managers are
        // labelled 4), 5) and so on.
        int executiveCount = executiveList.length();
        // First entry stands for all responses
        ValExecModel allResponses = new ValExecModel("{\"team_id\":\"\",\"user_id\":\"\",\"team_name\":\"All Response \",\"team_manager_id\":\"\",\"manger_name\":\"\",\"user_name\":\" \",\"user_mobile_no\":\"\"}");
        execModels.add(allResponses);
        list.add("All Response");
        for (int i = 0; i < executiveList.length(); i++) {
            ValExecModel model = new ValExecModel(executiveList.getString(i));
            execModels.add(model);
            Log.d("Anil", "handleExecList: " + model.getUser_name());
            // Java evaluates left to right, so i + 1 is added as ints before the string join. With
            // i = 0 this gives "1) Executive: " followed by the name.
            list.add(i + 1 + ") Executive: " + model.getUser_name());
        }

        for (int i = 0; i < managerList.length(); i++) {
            ValExecModel model = new ValExecModel(managerList.getString(i));
            execModels.add(model);
            Log.d("Anil", "Manager: " + model.getUser_name());
            // With executiveCount 3 and i 0, the sum 4 is computed first, giving "4) Manager: "
            // followed by the name.
            list.add(executiveCount + i + 1 + ") Manager: " + model.getUser_name());
        }

        searchSpinner.setSpinnerListItems(list);
        searchSpinner.setSelectedItemPosition(0);
        searchSpinner.setSelectedItem(list.get(0));
        // The listener is called directly with position 0, so the screen opens on all responses
        // and loads their first page without the user picking anything.
        searchSpinner.getOnItemSelectListener().setOnItemSelectListener(0, list.get(0));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super.onBackPressed() ends the activity even if the back handling did
        // not.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is handled the same way as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("suresh", "onREsume: CURRUSED ID"+selectedUserId+"__"+selectedIndex);
        // A reload happens when a user was picked, or when "All Response" is selected, since its
        // empty id is recognized by index "0". For other roles both fields stay "" because the
        // spinner row is hidden, so nothing reloads here.
        if(!selectedUserId.equals("") || selectedIndex.equals("0")) {
            Log.d("suresh", "inside IF in onresume: ");
            // Resetting only pageCount is enough here, because loadResponses' first-page path
            // clears the list, and the next response sets remainingCount.
            pageCount = 1;
            loadResponses(selectedUserId, "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
