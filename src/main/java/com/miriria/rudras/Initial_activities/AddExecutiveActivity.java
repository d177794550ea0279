/*
 * Collects a new executive's details in a form, checks them, and after the user confirms, posts
 * them to the server as one multipart request with an optional photo. onCreate reads the survey
 * and team ids from the intent and binds the views. Date fields hold text built as day, dash,
 * upper-case English short month, dash, year; the validators parse it back with "dd-MMM-yyyy", and
 * convertDateFormat turns it into "yyyy-MM-dd" for the request. A chosen photo's path lands in
 * filePath, either from the image picker via onActivityResult or from the Camera callback. The
 * submit button stays disabled from confirmation until the request's callback has run.
 */
package com.miriria.rudras.Initial_activities;

import android.Manifest;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.HelperMethod.Camera;
import com.miriria.rudras.R;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.survey.network.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * Implements Camera.CameraCallback so that a Camera helper can hand a chosen image path back
 * through onImageSelected.
 */
public class AddExecutiveActivity extends AppCompatActivity implements Camera.CameraCallback{

    private Spinner roles;
    private Button addEmp;
    private TextView mToolbarTitle;
    private RelativeLayout progress;
    private CheckBox cbAll;

    /**
     * Sole entry of the roles spinner, set up in setupViews.
     */
    String[] rolesArray = {"Executive"};

    /**
     * Both come from intent extras in onCreate. survey_id goes into every request, and teamId is
     * sent only when cbAll is checked.
     */
    private String teamId, survey_id;

    private RecyclerView rvTeamList;
    private ArrayList teamMembers = new ArrayList();
    private ImageView imagePreview;

    private EditText firstN, lastN, email, phone, dob, address, designation, joiningDate, uploadPhoto;
    /**
     * fileName and filePath are empty when no photo is chosen, and uploadExecutive then adds no
     * image part. They are set by onActivityResult or onImageSelected and reset by clearForm.
     */
    private String fileName = "";
    private String filePath = "";

    /**
     * Static reference to the most recently created instance. The network failure callback uses it
     * as the context for its toast and warning.
     */
    public static Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_executive);

        // Assigned before any request can start, so onFailure always finds a context here.
        currentActivity = this;
        survey_id = getIntent().getStringExtra("SURVEY_ID");
        teamId = getIntent().getStringExtra("TEAM_ID");
        Log.d("teamId", "onMenuItemClick: " + teamId);
        // initViews needs the layout inflated above, because it looks every view up by id.
        initViews();
    }


    /**
     * Binds every form view, wires the submit button, then calls setupViews, which depends on the
     * fields bound just above it, and finally styles the toolbar.
     */
    private void initViews() {

        firstN = (EditText) findViewById(R.id.add_firstN);
        lastN = (EditText) findViewById(R.id.add_lastN);
        email = (EditText) findViewById(R.id.add_Email);
        phone = (EditText) findViewById(R.id.add_Phone);
        dob = (EditText) findViewById(R.id.add_dob);
        address = (EditText) findViewById(R.id.add_address);
        designation = (EditText) findViewById(R.id.add_designation);
        joiningDate = (EditText) findViewById(R.id.add_joinDate);
        roles = (Spinner) findViewById(R.id.spinner_roles);
        uploadPhoto = (EditText) findViewById(R.id.add_image_upload);
        cbAll = findViewById(R.id.bottomCB);

        imagePreview = findViewById(R.id.iv_imageUp);
        imagePreview.setVisibility(View.GONE);
        addEmp = (Button) findViewById(R.id.btnAddExec);


        // validateForm runs first, and the confirmation dialog appears only when every check
        // passes. The upload itself starts from that dialog's Yes button.
        addEmp.setOnClickListener(v -> {
            if (validateForm()) {
            showConfirmDialog(AddExecutiveActivity.this,"Add Executive", "Are You Sure You Want To Add Executive?");
            }
        });


        setupViews();


        // The toolbar's own title is blanked, and the separate toolbar_title TextView shows the
        // screen name.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getApplicationContext().getResources().getColor(R.color.black));
        // Enabling the up arrow must come before getNavigationIcon below, which otherwise has no
        // icon to tint. The arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.black));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        mToolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        mToolbarTitle.setText("Add Executive");

        progress = (RelativeLayout) findViewById(R.id.progress);
        rvTeamList = (RecyclerView) findViewById(R.id.rvMyExecutiveTeamList);
    }


    /**
     * Attaches the date pickers and the photo picker to their fields, puts today's date in the
     * joining date, and fills the roles spinner.
     */
    private void setupViews() {
        // Date Of Birth
        dob.setOnClickListener(this::onDobClicked);

        //  Joining Date
        joiningDate.setOnClickListener(this::onJoinDateClicked);


        // Set the current date by default in joinDate
        Calendar currentDate = Calendar.getInstance();
        int year = currentDate.get(Calendar.YEAR);
        int month = currentDate.get(Calendar.MONTH);
        int day = currentDate.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so it indexes the short-month array directly. For example,
        // day 5 of month index 2 gives "5-MAR-" followed by the year. English symbols keep the
        // text parseable by the "dd-MMM-yyyy" parsers with Locale.ENGLISH.
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        String monthName = months[month].toUpperCase();

        String inputDate = day + "-" + monthName + "-" + year;
        joiningDate.setText(inputDate);

        uploadPhoto.setOnClickListener(this::onImageUploadClicked);

        ArrayAdapter rolesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, rolesArray);
        rolesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roles.setAdapter(rolesAdapter);
    }

    /**
     * Asks for permissions with Dexter and opens the image picker only when all of them are
     * granted. On API 33 and above it asks for READ_MEDIA_IMAGES and READ_MEDIA_AUDIO; below that
     * it asks for CAMERA and both external-storage permissions. The picker's result comes back
     * through onActivityResult. The two report checks are independent, so a partial grant with
     * nothing permanently denied does nothing.
     */
    private void checkPermissionsAndPickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(getApplicationContext())
                    .withPermissions(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // The picker crops, compresses with a limit of 1024, and caps the
                            // result at 1080 by 1080 pixels before returning it.
                            if (report.areAllPermissionsGranted()) {
                                // Permissions granted, proceed with image selection
                                ImagePicker.with(AddExecutiveActivity.this)
                                        .crop()
                                        .compress(1024)
                                        .maxResultSize(1080, 1080)
                                        .start();
                            }
                            // Permissions that are permanently denied can no longer be asked for,
                            // so the user is sent to the system settings instead.
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // Show alert dialog with settings redirection
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues straight to the system permission dialog, with no custom
                            // rationale shown first.
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onSameThread()
                    .check();
        } else {
            Dexter.withContext(getApplicationContext())
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                // Permissions granted, proceed with image selection
                                ImagePicker.with(AddExecutiveActivity.this)
                                        .crop()
                                        .compress(1024)
                                        .maxResultSize(1080, 1080)
                                        .start();
                            }
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // Show alert dialog with settings redirection
                                showSettingsDialog();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .withErrorListener(new PermissionRequestErrorListener() {
                        @Override
                        public void onError(DexterError error) {
                            Toast.makeText(getApplicationContext(), "Error occurred! for  permission ", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onSameThread()
                    .check();
        }
    }

    /**
     * Offers the app's system settings page, the only place to grant a permission after it has
     * been permanently denied.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddExecutiveActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult does not check request code 101, so returning from settings goes
        // through the same result branches as a picker result.
        startActivityForResult(intent, 101);
    }

    private void onDobClicked(View view) {
        showDatePicker(true);
    }

    private void onJoinDateClicked(View joinDate) {
        showDatePicker(false);
    }

    /**
     * Opens a date picker at today's date. The flag decides whether the chosen date goes into dob
     * or joiningDate.
     */
    private void showDatePicker(boolean isDateOfBirth) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year1, monthOfYear, dayOfMonth1) -> onDateSet(isDateOfBirth, view, year1, monthOfYear, dayOfMonth1),
                year, month, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * monthOfYear is zero-based, like Calendar.MONTH, so the text matches the default joining date
     * built in setupViews.
     */
    private void onDateSet(boolean isDateOfBirth, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Get the abbreviated month name, in English as the checks and the request parse it
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
        String monthName = months[monthOfYear].toUpperCase();

        String inputDate = dayOfMonth + "-" + monthName + "-" + year;
        if (isDateOfBirth) {
            dob.setText(inputDate);
        } else {
            joiningDate.setText(inputDate);
        }
    }

    /**
     * Strips every non-digit and then accepts 10 to 15 remaining digits. For example,
     * "12-34-56-78-90" becomes "1234567890" and passes. The \d+ check fails only when nothing is
     * left after stripping. Null or blank input returns false.
     */
    public boolean isValidPhone(String phoneStr) {
        if (phoneStr == null || phoneStr.trim().isEmpty()) {
            return false;
        }

        phoneStr = phoneStr.replaceAll("[^0-9]", "");

        if (!phoneStr.matches("\\d+")) {
            return false;
        }

        if (phoneStr.length() < 10 || phoneStr.length() > 15) {
            return false;
        }

        return true;
    }

    /**
     * Accepts exactly ten digits, the first of which is 6 to 9, with no spaces or signs.
     * "9123456789" passes and "5123456789" fails. target must not be null; validateForm passes
     * trimmed field text.
     */
    public static boolean isValidMobileNumber(String target) {
        Pattern p = Pattern.compile("^[6-9][0-9]{9}$");     //  Ten digits starting with 6-9

        return p.matcher(target).matches();
    }

    /**
     * Runs every check without stopping at the first failure, so all problems show at once. Field
     * errors use setError and date problems use Snackbars. First name, phone and joining date are
     * required. Last name, email, date of birth and designation are checked only when filled in,
     * and address is never checked.
     */
    private boolean validateForm() {
        dob.setFocusable(false);
        joiningDate.setFocusable(false);
        View view = findViewById(android.R.id.content);

        String fName = firstN.getText().toString().trim();
        String lName = lastN.getText().toString().trim();
        String eMail = email.getText().toString().trim();
        String phoneNumber = phone.getText().toString().trim();
        String DOB = dob.getText().toString().trim();
        String add = address.getText().toString().trim();
        String des = designation.getText().toString().trim();
        String JoiningDate = joiningDate.getText().toString().trim();

        boolean isValid = true;

        if (fName.equals("")) {
            firstN.setError("Empty Field Not Allowed");
            isValid = false;
        } else {
            if (!isValidName(fName)) {
                firstN.setError("Enter Valid Name");
                isValid = false;
            }
        }

        if (!fName.equals("")) {
            if (!isValidName(fName)) {
                firstN.setError("Enter Valid Name");
                isValid = false;
            }
        }

        if (!lName.equals("")) {
            if (!isValidName(lName)) {
                lastN.setError("Enter Valid Name");
                isValid = false;
            }
        }

        if (!eMail.equals("")) {
            if (!isValidEmail(eMail)) {
                email.setError("Invalid Email");
                isValid = false;
            }
        }

        if (phoneNumber.equals("")) {
            phone.setError("Empty Field Not Allowed");
            isValid = false;
        } else {
            // A phone number must pass both checks. "9123456789" passes, while "+919123456789"
            // fails the ten-digit pattern even though isValidPhone accepts it.
            if ((!isValidMobileNumber(phoneNumber)) || (!isValidPhone(phoneNumber))) {
                phone.setError("Invalid Mobile Number");
                isValid = false;
            }
        }

        Log.d("AddExec", "dobStr: " + DOB);

        // Date of birth is optional. When it is present, it must fall more than 18 years before
        // the current moment.
        if (!DOB.equals("")) {
            if (!isAdult(DOB)) {
                Log.d("AddExec", "dobStr: " + DOB);

                Snackbar.make(this, view, "Date Of Birth Should be 18+", Snackbar.LENGTH_SHORT)
                        .show();
                isValid = false;
            }
        }

        if (JoiningDate.equals("")) {
            Snackbar.make(this, view, "Joining date Empty", Snackbar.LENGTH_LONG)
                    .show();
            isValid = false;
        } else if (!JoiningDate.equals("") && !DOB.equals("")) {
            if (!isJoinDateAfterDob(DOB, JoiningDate)) {
                Snackbar.make(this, view, "Joining date should be after DOB.", Snackbar.LENGTH_LONG)
                        .show();
                isValid = false;
            }
        }

        // Designation uses the same letters-and-spaces rule as names, so a value with a dot, such
        // as "Sr. Manager", is rejected.
        if (!des.equals("")) {
            if (!isValidName(des)) {
                designation.setError("Enter Valid Designation");
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Accepts only ASCII letters and whitespace, one character or more. "Anne Marie" passes, while
     * "Mary-Jo", any digit, or a letter with an accent fails.
     */
    public static boolean isValidName(String name) {

        String regex = "^[A-Za-z\\s]+$";    //    Only accepts letters and spaces

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    public void showConfirmDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The button is disabled before the request starts, so a second tap cannot
                        // send the same executive twice while the call is in flight. Every
                        // callback branch enables it again.
                        addEmp.setEnabled(false);
                        uploadExecutive(filePath);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //cancel the dialog box
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Reads the form again at send time rather than taking the values from validateForm. It
     * converts both dates to "yyyy-MM-dd", wraps each value as a text/plain part, and enqueues the
     * call asynchronously. Retrofit delivers the callbacks on Android's main thread, so they can
     * touch views directly.
     */
    public void uploadExecutive(String filePath) {

        Interface api = RetrofitClient.getClient("https://survey.example:8080/").create(Interface.class);

        MultipartBody.Part filePart = null;

        // With no photo chosen, filePart stays null and the request goes out without an image.
        // Otherwise the part is named "image", and the full path serves as its filename.
        if (!filePath.equalsIgnoreCase("")) {
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            filePart = MultipartBody.Part.createFormData("image", filePath, requestBody);
        }

        String fName = firstN.getText().toString().trim();
        String lName = lastN.getText().toString().trim();
        String eMail = email.getText().toString().trim();
        String phoneNumber = phone.getText().toString().trim();
        String DOB = dob.getText().toString().trim();

        // convertDateFormat returns null for an empty or unparseable date. Since date of birth is
        // optional, the check below turns null into an empty string.
        String DOB2 = convertDateFormat(DOB);

        String add = address.getText().toString().trim();
        String des = designation.getText().toString().trim();
        String JoiningDate = joiningDate.getText().toString().trim();

        String JoiningDate2 = convertDateFormat(JoiningDate);


        String dobStr = "";
        if (DOB2 == null) {
            dobStr = "";
        } else {
            dobStr = DOB2;
        }

        String joinDateStr = "";
        if (JoiningDate2 == null) {
            joinDateStr = "";
        } else {
            joinDateStr = JoiningDate2;
        }

        // The sender's id is read from preferences under the key "id".
        RequestBody empCode2 = RequestBody.create(MediaType.parse("text/plain"), PrefUtils.getString(AddExecutiveActivity.this, "id"));
        RequestBody firstName = RequestBody.create(MediaType.parse("text/plain"), fName);
        RequestBody lastName = RequestBody.create(MediaType.parse("text/plain"), lName);

        RequestBody phoneNO = RequestBody.create(MediaType.parse("text/plain"), phoneNumber);
        RequestBody mailId = RequestBody.create(MediaType.parse("text/plain"), eMail);
        RequestBody DOB3 = RequestBody.create(MediaType.parse("text/plain"), dobStr);
        RequestBody address = RequestBody.create(MediaType.parse("text/plain"), add);
        RequestBody designation = RequestBody.create(MediaType.parse("text/plain"), des);
        RequestBody JOIN_DATE = RequestBody.create(MediaType.parse("text/plain"), joinDateStr);
        // The new executive is attached to the team only when cbAll is checked. Otherwise an empty
        // team id is sent.
        RequestBody TEAM_ID_ = RequestBody.create(MediaType.parse("text/plain"), cbAll.isChecked() ? teamId : "");
        RequestBody SURVEY_ID = RequestBody.create(MediaType.parse("text/plain"), survey_id);

        api.POSTAddExecutive(empCode2, firstName, lastName, mailId, phoneNO, DOB3, address,
                designation, JOIN_DATE, TEAM_ID_, SURVEY_ID, filePart).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                String data = "";
                Log.d("AddExec", "output: " + data);
                try {
                    data = AppUtils.bodyText(response);
                    Log.d("AddExec", "response=> " + data);

                    // The body must be JSON with "result" and "reason" keys. A missing key or
                    // invalid JSON throws, and the catch below shows the exception message
                    // instead.
                    JSONObject jsonObject = new JSONObject(data);

                    String res = jsonObject.getString("result");
                    String reason = jsonObject.getString("reason");
                    Log.d("AddExec", "res=> " + res + " reason => " + reason);

                    // Only a "result" of "true", ignoring case, counts as success. Any other value
                    // shows the server's reason as a toast.
                    if (res.equalsIgnoreCase("true")) {
                        addEmp.setEnabled(true);
                        showSuccessDialog();
                        // The form is cleared right after the success dialog appears. Pressing OK
                        // in that dialog then leaves the screen.
                        clearForm();
                    } else {
                        addEmp.setEnabled(true);
                        AppUtils.showShortToast(AddExecutiveActivity.this, reason);
                        Log.d("AddExec", "reason=> " + reason);
                    }

                } catch (Exception e) {
                    addEmp.setEnabled(true);
                    AppUtils.showShortToast(AddExecutiveActivity.this, e.getMessage());
                    Log.d("AddExec", "exception=> " + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                addEmp.setEnabled(true);
                AppUtils.showShortToast(currentActivity, t.getMessage());
                Log.d("AddExec", "exception=> " + t.getMessage());

                Log.d("Error", "onFailure: " + t.getMessage());
                Log.d("Error", "getStackTrace: " + t.getStackTrace());
                Log.d("Error", "onFailure: t " + t);

                // Order matters here: ConnectException and SocketTimeoutException are subclasses
                // of IOException, so they are tested before the IOException catch-all.
                // NetworkErrorException and TimeoutException are not IOExceptions.
                if (t instanceof NetworkErrorException) {
                    AppUtils.warnUser(currentActivity, "Network Error", getString(R.string.error_network), true);

                } else if (t instanceof ConnectException) {
                    AppUtils.warnUser(currentActivity, "No Connection Error", getString(R.string.error_connection), true);

                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    AppUtils.warnUser(currentActivity, "Timeout Error", getString(R.string.error_timeout), true);

                } else if (t instanceof IOException) {
                    AppUtils.warnUser(currentActivity, "Connection Error", getString(R.string.error_network), true);

                } else {
                    AppUtils.warnUser(currentActivity, "Unknown Error", getString(R.string.error_something_wrong), true);
                }
            }
        });

    }

    /**
     * Resets every field, including the joining date, which is left empty instead of set back to
     * today. It also clears filePath, so a later request carries no photo unless a new one is
     * picked.
     */
    private void clearForm() {
        addEmp.setEnabled(true);
        firstN.setText("");
        lastN.setText("");
        email.setText("");
        phone.setText("");
        dob.setText("");
        address.setText("");
        designation.setText("");
        joiningDate.setText("");
        filePath = "";
        fileName = "";
        uploadPhoto.setText("");
        imagePreview.setImageResource(0);
        imagePreview.setVisibility(View.GONE);

    }

    /**
     * Converts "dd-MMM-yyyy" text to "yyyy-MM-dd". For example, day 5 of March in year Y becomes
     * "Y-03-05". It returns null when parsing fails, which includes an empty string.
     */
    public static String convertDateFormat(String inputDate) {
        try {
            // Initialize the input date format
            DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            // Initialize the output date format
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Parse the date string using the input format
            Date date = inputFormat.parse(inputDate);
            // Format the date object using the output format
            String outputDate = outputFormat.format(date);
            return outputDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The parsed date of birth is at midnight and is compared with the current moment minus 18
     * years. Someone born exactly 18 years ago today therefore counts as an adult once that day
     * has begun. Text that cannot be parsed returns false.
     */
    public static boolean isAdult(String dateOfBirth) {
        // Define the date format for parsing dateOfBirth
        DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date dob;
        try {
            // Parse the dateOfBirth string into a Date object
            dob = sdf.parse(dateOfBirth);
            Log.d("AddExec", "INSIDE FUNC: " + dob);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        Calendar dobCal = Calendar.getInstance();
        dobCal.setTime(dob);

        // Calculate the minimum age (18 years before today)
        Calendar minAdultDate = Calendar.getInstance();
        minAdultDate.add(Calendar.YEAR, -18);

        Log.d("AddExec", "return value: " + dobCal.before(minAdultDate));

        // Check if the dateOfBirth is before the minimum adult date
        return dobCal.before(minAdultDate);
    }

    /**
     * Returns true only when the joining date is strictly after the date of birth. Equal dates, or
     * text that fails to parse, return false.
     */
    public static boolean isJoinDateAfterDob(String dobStr, String joinDateStr) {
        // Define the date format
        DateFormat dateFormat;

        // Parse the dob and joinDate strings into Date objects
        Date dob;
        Date joinDate;
        try {
            dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            dob = dateFormat.parse(dobStr);
            joinDate = dateFormat.parse(joinDateStr);
        } catch (ParseException e) {
            // Handle the parsing exception
            e.printStackTrace();
            return false;
        }

        // Check if the join date is after the dob
        return joinDate.after(dob);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen, the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by the up arrow and the success dialog to leave this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public boolean isValidEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return false; // Null or empty email is invalid
        }

        // Regular expression pattern for email validation
        String emailPattern = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

        // Check if the email matches the pattern
        return email.matches(emailPattern);
    }

    /**
     * The OK button closes the activity. clearForm has already run by then, because it is called
     * right after this dialog is shown.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage("Executive added successfully.");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();           //  Dismiss the Dialog
            onBackPressed();            //  Move back to the Previous Activity
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a Uri. The Uri is shown in the preview, its path is kept for the
        // upload, and its file name appears in the photo field.
        if (resultCode == RESULT_OK) {
            Uri fileUri = data.getData();

            Log.d("myTAG", "onActivityResult: " + fileUri.toString());

            imagePreview.setVisibility(View.VISIBLE);
            imagePreview.setImageURI(fileUri);

            filePath = fileUri.getPath();
            File file = new File(filePath);
            fileName = file.getName();

            uploadPhoto.setText(fileName);

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    // Receives the chosen image path from Camera
    @Override
    public void onImageSelected(String imagePath, int actionType) {
        // The name is whatever follows the last '/'. A path with no '/' uses the whole string as
        // the name.
        String[] parts = imagePath.split("/");
        String imageName = parts[parts.length - 1];
        this.fileName = imageName;
        this.filePath = imagePath;

        imagePreview.setVisibility(View.VISIBLE);
        uploadPhoto.setText(imageName);

    }

    /**
     * Tapping the photo field starts the permission check, which opens the picker only after
     * permission is granted.
     */
    private void onImageUploadClicked(View view) {
        checkPermissionsAndPickImage();
    }

}
