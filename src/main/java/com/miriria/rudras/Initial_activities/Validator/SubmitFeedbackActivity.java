/*
 * Loads two choice lists in parallel when the screen opens, statuses and flags, each into its own
 * spinner and id list with matching indexes. The static activity field points at the latest
 * instance, and the callbacks use it for adapters, toasts and intents. Submitting checks that both
 * lists arrived and the feedback isn't blank, then sends the chosen ids, the trimmed text and the
 * caller's extras. On success the response list is brought back on top and this screen finishes;
 * on a refusal only the server's reason is toasted.
 */
package com.miriria.rudras.Initial_activities.Validator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The validator's verdict on one response: a status and a flag from the server's lists and the
 * feedback text. The corrected answers and respondent details travel with it, marked as an update
 * when the validator changed an answer. Afterwards the response list opens again.
 */
public class SubmitFeedbackActivity extends AppCompatActivity {
    /**
     * Static and reassigned in each onCreate; the network callbacks use it as their context.
     */
    public static Activity activity;
    /**
     * Entry i is the id of status spinner item i, because loadChoices adds the id and the name for
     * each item in the same loop.
     */
    private final List<String> statusIds = new ArrayList<>();
    private final List<String> flagIds = new ArrayList<>();
    private Spinner statusSpinner;
    private Spinner flagSpinner;
    private EditText feedbackEditText;
    private Interface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_feedback);
        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Submit Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        statusSpinner = findViewById(R.id.spinner_status);
        flagSpinner = findViewById(R.id.spinner_flag);
        feedbackEditText = findViewById(R.id.et_feedback);
        // Prefills any earlier remark passed in as "val_remark".
        feedbackEditText.setText(getIntent().getStringExtra("val_remark"));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submitFeedback());

        // Kept in a field so submitFeedback reuses the same client.
        api = RetrofitClient.getClient("https://survey.company.example:8080/").create(Interface.class);
        String userId = PrefUtils.getString(this, "id");
        // Both requests carry the signed-in user's id and run at once; their arrival order doesn't
        // matter because each one fills only its own spinner and id list.
        loadChoices(api.POSTvalidatorFeedbackStatusList(userId), statusSpinner, statusIds);
        loadChoices(api.POSTappValidatorFeedbackReportFlag(userId), flagSpinner, flagIds);
    }

    /** Fills a spinner with the names of the server's data list and keeps their ids. */
    private void loadChoices(Call<ResponseBody> call, Spinner spinner, List<String> ids) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONArray data = new JSONObject(AppUtils.bodyText(response)).getJSONArray("data");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // The ids and names grow in step, so a spinner position p later maps to
                        // ids.get(p).
                        ids.add(data.getJSONObject(i).getString("id"));
                        names.add(data.getJSONObject(i).getString("name"));
                    }
                    // The adapter is set only after the whole array is read.
                    spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed load only toasts; its id list stays empty, so submitFeedback refuses
                // with "Select Status And Flag".
                AppUtils.showShortToast(activity, t.getMessage());
            }
        });
    }

    private void submitFeedback() {
        // Empty lists mean a load hasn't come back yet, failed, or returned an empty data array;
        // in each case submitting is refused.
        if (statusIds.isEmpty() || flagIds.isEmpty()) {
            AppUtils.showShortToast(activity, "Select Status And Flag");
            return;
        }
        // Whitespace-only feedback counts as empty, and the text sent is the trimmed one.
        if (feedbackEditText.getText().toString().trim().isEmpty()) {
            feedbackEditText.setError("Empty Field Not Allowed");
            return;
        }
        Intent in = getIntent();
        // The selected spinner positions index into the id lists; the answer-changed extra becomes
        // "1" or "0", and "0" when it is absent.
        api.POSTappValidatorSUBMITFeedback(PrefUtils.getString(this, "id"),
                in.getStringExtra("Validator_Response_Id"),
                in.getStringExtra("SURVEY_ID"),
                statusIds.get(statusSpinner.getSelectedItemPosition()),
                flagIds.get(flagSpinner.getSelectedItemPosition()),
                feedbackEditText.getText().toString().trim(),
                in.getStringExtra("Validator_Answer_Json"),
                in.getBooleanExtra("is_answer_changed", false) ? "1" : "0",
                in.getStringExtra("Validator_VAL_USER_NAME"),
                in.getStringExtra("Validator_VAL_USER_PHONE"),
                in.getStringExtra("Validator_VAL_USER_CASTE"),
                in.getStringExtra("Validator_VAL_USER_GENDER"),
                in.getStringExtra("ValidatorUSERAGE")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(AppUtils.bodyText(response));
                    AppUtils.showShortToast(activity, json.getString("reason"));
                    // The reason is toasted whatever the result; only a "true" result, in any
                    // case, moves on.
                    if (json.getString("result").equalsIgnoreCase("true")) {
                        Intent list = new Intent(activity, ValidatorExecList.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing ValidatorExecList in the
                        // stack is reused and the screens above it close, instead of a second list
                        // being stacked.
                        list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        list.putExtra("isManager", "2");
                        // Forwards the survey id and the list extras this screen received,
                        // together with an isManager value of "2".
                        list.putExtra("SURVEY_ID", in.getStringExtra("SURVEY_ID"));
                        list.putExtra("Validator_exec_list", in.getStringExtra("Validator_exec_list"));
                        list.putExtra("Validator_Manager_list", in.getStringExtra("Validator_Manager_list"));
                        startActivity(list);
                        finish();
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Error", "feedback: " + t.getMessage());
                // On a network failure the screen stays open with its choices intact, so
                // submitting can be tried again.
                AppUtils.warnUser(activity, "Connection Error", getString(R.string.error_network), true);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
