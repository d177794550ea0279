/*
 * Routes the app's start: with a network, a version request runs first and its callback decides
 * what happens next; without one, the next screen opens at once. Every outcome of the check leads
 * to openNextScreen: an up-to-date app, an unreadable reply, a failed request, or OK pressed on
 * the update dialog. openNextScreen picks the dashboard or login from the saved login flag and
 * finishes the splash. The update dialog can't be cancelled, so OK is the only way on.
 */
package com.miriria.rudras.Initial_activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.R;

import java.io.IOException;

import app.survey.network.RetrofitClient;
import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;
import app.survey.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Online, it first asks the server for the current app version and tells the user
 * when a newer one is out; then a signed-in user goes to the dashboard, anyone else to login.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Offline, no version check is attempted and the user is never told about updates.
        if (InternetChecker.isNetworkAvailable(this)) {
            checkVersion();
        } else {
            openNextScreen();
        }
    }

    private void checkVersion() {
        Interface api = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
        api.GETVersion("android").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(AppUtils.bodyText(response));
                    // The server sends the version as a string, so it is parsed to compare with
                    // the installed versionCode; for example "12" against 11 shows the dialog,
                    // while "12" against 12 does not.
                    int latest = Integer.parseInt(json.getString("version"));
                    int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // Both conditions must hold: result is "true" in any letter case, and the
                    // server's version is strictly newer.
                    if (json.getString("result").equalsIgnoreCase("true") && latest > installed) {
                        new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("Update Available")
                                .setMessage(json.getString("reason"))
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, which) -> openNextScreen())
                                .show();
                        // Returning here leaves the move on to the dialog's OK button, so
                        // openNextScreen runs only once.
                        return;
                    }
                } catch (IOException | JSONException | NumberFormatException | NullPointerException
                         | PackageManager.NameNotFoundException e) {
                    // Any listed error, such as a missing key or a non-numeric version, is only
                    // logged, and the code falls through so the launch never stops on a bad reply.
                    Log.d("Splash", "version check: " + e.getMessage());
                }
                openNextScreen();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Splash", "version check failed: " + t.getMessage());
                openNextScreen();
            }
        });
    }

    private void openNextScreen() {
        // Only the exact lowercase "true" saved at sign-in counts as logged in; any other value
        // goes to login.
        if (PrefUtils.getString(this, "USER_IS_LOGIN").equals("true")) {
            startActivity(new Intent(this, DashboardActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
