/*
 * Shown after a survey is submitted, it lets the user go to the dashboard or start another survey.
 * Back and "next survey" both open SelectSectionSurvey with the incoming SURVEY_ID passed through.
 * Every exit finishes this screen.
 */
package com.miriria.rudras.Initial_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.miriria.rudras.R;

public class SurveySubmitCongrats extends AppCompatActivity {

    private Button dashboardButton,nextSurveyButton;

    private void initViews ()
	  {
    	
    	  dashboardButton = (Button) findViewById(R.id.btn_dashboard);
          nextSurveyButton = (Button) findViewById(R.id.btn_next_survey);
          
          dashboardButton.setOnClickListener(view -> onDashboardClick(view));
          nextSurveyButton.setOnClickListener(view -> onNextSurveyClick(view));
	        
	  }      
    
    @Override
	public void onBackPressed()
	{
		// Back does not return to the previous screen; it takes the same route as "next survey".
		Intent intent = new Intent(this, SelectSectionSurvey.class);
		intent.putExtra("SURVEY_ID", getIntent().getStringExtra("SURVEY_ID"));
		// CLEAR_TOP removes the activities above an existing SelectSectionSurvey in the task
		// instead of stacking a new copy over them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

    @Override
    protected void onCreate(Bundle b)
    {
       super.onCreate(b);
       setContentView(R.layout.activity_survey_submit_congrats);	
       
       initViews();       

    }
    
   
    private void onDashboardClick(View view) {
    	
    	Intent intent = new Intent(SurveySubmitCongrats.this, DashboardActivity.class);
        // With both CLEAR_TOP and SINGLE_TOP, an existing dashboard in the task is brought to the
        // front and gets the intent through onNewIntent rather than being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);  
        startActivity(intent);
        finish();
	}
    
    private void onNextSurveyClick(View view) {
    	Intent intent = new Intent(SurveySubmitCongrats.this, SelectSectionSurvey.class);
        intent.putExtra("SURVEY_ID", getIntent().getStringExtra("SURVEY_ID"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();    	
	}
    
}
