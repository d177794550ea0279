/*
 * Shows the members of one team for a survey, loaded page by page from a server, and lets the user
 * post each member's target back or open screens that add and assign executives. onResume and
 * pull-to-refresh both go through onRefresh, which resets to page 1 and calls fetchMemberList; the
 * scroll listener calls the same method for later pages. Pages are appended to the shared
 * memberList. The loading, pageNumber, remainingCount and paginationLimit fields tie the scroll
 * check to the network callbacks. The assign button asks for confirmation before assignTargets
 * posts the loaded list.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.MemberListModel;
import com.miriria.rudras.R;

import app.survey.MemberListAdapter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import app.survey.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;
import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;
import app.survey.network.RetrofitClient;

public class TeamListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set to the current instance in onCreate and used as the Context for dialogs, toasts,
     * preferences and adapters, including from inside network callbacks.
     */
    public static Activity activeInstance;
    private String surveyId, teamId;
    private TextView titleView, surveyTargetView, completeTargetView;
    private ImageView endIconView;
    /**
     * Raw list holding MemberListModel items, so every read casts. It is cleared on page 1 and
     * appended to on later pages, and the same list object is handed to each adapter built here.
     */
    private ArrayList memberList;
    private RelativeLayout progressLayout, noInternetLayout;
    private RecyclerView memberRecyclerView;
    private MemberListAdapter memberAdapter;
    private LinearLayoutManager layoutManager;
    private ProgressBar endlessProgressBar;
    private SwipeRefreshLayout refreshLayout;
    private AppCompatButton assignButton;
    /**
     * "1" means the screen was opened for a survey: the assign button stays hidden and the title
     * shows the survey name. Any other value, including a missing extra, keeps assignment mode.
     */
    private String isSurveyActivity = "";
    /**
     * One-based page number sent to the server; onRefresh resets it to 1 and the scroll listener
     * increments it before each further request.
     */
    private int pageNumber = 1;
    /**
     * Count of members still on the server, read from the "remaining" field of each successful
     * response; only a positive value allows another page.
     */
    private int remainingCount = 0;
    /**
     * Page size assumed until the first page's "pagination_limit" replaces it; it is only updated
     * when pageNumber is 1.
     */
    private int paginationLimit = 50;
    // True while a member list request is on its way, so a scroll does not ask for the next page again
    private boolean loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_list);
        activeInstance = this;
        AppUtils.hideKeyboard(this);
        // Either extra may be missing; a null teamId is filled in from the first loaded member
        // when the action menu starts another screen.
        surveyId = getIntent().getStringExtra("SURVEY_ID");
        teamId = getIntent().getStringExtra("TEAM_ID");
        //Toolbar code start here
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView = findViewById(R.id.toolbar_title);
        endIconView = findViewById(R.id.toolbar_end_icon);
        titleView.setTextColor(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        // Tints the up arrow enabled just above so it matches the black title.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        //By default keep target assignment
        titleView.setText("Assigned Survey Target");
        endIconView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_round_add_24));
        endIconView.setOnClickListener(v -> onAddClicked(v));
        surveyTargetView = findViewById(R.id.tvSurveyTargetValue);
        completeTargetView = findViewById(R.id.tvSurveyCompleteTargetValue);
        assignButton = findViewById(R.id.btnAsignTarget);
        endlessProgressBar = findViewById(R.id.progressBar_endless);
        memberList = new ArrayList<>();
        progressLayout = (RelativeLayout) findViewById(R.id.progress);
        noInternetLayout = (RelativeLayout) findViewById(R.id.noInternet);
        memberRecyclerView = findViewById(R.id.rvMemberList);
        refreshLayout = findViewById(R.id.srRefresh);
        refreshLayout.setOnRefreshListener(this);
        String isSurvey = getIntent().getStringExtra("IS_SURVEY_ACT");
        // Turns a missing extra into "" so the equals checks here and in the response handler
        // never run on null.
        isSurveyActivity = isSurvey != null ? isSurvey : "";
        if (isSurveyActivity.equals("1")) {
            assignButton.setVisibility(View.GONE);
            String surveyName = getIntent().getStringExtra("SURVEY_NAME");
            titleView.setText(surveyName);
        } else {
            assignButton.setVisibility(View.VISIBLE);
            titleView.setText("Assigned Survey Target");
        }
        // Built with 0 as its last argument; the first successful page builds a new adapter whose
        // last argument comes from the survey target and sets that one on the list.
        memberAdapter = new MemberListAdapter(activeInstance, memberList, isSurveyActivity, 0);
        // Load the next page once the last item is visible and more members remain
        memberRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getAdapter().getItemCount() != 0) {
                    int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // NO_POSITION is returned when no row is laid out, so that state never
                    // triggers a load.
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition >= recyclerView.getAdapter().getItemCount() - 1) {
                        // Needs a full page already loaded, members left on the server and no
                        // request in flight. Example: paginationLimit 50, 50 members loaded and
                        // remaining 30 asks for page 2; with only 40 loaded, or remaining 0,
                        // nothing more is requested.
                        if (memberList.size() > paginationLimit - 1 && ( remainingCount > 0) && !loading) {
                                Log.d("dataOnScroll","remainingCount: "+  remainingCount);
                                Log.d("dataOnScroll","page_count: "+ pageNumber);
                                Log.d("dataOnScroll","lastVisibleItemPosition: "+ lastVisibleItemPosition);
                            // Incremented before the call because fetchMemberList sends pageNumber
                            // and treats any value above 1 as an append.
                            pageNumber++;
                            endlessProgressBar.setVisibility(View.VISIBLE);
                            fetchMemberList();
                        }
                    }
                }
            }
        });
        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The question is passed as the title argument and the short prompt as the
                // message.
                showConfirmDialog(activeInstance, "Are You Sure You Want To Assign Target?", "Confirm Your Request");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the foreground, including right after
        // onCreate, which makes no request itself.
        onRefresh();
    }

    /**
     * Opens the add/assign menu anchored to the toolbar end icon; each choice starts its screen
     * with the survey id and a team id.
     */
    private void showActionMenu() {
        PopupMenu popup = new PopupMenu(this, endIconView);
        popup.inflate(R.menu.menu_assign_survey);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = null;
                switch (item.getItemId()) {
                    case R.id.addExecOption:
                        intent = new Intent(TeamListActivity.this, AddExecutiveActivity.class);
                        break;
                    case R.id.assignExecOption:
                        intent = new Intent(TeamListActivity.this, AssignExecutiveActivity.class);
                        break;
                    default:
                        // Unknown items return false here, so the putExtra calls below never run
                        // with a null intent.
                        return false;
                }
                intent.putExtra("SURVEY_ID", surveyId);
                // Falls back to the first member's team_id only when no TEAM_ID extra arrived and
                // at least one member is loaded; otherwise teamId is passed as is, which may be
                // null.
                intent.putExtra("TEAM_ID", teamId == null && !memberList.isEmpty() ? ((MemberListModel) memberList.get(0)).team_id : teamId);
                startActivity(intent);
                return true;
            }
        });
        //for force show icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setForceShowIcon exists only from API 29, hence the version check around it.
            popup.setForceShowIcon(true);
        }
        popup.show();
    }

    private void onAddClicked(View v) {
        showActionMenu();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    //---------------------------------------------Assign Target Method --------------------------------------------------------------------------------

    private void assignTargets() {
        // Needs memberList to hold at least one member, since the request reads the team id from
        // memberList.get(0); showConfirmDialog checks this before calling.
        AppUtils.showLoadingDialog(activeInstance, "Assigning...");
        JSONArray dataArray = null;
        if (memberList.size() != 0) {
            Log.d("sizetg", "onCreateView: " + memberList.size());
            dataArray = new JSONArray();
            // Builds one object with "user_id" and "target" per loaded member, using each member's
            // daily target; a member whose put throws is left out. Only members already fetched
            // are sent, not pages that have not been scrolled to yet.
            for (int i = 0; i < memberList.size(); i++) {
                JSONObject dataObject = new JSONObject();
                try {
                    dataObject.put("user_id", ((MemberListModel) memberList.get(i)).getUser_id());
                    dataObject.put("target", ((MemberListModel) memberList.get(i)).getDaily_target());
                    dataArray.put(dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("Devon", "onCreate: " + dataArray);
        } else {
            Log.d("Devon", "webcallPlaceOrder: No Data In List");
        }
        Interface api = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
        // Sends the stored "id" preference as the user, the first member's team_id, the survey id
        // and the array built above.
        Call<ResponseBody> call = api.POSTAssignedTarget(PrefUtils.getString(TeamListActivity.activeInstance, "id"),
                ((MemberListModel) memberList.get(0)).team_id,
                surveyId,
                dataArray


        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("Business_Details", "Technical Error");
                AppUtils.dismissLoadingDialog();
            }

            @Override
            public void onResponse(Call call, retrofit2.Response rawResponse) {
                try {
                    // An empty body ends the call with only the loading dialog closed.
                    if (rawResponse.body() == null) {
                        AppUtils.dismissLoadingDialog();
                        return;
                    }
                    final String response = ((ResponseBody) rawResponse.body()).string();
                    Log.d("mytag", "onResponse: " + response);
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        final String result = jsonObject.getString("result");
                        final String reason = jsonObject.getString("reason");
                        // Only a "result" of "true", in any letter case, shows the server's reason
                        // and closes the screen; any other result, a JSON error or a read error
                        // just closes the loading dialog.
                        if (result.equalsIgnoreCase("true")) {
                            AppUtils.dismissLoadingDialog();
                            Toast.makeText(activeInstance, reason, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            AppUtils.dismissLoadingDialog();
                        }
                    } catch (JSONException e) {
                        AppUtils.dismissLoadingDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.dismissLoadingDialog();
                }
            }
        });

    }


    /**
     * The positive choice runs assignTargets only when memberList is non-empty and shows a toast
     * otherwise; both buttons dismiss the dialog.
     */
    public void showConfirmDialog(Context context, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (memberList.size() != 0) {
                        assignTargets();
                    } else {
                        Toast.makeText(TeamListActivity.this, "No Member list available", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No", (dialogInterface, i) -> dialogInterface.dismiss());

        final AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }


    /**
     * Requests the page in pageNumber and either rebuilds the list or appends to it. Page 1 clears
     * memberList and shows the full-screen progress with the list hidden; later pages only show
     * the bottom progress bar. loading is set before the call and cleared in both callbacks, so
     * the scroll listener cannot start a second request in between.
     */
    public void fetchMemberList() {
        View toggledView;
        int visibility = View.VISIBLE;
        // toggledView and visibility select the one view to change: page 1 hides the assign
        // button, later pages show the bottom progress bar.
        if (pageNumber == 1) {
            memberList.clear();
            toggledView = assignButton;
            visibility = View.GONE;
            progressLayout.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.INVISIBLE);
            memberRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            toggledView = endlessProgressBar;
        }
        toggledView.setVisibility(visibility);
        loading = true;
        Interface api = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
        Call<ResponseBody> call = api.POSTMemberList(PrefUtils.getString(activeInstance, "id"),
                surveyId,
                pageNumber + ""
        );
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Clears loading and both spinners first so a later refresh or scroll can retry
                // after any failure.
                loading = false;
                AppUtils.showShortToast(activeInstance, t.getMessage());
                refreshLayout.setRefreshing(false);
                endlessProgressBar.setVisibility(View.GONE);
                String msg, title;
                Activity actContext;
                Log.d("Error", "onFailure: " + t.getMessage());
                // Order matters: ConnectException and SocketTimeoutException are both IOException
                // subclasses, so they must be tested before the general IOException branch.
                if (t instanceof NetworkErrorException) {
                    actContext = activeInstance;
                    msg = getString(R.string.error_network);
                    title = "Network Error";
                } else if (t instanceof ConnectException) {
                    actContext = activeInstance;
                    msg = getString(R.string.error_connection);
                    title = "No Connection Error";
                } else if (t instanceof TimeoutException ||
                        t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(activeInstance, "Timeout Error", getString(R.string.error_timeout), true);
                    // Timeouts warn here and return, skipping the shared warnUser call below.
                    return;
                } else if (t instanceof IOException) {
                    actContext = activeInstance;
                    msg = getString(R.string.error_network);
                    title = "Connection Error";
                } else {
                    actContext = activeInstance;
                    msg = getString(R.string.error_something_wrong);
                    title = "Unknown Error";
                }
                AppUtils.warnUser(actContext, title, msg, true);
            }

            @Override
            public void onResponse(Call call, retrofit2.Response rawResponse) {
                loading = false;
                try {
                    // A null response or body clears loading but changes no views.
                    if (rawResponse != null && rawResponse.body() != null) {
                        final String response = ((ResponseBody) rawResponse.body()).string();
                        endlessProgressBar.setVisibility(View.GONE);
                        Log.d("my_tag", "onResponseDevon: " + response);
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            final String result = jsonObject.getString("result");
                            final String reason = jsonObject.getString("reason");
                            if (result.equalsIgnoreCase("true")) {
                                // "remaining" arrives as a string and is parsed; the value feeds
                                // the next scroll check.
                                remainingCount = Integer.parseInt(jsonObject.getString("remaining"));
                                String user_profile_path = jsonObject.getString("user_profile_path");
                                int target = jsonObject.getInt("survey_target");
                                surveyTargetView.setText(target + "");
                                completeTargetView.setText(jsonObject.getString("survey_no_of_response"));
                                if(pageNumber == 1){
                                    // The limit is taken from the first page only; later pages
                                    // keep it.
                                    paginationLimit = jsonObject.getInt("pagination_limit");
                                }
                                JSONArray surveyListArray = jsonObject.getJSONArray("surveys");
                                for (int i = 0; i < surveyListArray.length(); i++) {
                                    try {
                                        // Each member also gets the shared user_profile_path. An
                                        // item that fails to parse is left out and the error
                                        // layout is shown, while later items are still added.
                                        memberList.add(new MemberListModel(surveyListArray.getJSONObject(i), user_profile_path));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        progressLayout.setVisibility(View.INVISIBLE);
                                        noInternetLayout.setVisibility(View.VISIBLE);
                                        memberRecyclerView.setVisibility(View.INVISIBLE);
                                        assignButton.setVisibility(View.GONE);
                                        refreshLayout.setRefreshing(false);

                                    }
                                }
                                // A successful result with no members at all, for example page 1
                                // returning an empty array, shows the no-data layout.
                                if (memberList.size() == 0) {
                                    progressLayout.setVisibility(View.INVISIBLE);
                                    noInternetLayout.setVisibility(View.VISIBLE);
                                    memberRecyclerView.setVisibility(View.INVISIBLE);
                                    assignButton.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    // Later pages reuse the adapter already set on the list, which
                                    // holds this same memberList, so notifying it is enough and
                                    // the layout setup below is skipped.
                                    if (pageNumber > 1) {
                                        memberAdapter.notifyDataSetChanged();
                                        progressLayout.setVisibility(View.GONE);
                                        endlessProgressBar.setVisibility(View.GONE);
                                        memberRecyclerView.setVisibility(View.VISIBLE);
                                        refreshLayout.setRefreshing(false);
                                        return;
                                    }

                                    layoutManager = new LinearLayoutManager(activeInstance);
                                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                                    memberRecyclerView.setLayoutManager(layoutManager);
                                    memberRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    Log.d("mcheckADA", "onBindViewHolder ADAPTER: " + target);
                                    Log.d("mcheckADA", "onBindViewHolder ADAPTER: " + memberList.size() + " remainCount : " + remainingCount);
                                    // The last argument is the survey target divided evenly over
                                    // all members, loaded plus remaining, with integer division.
                                    // Math.max keeps a negative remaining from shrinking the
                                    // divisor, and memberList is non-empty here so the divisor is
                                    // at least 1. Example: target 500, 50 loaded and 30 remaining
                                    // gives 500 / 80 = 6.
                                    memberAdapter = new MemberListAdapter(activeInstance, memberList, isSurveyActivity, (target / (memberList.size() + Math.max(0, remainingCount))));
                                    memberRecyclerView.setAdapter(memberAdapter);
                                    memberAdapter.notifyDataSetChanged();
                                    progressLayout.setVisibility(View.GONE);
                                    noInternetLayout.setVisibility(View.GONE);
                                    memberRecyclerView.setVisibility(View.VISIBLE);
                                    // Survey mode keeps the assign button hidden.
                                    if (!isSurveyActivity.equals("1"))
                                        assignButton.setVisibility(View.VISIBLE);
                                    refreshLayout.setRefreshing(false);
                                }
                            } else {
                                // A result other than "true" shows the no-data layout and stops
                                // the refresh spinner.
                                progressLayout.setVisibility(View.INVISIBLE);
                                noInternetLayout.setVisibility(View.VISIBLE);
                                memberRecyclerView.setVisibility(View.INVISIBLE);
                                assignButton.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressLayout.setVisibility(View.INVISIBLE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            memberRecyclerView.setVisibility(View.INVISIBLE);
                            assignButton.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.INVISIBLE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    memberRecyclerView.setVisibility(View.INVISIBLE);
                    assignButton.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        //if there internet connection then make an internet call.
        if (InternetChecker.isNetworkAvailable(this)) {
            // Resetting remainingCount stops the scroll listener from paging until the new first
            // page reports how many remain.
            pageNumber = 1;
            remainingCount = 0;
            fetchMemberList();
        } else {
            // Without a network no request is made, so the current list stays as it was.
            AppUtils.showLongToast(activeInstance, getResources().getString(R.string.internet_connection_required));
        }
    }

}
