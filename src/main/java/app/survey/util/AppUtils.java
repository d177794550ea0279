/*
 * Static helpers shared by the survey screens: building the survey upload JSON, reading the text
 * of a Retrofit reply, showing and closing progress, alert, permission and toast dialogs, hiding
 * the keyboard, formatting today's date and title-casing text. Two static dialog references carry
 * state between calls: showProgressDialog and showLoadingDialog each build a fresh dialog into
 * their own field, and the matching dismiss method closes only the newest one. Several helpers
 * cast their Context to Activity or AppCompatActivity, so they must be called with an activity.
 */
package app.survey.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;

public abstract class AppUtils
{
    private static final Random random = new Random();
    /**
     * Filled by createProgressDialog on each showProgressDialog call and closed by
     * dismissProgressDialog; only the most recent dialog can be reached through it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Public, so callers can reach it directly; showLoadingDialog overwrites it on every call and
     * dismissLoadingDialog closes whatever it last held.
     */
    public static ProgressDialog loadingDialog;


    /**
     * A missing key in userint or section throws JSONException to the caller, so no partly filled
     * survey is sent as if it were complete.
     */
    public static JSONObject buildSurveyJson(JSONObject userint, JSONArray answerarr, JSONArray section) throws JSONException {
        JSONObject surveyjson = new JSONObject();

        // Key names in userint are case-sensitive and mixed: Name, Caste, Phone, Gender and Age
        // are capitalized, the others are lowercase.
        surveyjson.put("user_id", userint.getString("user_id"));
        surveyjson.put("language_id", userint.getString("language_id"));
        surveyjson.put("survey_id", userint.getString("survey_id"));
        surveyjson.put("name", userint.getString("Name"));
        surveyjson.put("location", userint.getString("location"));
        surveyjson.put("area_id", userint.getString("area_id"));
        surveyjson.put("caste", userint.getString("Caste"));
        surveyjson.put("phone", userint.getString("Phone"));
        surveyjson.put("mother_tongue", userint.getString("mother_tongue"));
        surveyjson.put("gender", userint.getString("Gender"));
        surveyjson.put("age", userint.getString("Age"));

        surveyjson.put("latitude", userint.getString("latitude"));
        surveyjson.put("longitude", userint.getString("longitude"));
        surveyjson.put("addres_gps", userint.getString("addres_gps"));
        Log.d("APIJSON", "SECTION INFO : "+section.toString());
        // section is read by position: element 0 must hold state_id, 1 district_id, 2 loksabha_id,
        // 3 assembly_id, 4 ward_id and 5 area_id, so it needs at least six objects in that order.
        surveyjson.put("state_id", section.getJSONObject(0).getString("state_id"));
        surveyjson.put("district_id", section.getJSONObject(1).getString("district_id"));
        surveyjson.put("loksabha_id", section.getJSONObject(2).getString("loksabha_id"));
        surveyjson.put("assembly_id", section.getJSONObject(3).getString("assembly_id"));
        surveyjson.put("ward_id", section.getJSONObject(4).getString("ward_id"));
        // This put replaces the area_id copied from userint above, so the value from section is
        // the one in the result.
        surveyjson.put("area_id", section.getJSONObject(5).getString("area_id"));


        surveyjson.put("answer", answerarr);
        String filepath = userint.getString("audio_file_path");
        // Only the last path segment is kept, e.g. a path ending in /rec/a1.mp3 gives a1.mp3; a
        // path with no separator is kept whole.
        String[] filepatharr = filepath.split(File.separator);
        String audiofile = filepatharr[filepatharr.length-1];
        surveyjson.put("audio_file",audiofile);


        return surveyjson;
    }



    /**
     * The text of a reply: its body, or on an error status its error body, so that the caller's
     * JSON path handles it instead of a null body.
     */
    public static String bodyText(Response<?> response) throws IOException {
        // string() reads the whole body and releases it, so a response can be read this way only
        // once.
        return (response.isSuccessful() ? (ResponseBody) response.body() : response.errorBody()).string();
    }

    public static void dismissLoadingDialog(){
        // Does nothing if showLoadingDialog has never run.
        if(loadingDialog != null)loadingDialog.dismiss();
    }

    public static String getCurrentDate() {

        // Uses the device's default locale for the abbreviated month name, followed by a two-digit
        // day and a four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        Calendar c = Calendar.getInstance();
        String formattedDate = df.format(c.getTime());
        return formattedDate;


    }

    public static void dismissProgressDialog()
    {
        // The isShowing check skips a dialog that was already closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    public static void hideKeyboard(Context context)
    {
        // Check if no view has focus:
        View view = ((AppCompatActivity) context).getCurrentFocus();
        // The cast above needs an AppCompatActivity; when nothing has focus a new View stands in
        // so getWindowToken has an object to be called on.
        if (view == null)
            view = new View(context);

        InputMethodManager inputManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }



    private static void createProgressDialog(Activity context, String message)
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Not cancelable, so back presses and outside taps leave it open until
        // dismissProgressDialog runs.
        progressDialog.setCancelable(false);
    }

    public static void openAppSettings(Context context)
    {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI opens this app's own details page in system settings; the cast
        // needs an Activity, whose onActivityResult gets request code 101 when the user returns.
        i.setData(Uri.fromParts("package", context.getPackageName(), null));
        ((Activity) context).startActivityForResult(i, 101);
    }

    public static void showProgressDialog(Activity activity, String message)
    {
        // A new dialog is built on every call, so the isShowing check below finds it hidden and
        // shows it.
        createProgressDialog(activity, message);

        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public static void showLoadingDialog(Context context, String message)
    {
        // Each call builds a new spinner dialog and overwrites loadingDialog, and the user cannot
        // cancel it.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(message);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();
    }

    public static void showPermissionDialog(Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                // openAppSettings casts context to Activity, so this dialog must be shown from an
                // activity.
                AppUtils.openAppSettings(context);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public static void showAlertDialog(Context context, String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Capitalizes the first character at the start and after each whitespace run and lowercases
     * the rest, e.g. hELLO wORLD becomes Hello World; null returns null.
     */
    public static String toTitleCase(final String input)
    {
        if (input == null)
            return null;
        final StringBuilder titleCase = new StringBuilder(input);
        boolean nextTitleCase = true;
        for (int i = 0; i < titleCase.length(); i++)
        {
            final char c = titleCase.charAt(i);
            // Whitespace is left as is and only marks the next character for title case.
            if (Character.isWhitespace(c))
                nextTitleCase = true;
            else if (nextTitleCase)
            {
                if (!Character.isWhitespace(c))
                {
                    titleCase.setCharAt(i, Character.toTitleCase(c));
                    nextTitleCase = false;
                }
            }
            else
                titleCase.setCharAt(i, Character.toLowerCase(c));
        }

        return titleCase.toString();
    }

    public static void showShortToast(Activity activity,String message)
    {
        Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
    }


    public  static void showLongToast(Activity activity,String message){
        Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
    }

    public static void warnUser(Activity activity, String warningHeading, String warningBody, boolean backPressForceClose)
    {
        Log.e("warnUser: ",""+warningHeading+", "+warningBody);
        // Showing a dialog on an activity that is finishing can fail because its window is being
        // torn down, so the method stops after logging.
        if (activity.isFinishing()) {
            return;
        }
        // A back press or outside tap cancels and dismisses the dialog, and OK dismisses it too;
        // neither path does anything else.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                .setTitle(warningHeading)
                .setMessage(warningBody)
                .setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialogInterface)
                    {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

}
