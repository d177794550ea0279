/*
 * Fetches the current user's surveys and lists them in a RecyclerView. onCreate sets up the
 * toolbar, finds the list view and starts the request. The reply body is read as raw text and
 * parsed by hand into MySurveyList items that are appended to surveyList. An adapter is attached
 * only if at least one survey parsed. A failed request shows a toast and then a dialog chosen by
 * exception type.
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

import app.survey.MySurveyAdapter;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.Survey.MySurveyList;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class SurveyForReportActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    
    /**
     * Items are appended and never cleared. getMySurveyList is called only from onCreate, so each
     * activity instance fills this list once.
     */
    private ArrayList surveyList =new ArrayList();
    private MySurveyAdapter surveyAdapter;
    
    private void getMySurveyList()
    {
        
        Interface apiService = RetrofitClient.getClient("https://survey.example:8080/").create(Interface.class);
        // The user id comes from the saved "id" preference.
        Call<ResponseBody> resultmodelCall = apiService.POSTMySurveyList(PrefUtils.getString(this, "id"));
        resultmodelCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable throwable) {
				AppUtils.showShortToast(activity,throwable.getMessage());
				Log.d("Error", "onFailure: "+throwable.getMessage());
				
				// As with other failure handlers, ConnectException and the timeout types must come
				// before the IOException branch, which would otherwise catch them.
				if(throwable instanceof NetworkErrorException){
					AppUtils.warnUser(activity,"Network Error",getString(R.string.error_network),true);
				}else if(throwable instanceof ConnectException){
					AppUtils.warnUser(activity,"No Connection Error",getString(R.string.error_connection),true);
				}
				else if(throwable instanceof TimeoutException || throwable instanceof SocketTimeoutException){
					AppUtils.warnUser(activity,"Timeout Error",getString(R.string.error_timeout),true);
					
				}else if(throwable instanceof IOException){
					AppUtils.warnUser(activity,"Connection Error",getString(R.string.error_network),true);
				}
				else{
					AppUtils.warnUser(activity,"Unknown Error",getString(R.string.error_something_wrong),true);
				}
			}
			
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
			       // Retrofit leaves body() null for non-2xx replies. Only the HTTP status message
			       // is shown in that case.
			       if (response.body() == null) {
			           AppUtils.showShortToast(activity,response.message());
			           return;
			       }
			       try
					{
						// string() reads the whole body stream. It can be consumed only once, so
						// the text is kept in result.
						String result = response.body().string();
                        Log.d("surveyResponse", "onResponse: "+result);
                        try {
                            JSONObject json = new JSONObject(result);

                            // The "result", "reason" and "surveys" keys must all be present; if
                            // any is missing, the outer catch shows the generic error toast.
                            String result_value = json.getString("result");
                            String reason = json.getString("reason");

                            JSONArray jArr = json.getJSONArray("surveys");

                            for (int i = 0; i < jArr.length(); i++) {
                                // Each survey is parsed in its own try, so a malformed entry is
                                // skipped and the rest still appear.
                                try {

                                  surveyList.add(new MySurveyList(jArr.getJSONObject(i)));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // With no surveys, no adapter or layout manager is set and the list's
                            // visibility is left as the layout defines it.
                            if (surveyList.size()>0)
                            {
                                surveyAdapter = new MySurveyAdapter(surveyList, activity);
                                layoutManager = new LinearLayoutManager(activity);
                                layoutManager.setOrientation(RecyclerView.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(surveyAdapter);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showShortToast(activity,getString(R.string.error_something_wrong));
                        }

					}catch (IOException e) {
					e.printStackTrace();
					}

			}
		});
			
	}

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_my_survey);
        activity=this;

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.mySurvey)));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        recyclerView = (RecyclerView)findViewById(R.id.rv_MysurveyList);

          // Called after recyclerView is assigned, because the callback uses it.
          getMySurveyList();
    
    }
    
    @Override
	 public boolean onOptionsItemSelected(MenuItem menuItem)
	 {
    	// All menu items, including the up arrow, act as the back button.
    	onBackPressed();
		return super.onOptionsItemSelected(menuItem);
	 }
}
