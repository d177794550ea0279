/*
 * Collects a mobile number and a role from a fixed list and checks the number locally, then posts
 * both to the login endpoint. When the server answers with result true, the OTP screen opens with
 * the same number and role id. The button stays disabled while the request is in flight.
 */
package com.miriria.rudras.Initial_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Model.UserRoleTypeObject;
import com.miriria.rudras.R;

import java.io.IOException;
import java.util.ArrayList;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.InputValidator;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Takes the mobile number and role, asks the server for an OTP, then opens the OTP screen. */
public class LoginActivity extends BaseActivity {
    /**
     * The most recently created login screen, used as the toast context in the callback.
     */
    public static Activity activity;
    private EditText mobileEditText;
    private Spinner roleSpinner;
    private Button loginButton;
    private final InputValidator validator = new InputValidator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;

        mobileEditText = findViewById(R.id.et_mobile_no);
        roleSpinner = findViewById(R.id.spinner_roles);
        loginButton = findViewById(R.id.btn_Login);

        // Role ids sent to the server are "4" executive, "3" manager and "5" validator; the
        // dashboard tests the stored role against "3" and "5".
        ArrayList<UserRoleTypeObject> roles = new ArrayList<>();
        roles.add(new UserRoleTypeObject("4", "Executive"));
        roles.add(new UserRoleTypeObject("3", "Manager"));
        roles.add(new UserRoleTypeObject("5", "Validator"));
        ArrayAdapter<UserRoleTypeObject> roleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, roles);
        roleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roleSpinner.setAdapter(roleAdapter);

        loginButton.setOnClickListener(view -> {
            // Checks run in order: a blank or space-only field first, then the number's format.
            // Only a number passing both is sent, trimmed, with the selected role's id.
            if (validator.isEmpty(mobileEditText)) {
                mobileEditText.setError("Empty Field Not Allowed");
            } else if (!AddExecutiveActivity.isValidMobileNumber(mobileEditText.getText().toString().trim())) {
                mobileEditText.setError("Invalid Mobile Number");
            } else {
                login(mobileEditText.getText().toString().trim(), ((UserRoleTypeObject) roleSpinner.getSelectedItem()).getRole_id());
            }
        });
    }

    private void login(String mobileNo, String roleId) {
        // Disabling blocks a second request from repeated taps; both callbacks enable the button
        // again.
        loginButton.setEnabled(false);
        Interface api = RetrofitClient.getClient("https://survey.company.example:8080/").create(Interface.class);
        api.POSTLogin(mobileNo, roleId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loginButton.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(AppUtils.bodyText(response));
                    String reason = json.getString("reason");
                    // The server's reason is toasted whether or not the result is true.
                    AppUtils.showShortToast(activity, reason);
                    if (json.getString("result").equalsIgnoreCase("true")) {
                        Intent intent = new Intent(LoginActivity.this, VerifyOtpActivity.class);
                        // The OTP screen receives the trimmed number and role id under "mobile_no"
                        // and "role_id".
                        intent.putExtra("mobile_no", mobileNo);
                        intent.putExtra("role_id", roleId);
                        startActivity(intent);
                    }
                } catch (IOException | JSONException e) {
                    // A non-JSON body, or one lacking "reason" or "result", is only logged and no
                    // screen opens.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loginButton.setEnabled(true);
                Log.d("Error", "onFailure: " + t.getMessage());
                showFailure(t);
            }
        });
    }
}
