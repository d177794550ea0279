/*
 * Lets the user narrow a survey's summary report by executive, caste, assembly, ward and area,
 * then shows the report in a WebView on the same screen. onCreate sets up the toolbar and then
 * calls initViews, which reads the survey from the intent, wires the spinners and requests the
 * filter master list. The response fills all five spinners and is kept in filterMasterResponse.
 * Choosing an assembly rebuilds the ward spinner from that assembly's wards, and choosing a ward
 * rebuilds the area spinner. wardList and areaList hold the items behind those rows. Search turns
 * the selected positions into ids and loads the report URL; back hides the WebView before leaving
 * the screen.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.FilterMasterReport.AreaListItem;
import com.miriria.rudras.Model.FilterMasterReport.AssemblyListItem;
import com.miriria.rudras.Model.FilterMasterReport.CastListItem;
import com.miriria.rudras.Model.FilterMasterReport.ExecutiveListItem;
import com.miriria.rudras.Model.FilterMasterReport.FilterMasterResponse;
import com.miriria.rudras.Model.FilterMasterReport.WardListItem;
import com.miriria.rudras.R;

import app.survey.network.RetrofitClient;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyFilterActivity extends AppCompatActivity {

	private Toolbar toolbar;
	private Activity activity;
	private String surveyId = "";
	private String surveyName = "";
	
	private Spinner casteSpinner,executiveSpinner,assemblySpinner, wardSpinner, areaSpinner;
	private Button searchButton;
	private FilterMasterResponse filterMasterResponse;
	
	private LinearLayout areaLayout,wardLayout;
	
	private ScrollView scrollView;
	private WebView webView;
	
	// Wards and areas currently offered in the ward and area spinners, in spinner order after the placeholder
	private List wardList = new ArrayList();
	private List areaList = new ArrayList();

	/**
	 * Binds each spinner to the matching string list from the response. loadReportUrl reads
	 * position n as list item n-1, so these lists are expected to start with a placeholder row.
	 * The ward and area spinners start with the response's full lists; loadWardSpinner and
	 * loadAreaSpinner replace them once an assembly or ward is picked.
	 */
	private void setSpinnerAdapters(FilterMasterResponse resultdata) {
		
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,resultdata.getCastListSTR());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        casteSpinner.setAdapter(adapter);
        
        ArrayAdapter adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item,resultdata.getExecutiveListSTR());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        executiveSpinner.setAdapter(adapter1);
        
        ArrayAdapter adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item,resultdata.getAssemblyListSTR());
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assemblySpinner.setAdapter(adapter2);
        
        ArrayAdapter adapter3 = new ArrayAdapter(this, android.R.layout.simple_spinner_item,resultdata.getWardListSTR());
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wardSpinner.setAdapter(adapter3);
        
        ArrayAdapter adapter4 = new ArrayAdapter(this, android.R.layout.simple_spinner_item,resultdata.getAreaListSTR());
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(adapter4);

	}

	private void initViews()
	{
		// surveyId is read here, before getFilterList sends it at the end of this method, and is
		// used again in the report URL.
		surveyId = getIntent().getStringExtra("SURVEY_ID");
		surveyName = getIntent().getStringExtra("SURVEY_NAME");
		// This replaces the generic title set in onCreate, so initViews must run after the toolbar
		// has been found there.
		toolbar.setTitle(AppUtils.toTitleCase(surveyName));
		
		casteSpinner = (Spinner) findViewById(R.id.spinner_caste);
		executiveSpinner = (Spinner) findViewById(R.id.spinner_executive);
		assemblySpinner = (Spinner) findViewById(R.id.spinner_assembly);
		wardSpinner = (Spinner) findViewById(R.id.spinner_ward);
		areaSpinner = (Spinner) findViewById(R.id.spinner_area);
		searchButton = (Button) findViewById(R.id.btn_Search);
		scrollView=(ScrollView) findViewById(R.id.nestedScroll);
		areaLayout=(LinearLayout) findViewById(R.id.ll_area);
		wardLayout=(LinearLayout) findViewById(R.id.ll_ward);
		webView=(WebView) findViewById(R.id.web);
		  
		// When an adapter is attached, the spinner first reports position 0, which only resets.
		// Any later choice hides the ward and area rows and puts them back on the placeholder
		// first, so a ward or area from the previous assembly cannot stay selected.
		assemblySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				areaLayout.setVisibility(View.GONE);wardLayout.setVisibility(View.GONE);
				wardSpinner.setSelection(0);areaSpinner.setSelection(0);
				if(position==0)
				return;
				else
				loadWardSpinner();
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		  
		  // Hides and resets the area row on every ward change for the same reason. Position 0
		  // leaves it hidden.
		  wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					areaLayout.setVisibility(View.GONE);areaSpinner.setSelection(0);
					if(position==0)
					return;
					else
					loadAreaSpinner();
					
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
		  
		  searchButton.setOnClickListener(view -> onSearchClick(view));

            getFilterList();
        
	}
	
	/**
	 * Converts each spinner position into a query value, builds the report URL, shows it in the
	 * WebView and returns the URL. onSearchClick ignores the returned URL.
	 */
	private String loadReportUrl()
	{
		 
		int executiveSelected = executiveSpinner.getSelectedItemPosition();
		int casteSelected = casteSpinner.getSelectedItemPosition();
		int assemblySelected = assemblySpinner.getSelectedItemPosition();
		int wardSelected = wardSpinner.getSelectedItemPosition();
		int areaSelected = areaSpinner.getSelectedItemPosition();
		     
		AreaListItem item_area;
		WardListItem item_ward;
		AssemblyListItem item_ass;
		ExecutiveListItem item_exe;
		CastListItem item_caste;
		
		String exe_id = "";
		String caste_id = "";
		String assembly_id = "";
		String ward_id = "";
		String area_id = "";
				
		// Position 0 of every spinner is the "select" placeholder, so items are offset by one.
		// Before the filter list has come, the spinners have no items and report -1: no filter.
		if(executiveSelected<=0)
		exe_id = "";
		else
		{
			// Executive, caste and assembly index the full lists in the response, because their
			// spinners show those lists unfiltered. For example, executive position 3 gives
			// getExecutiveList().get(2).
			item_exe = filterMasterResponse.getExecutiveList().get(executiveSelected-1);
			exe_id = item_exe.getId();	
		}
		
		if(casteSelected<=0)
		caste_id = "";
		else
		{
			item_caste = filterMasterResponse.getCastList().get(casteSelected-1);
			// Caste is sent by its name rather than by an id.
			caste_id = item_caste.getCastName();	
		}
		
		if(assemblySelected<=0)
		assembly_id = "";
		else
		{
			item_ass = filterMasterResponse.getAssemblyList().get(assemblySelected-1);
			assembly_id = item_ass.getAssemblyId();	
		}
		
		if(wardSelected<=0)
		ward_id = "";
		else
		{
			// Ward and area index the filtered lists, not the response. For example, if an
			// assembly has wards W1 and W5, the spinner shows the placeholder, W1 and W5, and
			// position 2 maps to wardList.get(1), which is W5.
			item_ward = (WardListItem) wardList.get(wardSelected-1);
			ward_id = item_ward.getWardId();	
		}
		
		if(areaSelected<=0)
		area_id = "";
		else
		{
			item_area = (AreaListItem) areaList.get(areaSelected-1);
			area_id = item_area.getAreaId();	
		}
		
		// A filter left on its placeholder is sent as an empty parameter, such as executive_id=
		// with nothing after it, and the survey id is always included.
		String url = RetrofitClient.getClient("https://survey.example:8080/").baseUrl() + "app_manger_survey_summery_chart_list?survey_id="+surveyId+"&executive_id="+exe_id+"&assembly_id="+assembly_id+"&ward_id="+ward_id+"&area_id="+area_id+"&caste="+caste_id;
        Log.d("webCallUrl", "WebCallGetWebViewURL: "+url);
        
        // Swapping the search button for the WebView is undone by onBackPressed, which gives back
        // its two-step behaviour.
        webView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        webView.getSettings().setDomStorageEnabled(true); 
        webView.getSettings().setJavaScriptEnabled(true);  
		webView.loadUrl(url);
		
		return url; 		
	
	}
	
	/**
	 * Posts the saved user id and surveyId, and handles the reply on the Retrofit callback.
	 */
	private void getFilterList()
	{
        
        Interface apiService = RetrofitClient.getClient("https://survey.example:8080/").create(Interface.class);
        Call<FilterMasterResponse> resultmodelCall = apiService.POSTReportFilterList(PrefUtils.getString(this, "id"),surveyId);
        resultmodelCall.enqueue(new Callback<FilterMasterResponse>() {
			@Override
			public void onFailure(Call<FilterMasterResponse> call, Throwable throwable) {
				AppUtils.showShortToast(activity,throwable.getMessage());
				Log.d("Error", "onFailure: "+throwable.getMessage());
				
				// Order matters here. ConnectException and SocketTimeoutException are both
				// IOException subclasses, so they must be tested before the IOException branch or
				// they would get the generic connection message. NetworkErrorException is not an
				// IOException, so it gets its own branch.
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
			public void onResponse(Call<FilterMasterResponse> call, Response<FilterMasterResponse> response) {
				if(response.isSuccessful()) {
					// The stored response is what loadReportUrl, loadWardSpinner and
					// loadAreaSpinner later index into.
					filterMasterResponse = response.body();
					Log.d("reportCheck", "onResponse: "+filterMasterResponse.getReason()+" "+filterMasterResponse.isResult());		     	
			        setSpinnerAdapters(filterMasterResponse);
				}else
				{
		        	// A non-2xx reply shows only the HTTP status message, and the spinners keep no
		        	// adapter.
		        	AppUtils.showShortToast(activity,response.message());
		        }
				
			}
		});
			
	}
	
	
	private void onSearchClick(View view)
	{		
		loadReportUrl();
	}
	
	// Fills the area spinner with the areas of the selected ward
	private void loadAreaSpinner()
	{
		WardListItem item = null;
		
		// Position 0 is the placeholder, and it returns without changing the area spinner.
		int p = wardSpinner.getSelectedItemPosition();
		if(p==0)
		item = null;
		else
		item = (WardListItem) wardList.get(p-1);
		
		if(item==null) return;
		
		List spinnerArray1 = new ArrayList();
		spinnerArray1.add("Select Area");
		
		// Cleared before refilling, so that areaList index i always matches spinner row i+1.
		areaList.clear();
		
		AreaListItem item1 = null;
		for(int i = 0;i<filterMasterResponse.getAreaList().size();i++)
		{
			 item1 =  filterMasterResponse.getAreaList().get(i);
						
			 // An area must match both the assembly and the ward, so an area shows only under its
			 // own ward in its own assembly.
			 if(item1.getAssemblyId().equals(item.getAssemblyId()) && item1.getWardId().equals(item.getWardId()))
			 {
				 spinnerArray1.add( item1.getAreaName() );
				 areaList.add(item1);
			 }
			 
		}
		// The area row is shown even when no area matches; the spinner then holds only its
		// placeholder.
		areaLayout.setVisibility(View.VISIBLE);
		
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,spinnerArray1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		areaSpinner.setAdapter(adapter); 		
	
	}
	
	// Fills the ward spinner with the wards of the selected assembly
	private void loadWardSpinner()
	{
		AssemblyListItem item = null;
		
		int p = assemblySpinner.getSelectedItemPosition();
		if(p==0)
		item = null;
		else
		item = filterMasterResponse.getAssemblyList().get(p-1);
		
		if(item==null) return;
		
		List spinnerArray1 = new ArrayList();
		spinnerArray1.add("Select Ward");
		
		// Cleared so that wardList index i stays in step with ward spinner row i+1 for the new
		// assembly.
		wardList.clear();
		
		WardListItem item1;
		for(int i = 0;i<filterMasterResponse.getWardList().size();i++)
		{
			 item1 =  filterMasterResponse.getWardList().get(i);
						
			 // Wards are matched on assembly id only.
			 if(item1.getAssemblyId().equals(item.getAssemblyId()))
			 {
				 spinnerArray1.add( item1.getWardName() );
				 wardList.add(item1);
			 }
			 
		}
		wardLayout.setVisibility(View.VISIBLE);
		
		ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,spinnerArray1);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		wardSpinner.setAdapter(adapter); 		
	
	}
	
	  @Override
	  public void onBackPressed() {
	     
		  // The first back press closes an open report and brings back the search button; only a
		  // second press leaves the screen.
		  if(webView.getVisibility()==View.VISIBLE)
		  {
			  
			  webView.setVisibility(View.GONE);
		      searchButton.setVisibility(View.VISIBLE);
		      
		  }else
		  {
		     super.onBackPressed();
		  }
	  }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_survey_filter);	
        activity=this;
        
        toolbar = (Toolbar)findViewById(R.id.toolbar);
    	toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.mySurvey)));
    	setSupportActionBar(toolbar);
    	toolbar.setTitleTextColor(this.getApplicationContext().getResources().getColor(R.color.black));
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    	
    	initViews();	
        
    }
    
    @Override
	 public boolean onOptionsItemSelected(MenuItem menuItem)
	 {
    	// Every menu item, including the toolbar's up arrow, goes through onBackPressed, so the up
    	// arrow also closes an open report first.
    	onBackPressed();
		return super.onOptionsItemSelected(menuItem);
	 }
}
