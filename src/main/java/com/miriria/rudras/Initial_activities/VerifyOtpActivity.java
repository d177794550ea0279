/*
 * Runs the one-time-password step of sign-in. It reads the mobile number and role handed over by
 * the launching screen and fetches a Firebase messaging token, first asking for notification and
 * camera permissions on Android 13 and later. The user can then submit the typed code or ask for a
 * new one. Both requests go through a Retrofit client and return a JSON body with "result" and
 * "reason" fields. A true result on resend starts an on-screen countdown, while a true result on
 * verification copies the returned user record into preferences and opens the dashboard.
 */
package com.miriria.rudras.Initial_activities;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.InputValidator;
import app.survey.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import okhttp3.ResponseBody;

/**
 * Holds the views plus the values that both network calls read when they are sent: the mobile
 * number, the role and the latest messaging token.
 */
public class VerifyOtpActivity extends BaseActivity {
    private Button verifyButton;
    private EditText otpEditText;
    private TextView resendCodeView;
    private TextView otpResendView;
    private InputValidator validator;
    public String placeholderValue = "null";
    private int retryCount = 0;
    private boolean isBusy = false;
    /**
     * Multiplied by 1000 in startResendCountdown, so 60 becomes a 60000 ms countdown that ticks
     * once a second.
     */
    private int countdownSeconds = 60; // Length of the resend countdown in seconds

    /**
     * Replaced in onCreate by the "mobile_no" extra, which is null if the launching intent did not
     * supply it.
     */
    private String mobileNumber="";
    private String roleId=null;
    /**
     * Sent as-is in the verification request if the token fetch has not finished or has failed by
     * the time the user taps verify.
     */
    private String fcmToken = "None";
    /**
     * Static reference assigned in onCreate. The toasts and dialogs in the network callbacks go
     * through it, so they target the most recently created instance.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        currentActivity=this;
        validator = new InputValidator();

        mobileNumber = getIntent().getStringExtra("mobile_no");
        roleId = getIntent().getStringExtra("role_id");
        Log.d("strRoleId", "strRoleId: " + roleId);

        // The notification permission is only requested at runtime from API 33. The token is
        // fetched in onPermissionsChecked whatever the user grants, and at once on older versions.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(this)
                    .withPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            registerFcmToken();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                        }
                    }).check();
        } else {
            registerFcmToken();
        }

        verifyButton = findViewById(R.id.btn_Verify);
        otpEditText = findViewById(R.id.et_verificationcode);
        resendCodeView = findViewById(R.id.tv_resendCode);
        otpResendView = findViewById(R.id.tv_OTPResend);
        // Starts hidden because the resend click handler treats a visible countdown label as
        // "wait", so the first resend tap must be allowed.
        otpResendView.setVisibility(View.GONE);
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a countdown is running the label is visible and taps are ignored. onFinish
                // hides it again, which re-enables resending.
                if (otpResendView.getVisibility() == View.GONE) {
                    resendOtp(mobileNumber);
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the field is not empty; the code's length and content are left
                // to the server.
                if (validateOtpInput()){
                    verifyOtp();
                }
            }
        });
    }
    /**
     * The TimerTask runs at once on the Timer's background thread and posts to the UI thread,
     * where the CountDownTimer is created and started, since its callbacks need a Looper. Both
     * labels are made visible first so the tick text shows immediately.
     */
    public void startResendCountdown() {
        otpResendView.setVisibility(View.VISIBLE);
        resendCodeView.setVisibility(View.VISIBLE);
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                VerifyOtpActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // For example, 60 seconds gives 60 * 1000 = 60000 ms with a 1000 ms
                        // interval. Each tick shows the whole seconds left via integer division,
                        // so 59999 ms displays as 59.
                        new CountDownTimer(countdownSeconds * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Update the TextView with the remaining seconds
                                otpResendView.setText(" in :  "+ (millisUntilFinished / 1000) );
                            }

                            @Override
                            public void onFinish() {
                                // Code to execute after the countdown finishes
                                resendCodeView.setVisibility(View.VISIBLE);
                                // Hiding this label is what lets the next tap on the resend text
                                // send another request.
                                otpResendView.setVisibility(View.GONE);
                            }
                        }.start();
                    }
                });
            }
        };
        timer.schedule(timerTask, 0);
    }
    /**
     * Asks the server to send a fresh code to the given number for the current role. The countdown
     * starts only when the server reports success.
     */
    private void resendOtp(String strMobileNo){

        Interface api = RetrofitClient.getClient("https://survey.company.example:8080/").create(Interface.class);

        Call<ResponseBody> resendCall = api.POSTResendOtp(strMobileNo,roleId);

        resendCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {


                try {
                    // Reading the body can throw IOException, and a body without "result" or
                    // "reason" throws JSONException. Both are only printed, so the user then sees
                    // no toast.
                    String strErrorResponse = AppUtils.bodyText(response);
                    Log.d("my_tag", "onResponse: " + strErrorResponse);
                    JSONObject jsonObjectError = new JSONObject(strErrorResponse);
                    String strResult = jsonObjectError.getString("result");
                    String strErrorMsg = jsonObjectError.getString("reason");
                    // The result is compared case-insensitively with "true". The server's "reason"
                    // text is shown in both branches, but only success starts the countdown.
                    if (strResult.equalsIgnoreCase("true")){
                        startResendCountdown();
                        AppUtils.showShortToast(VerifyOtpActivity.this,strErrorMsg);

                    }else {
                        AppUtils.showShortToast(VerifyOtpActivity.this,strErrorMsg);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The raw exception message is toasted first, then a dialog picks a friendlier
                // text by exception type.
                AppUtils.showShortToast(VerifyOtpActivity.currentActivity, t.getMessage());

                Log.d("Error", "onFailure: "+t.getMessage());


                // Order matters: ConnectException and SocketTimeoutException are IOException
                // subclasses, so they are tested before the general IOException branch or they
                // would get the generic network text.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "No Connection Error", getString(R.string.error_connection), true);
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }
        });
    }
    private void verifyOtp(){
        // Produces text such as "DEVICE MODEL: X , MANUFACTURER: Y , ANDROID VERSION: 14", sent
        // with the verification request.
        String deviceInfo = "DEVICE MODEL: " + android.os.Build.MODEL
                + " , MANUFACTURER: " + android.os.Build.MANUFACTURER
                + " , ANDROID VERSION: " + Build.VERSION.RELEASE;

        Interface api = RetrofitClient.getClient("https://survey.company.example:8080/").create(Interface.class);

        // The code is read from the field at tap time, and fcmToken holds whatever value the
        // asynchronous token fetch has stored by then.
        Call<ResponseBody> verifyCall = api.POSTOTPVerification(mobileNumber, roleId, otpEditText.getText().toString(), fcmToken, "2",deviceInfo);

        verifyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String strErrorResponse = AppUtils.bodyText(response);
                    // The body carries the user's api_token, so it is not logged
                    Log.d("my_tag_new", "onResponse received");
                    // The inner try keeps JSON parsing errors apart from the IOException thrown
                    // while reading the body. Both are only printed.
                    try {
                        JSONObject jsonObjectError = new JSONObject(strErrorResponse);
                        String strResult = jsonObjectError.getString("result");
                        String strErrorMsg = jsonObjectError.getString("reason");
                        if (strResult.equalsIgnoreCase("true")){
                            // Every element of "user_data" writes the same preference keys, so a
                            // later element overwrites an earlier one.
                            JSONArray jsonArray = jsonObjectError.getJSONArray("user_data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Set values to Prefs
                                    PrefUtils.saveString(VerifyOtpActivity.this, "id", jsonObject.getString("id"));
                                    Log.d("riley", "onResponse: " + jsonObject.getString("id"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "first_name", jsonObject.getString("first_name"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "last_name", jsonObject.getString("last_name"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "address", jsonObject.getString("address"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "joining_date", jsonObject.getString("joining_date"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "designation", jsonObject.getString("designation"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "dob", jsonObject.getString("dob"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "email", jsonObject.getString("email"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "status", jsonObject.getString("status"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "mobile_no", jsonObject.getString("mobile_no"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "role", jsonObject.getString("role"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "user_from", jsonObject.getString("user_from"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "api_token", jsonObject.getString("api_token"));
                                    PrefUtils.saveString(VerifyOtpActivity.this, "notification_token", jsonObject.getString("notification_token"));
                                    // The stored image location joins the top-level
                                    // "user_profile_path" with the element's "image" file name.
                                    // For example, a path ending in a slash plus "a.jpg" gives the
                                    // full location.
                                    PrefUtils.saveString(VerifyOtpActivity.this, "image", jsonObjectError.getString("user_profile_path")+ jsonObject.getString("image"));
                                    // Saved after every other field, so a JSONException from any
                                    // missing field above skips the login flag and the navigation
                                    // to the dashboard.
                                    PrefUtils.saveString(currentActivity, "USER_IS_LOGIN", "true");
                                    AppUtils.showShortToast(currentActivity, strErrorMsg);

                                    Intent intent = new Intent(VerifyOtpActivity.this, DashboardActivity.class);
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from the dashboard does not return to code entry.
                                    finish();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // On a false result only the server's reason is shown and the user
                            // stays on this screen to retry.
                            AppUtils.showShortToast(currentActivity,strErrorMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                AppUtils.showShortToast(VerifyOtpActivity.currentActivity, t.getMessage());

                Log.d("Error", "onFailure: "+t.getMessage());


                // Uses the same exception-to-message mapping as the resend request, so
                // ConnectException and SocketTimeoutException must also stay ahead of IOException
                // here.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Network Error", getString(R.string.error_network), true);
                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "No Connection Error", getString(R.string.error_connection), true);
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Timeout Error", getString(R.string.error_timeout), true);
                } else if (t instanceof IOException) {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Connection Error", getString(R.string.error_network), true);
                } else {
                    AppUtils.warnUser(VerifyOtpActivity.currentActivity, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }
        });
    }
    /**
     * Fetches the token asynchronously and stores it in fcmToken. verifyOtp reads that field when
     * it builds the request rather than waiting for the fetch.
     */
    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure the warning is logged and fcmToken keeps its previous value,
                        // initially "None".
                        if (!task.isSuccessful()) {
                            Log.w("JORDAN", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        fcmToken = task.getResult();
                        Log.d("JORDAN", "FCM registration token received");

                    }
                });
    }
    /**
     * Marks the field with an error and blocks verification when the validator reports it empty.
     */
    private boolean validateOtpInput() {
        if (validator.isEmpty(otpEditText)) {
            otpEditText.setError("Empty Field Not Allowed");
            return false;
        }
        return true;
    }
    /**
     * Every menu item, including the toolbar's up arrow, is treated as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
