/*
 * Sets up a toolbar titled with the title-cased UserInfo string and hosts the survey steps,
 * starting with Survey1Fragment in the fragment container.
 */
package com.miriria.rudras.Initial_activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.miriria.rudras.R;

import app.survey.util.AppUtils;
import survey.fragments.Survey1Fragment;

public class UserInfoSurveyActivity extends AppCompatActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_survey);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(AppUtils.toTitleCase(getResources().getString(R.string.UserInfo)));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        // A recreated screen keeps the step the fragment manager restored
        if (savedInstanceState == null) {
            Survey1Fragment fragment =new Survey1Fragment();
            FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
            // replace rather than add, so the container holds only this fragment.
            fg.replace(R.id.fragment_container, fragment);
            fg.commit();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, triggers back navigation before the default
        // handling runs.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
