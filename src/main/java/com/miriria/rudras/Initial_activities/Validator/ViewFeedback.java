/*
 * Shows four intent extras as labelled lines and needs no network. The "flag" extra appears under
 * the label "Status", and "report" under "Flag". A missing extra is shown as "null" after its
 * label, because of string concatenation.
 */
package com.miriria.rudras.Initial_activities.Validator;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.miriria.rudras.R;

/** The validator's feedback on one response, as the response list hands it over. */
public class ViewFeedback extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.tv_feedback)).setText("Feedback: " + getIntent().getStringExtra("feedback"));
        ((TextView) findViewById(R.id.tv_created)).setText("Given On: " + getIntent().getStringExtra("created"));
        ((TextView) findViewById(R.id.tv_flag)).setText("Status: " + getIntent().getStringExtra("flag"));
        ((TextView) findViewById(R.id.tv_report)).setText("Flag: " + getIntent().getStringExtra("report"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow, goes back to the list.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
