/*
 * Sets the toolbar title from the "TEAM_NAME" extra and hands the parcelable "EXECUTIVE_LIST"
 * extra straight to ExecutiveListAdapter, with no check or copy.
 */
package com.miriria.rudras.Initial_activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.R;

import app.survey.ExecutiveListAdapter;

/** The executives of one team, handed over in "EXECUTIVE_LIST"; a tap opens the profile. */
public class MyExecutiveListActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_executive_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("TEAM_NAME"));
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.rvMyExecutiveTeamList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra gives the adapter null.
        recyclerView.setAdapter(new ExecutiveListAdapter(this, getIntent().getParcelableArrayListExtra("EXECUTIVE_LIST")));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, goes back before the superclass sees it.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
