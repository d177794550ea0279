/*
 * Shows and edits the signed-in user's profile, and charts target against completed counts for a
 * chosen week, month or year. The form is filled from saved preferences. Tapping the photo starts
 * the Camera helper, whose result travels through onActivityResult to onImageSelected. Submit
 * posts every edited field, plus any picked photo, as multipart, then writes the returned values
 * back to preferences and the form. The spinner picks the period and the arrow buttons shift the
 * shared calendars; each range change goes through loadBarChart, whose reply feeds populateChart.
 * Role "5" hides the spending card and secures the window.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.HelperMethod.Camera;
import com.miriria.rudras.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import app.survey.network.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.survey.util.AppUtils;
import app.survey.util.PrefUtils;

public class ProfileDetailsActivity extends BaseActivity implements Camera.CameraCallback, AdapterView.OnItemSelectedListener {
    /**
     * Static, and set to the most recently created instance in onCreate; the network callbacks use
     * it for toasts, dialogs and preference writes.
     */
    public static Activity appActivity;

    Toolbar toolbar;
    private Button submitButton;
    private TextView headerName;
    private CircleImageView profileImage;
    private CardView spendingCard;
    String role;

    //Image Proof
    private String imageName = "";
    /**
     * An empty path means no photo was picked, and updateProfile then sends no image part.
     */
    private String imagePath = "";

    private EditText dobField;
    private EditText mobileField;
    private EditText addressField;
    private EditText designationField;
    private EditText nameField;
    private EditText emailField;
    private EditText joiningDateField;
    private String pendingStatus = "";
    private String pendingType = "";
    /**
     * Read from the "id" preference and sent as the first part of the profile update.
     */
    private String userId = "";
    private Camera cam;

    //BAR_CHART
    protected TextView dateRangeText;
    private BarChart barChart;
    /**
     * Only assigned on API 26 and above, because LocalDate needs that level.
     */
    private LocalDate today;
    private ImageView previousButton;
    private ImageView nextButton;
    private Spinner periodSpinner;
    /**
     * calendar drives the month and year ranges and weekCalendar drives the week range. Week and
     * year moves shift both calendars, while month moves shift only calendar.
     */
    private Calendar calendar = Calendar.getInstance();
    private Calendar weekCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_details);
        appActivity = this;
        cam = new Camera(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Profile Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        role = PrefUtils.getString(appActivity,"role");
        spendingCard = (CardView) findViewById(R.id.cv_Spending);

        // Role "5" gets a window that is kept out of screenshots and recordings, and the spending
        // card is hidden.
        if (role.equals("5")){

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            spendingCard.setVisibility(View.GONE);
        }


        submitButton = (Button) findViewById(R.id.btn_submit);
        dobField = (EditText) findViewById(R.id.eD_DOB);
        mobileField = (EditText)findViewById(R.id.eD_MobNo);
        addressField = (EditText)findViewById(R.id.eD_Address);
        designationField = (EditText)findViewById(R.id.eD_Designation);
        nameField = (EditText)findViewById(R.id.eD_Name);
        emailField = (EditText)findViewById(R.id.eD_Email);
        joiningDateField = (EditText)findViewById(R.id.ed_JoiningDate);
        profileImage = (CircleImageView)findViewById(R.id.iv_profile_image);
        headerName = (TextView)findViewById(R.id.tv_NAME);
        nameField.setText(PrefUtils.getString(appActivity,"first_name"));
        dobField.setText(PrefUtils.getString(appActivity,"dob"));
        mobileField.setText(PrefUtils.getString(appActivity,"mobile_no"));
        addressField.setText(PrefUtils.getString(appActivity,"address"));
        designationField.setText(PrefUtils.getString(appActivity,"designation"));
        joiningDateField.setText(PrefUtils.getString(appActivity,"joining_date"));
        headerName.setText(PrefUtils.getString(appActivity,"first_name"));
        emailField.setText(PrefUtils.getString(appActivity,"email"));
        userId = PrefUtils.getString(appActivity,"id");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            today = LocalDate.now();
        }

        dateRangeText = (TextView) findViewById(R.id.tv_dateYearMonthDaily);
        previousButton = (ImageView) findViewById(R.id.iv_before);
        nextButton = (ImageView) findViewById(R.id.iv_after);
        // The order Weekly, Monthly, Yearly must match positions 0, 1 and 2, which the arrow
        // handlers and populateChart test directly.
        ArrayList<String> dropDownArray = new ArrayList<>();
        dropDownArray.add("Weekly");
        dropDownArray.add("Monthly");
        dropDownArray.add("Yearly");
        periodSpinner = findViewById(R.id.spinnerSelection);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dropDownArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);
        // Android also reports the spinner's initial selection, so the weekly chart loads on first
        // display without any tap.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This code is executed when an item in the spinner is selected
                String selectedItem = adapter.getItem(position);
                // Perform actions based on the selected item
                if (selectedItem.equals("Weekly")) {
                    // The server period codes are "1" for weekly, "2" for yearly and "3" for
                    // monthly; note that monthly is not "2".
                    showWeek("1");
                } else if (selectedItem.equals("Monthly")) {
                    showMonth("3");
                } else if (selectedItem.equals("Yearly")) {
                    showYear("2");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // This code is executed when nothing is selected
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by spinner position rather than label, so it relies on the fixed
                // order of dropDownArray.
                if(periodSpinner.getSelectedItemPosition() == 0){
                    moveNextWeek();
                        }else if(periodSpinner.getSelectedItemPosition() == 1 ){
                    moveNextMonth();
                }else if(periodSpinner.getSelectedItemPosition() == 2 ){
                    moveNextYear();
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(periodSpinner.getSelectedItemPosition() == 0){
                    movePrevWeek();
                }else if(periodSpinner.getSelectedItemPosition() == 1){
                    movePrevMonth();
                }else if(periodSpinner.getSelectedItemPosition() == 2){
                    movePrevYear();
                }
            }
        });

        Glide.with(appActivity)
                .load(PrefUtils.getString(appActivity,"image"))
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.default_user)
                                .error(R.drawable.default_user)
                )
                .into(profileImage);
        // Picking only records the path through onImageSelected; nothing is uploaded until Submit
        // is pressed.
        profileImage.setOnClickListener(v -> cam.pickImage());
        submitButton.setOnClickListener(v -> updateProfile());

    }

    /** Sends the edited fields, and the photo Camera delivered if any, then shows what was saved. */
    private void updateProfile() {
        MediaType text = MediaType.parse("text/plain");
        // The part is named "image" and uses the file name taken from the picked path; the
        // argument is null when no photo was picked.
        MultipartBody.Part photo = imagePath.isEmpty() ? null : MultipartBody.Part.createFormData("image", imageName,
                RequestBody.create(MediaType.parse("image/*"), new File(imagePath)));
        // Disabled to stop duplicate submits; both onResponse and onFailure turn it back on.
        submitButton.setEnabled(false);
        RetrofitClient.getClient("https://api.example:8080/").create(Interface.class).POSTUpdateProfile(
                RequestBody.create(text, userId), RequestBody.create(text, nameField.getText().toString().trim()),
                RequestBody.create(text, PrefUtils.getString(this, "last_name")), RequestBody.create(text, emailField.getText().toString().trim()),
                RequestBody.create(text, dobField.getText().toString().trim()), RequestBody.create(text, addressField.getText().toString().trim()),
                RequestBody.create(text, designationField.getText().toString().trim()), RequestBody.create(text, joiningDateField.getText().toString().trim()),
                photo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                submitButton.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(AppUtils.bodyText(response));
                    // The server's reason is shown whether the update succeeded or not.
                    AppUtils.showShortToast(appActivity, json.getString("reason"));
                    // The result string is compared ignoring case, so "true" and "TRUE" both count
                    // as success.
                    if (json.getString("result").equalsIgnoreCase("true")) {
                        // Only the first element of user_data is used.
                        JSONObject user = json.getJSONArray("user_data").getJSONObject(0);
                        // These keys are saved so that ProfileActivity and later visits to this
                        // screen read the updated values. ProfileActivity reads first_name and
                        // image in its onCreate.
                        for (String key : new String[]{"first_name", "email", "dob", "address", "designation", "joining_date"}) {
                            PrefUtils.saveString(appActivity, key, user.getString(key));
                        }
                        // The stored image is the returned base path joined with the file name,
                        // e.g. "uploads/" and "a.jpg" give "uploads/a.jpg", which Glide later
                        // loads.
                        PrefUtils.saveString(appActivity, "image", json.getString("user_profile_path") + user.getString("image"));
                        nameField.setText(user.getString("first_name"));
                        headerName.setText(user.getString("first_name"));
                        emailField.setText(user.getString("email"));
                        dobField.setText(user.getString("dob"));
                        addressField.setText(user.getString("address"));
                        designationField.setText(user.getString("designation"));
                        joiningDateField.setText(user.getString("joining_date"));
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                submitButton.setEnabled(true);
                AppUtils.warnUser(appActivity, "Connection Error", getString(R.string.error_network), true);
            }
        });
    }

    @Override
    public void onImageSelected(String path, int colIdx) {
        String[] image = path.split("/");
        // The file name is the last '/'-separated segment, e.g. "/storage/pics/a.jpg" gives
        // "a.jpg"; it becomes the file name of the upload part.
        String imageName = image[image.length -1];

        this.imageName = imageName;
        this.imagePath = path;




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("hello", "onActivityResult: "+requestCode);
        Log.d("hello", "onActivityResult: "+resultCode);
        Log.d("hello", "onActivityResult: "+data);

        // The Camera helper receives every result so that it can call onImageSelected once a photo
        // is chosen.
        cam.handleActivityResult(requestCode, resultCode, data);

    }

    private void movePrevMonth() {
        // Only calendar moves; weekCalendar keeps its week.
        calendar.add(Calendar.MONTH, -1);

        showMonth("3");
    }
    private void movePrevWeek() {
       // Both calendars move so that the month or year shown after switching the spinner follows
       // the week the user browsed to.
       calendar.add(Calendar.WEEK_OF_YEAR, -1);

        weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        showWeek("1");
    }
    /**
     * Both calendars move a year; showYear reads only the year from calendar.
     */
    private void movePrevYear(){
        calendar.add(Calendar.YEAR, -1);
        weekCalendar.add(Calendar.YEAR, -1);
        showYear("2");
    }
    private void moveNextMonth() {

        calendar.add(Calendar.MONTH, 1);
        showMonth("3");
    }

    private void moveNextWeek() {

        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        showWeek("1");
    }
    private  void moveNextYear(){
        calendar.add(Calendar.YEAR, 1);
        weekCalendar.add(Calendar.YEAR, 1);
        showYear("2");
    }

    /**
     * Builds the range from the first to the last day of calendar's month. For February 2024, the
     * day is set to the maximum, 29, giving "2024-02-29", then set back to 1, giving "2024-02-01",
     * so the range is "2024-02-01 - 2024-02-29".
     */
    private void showMonth(String period) {
        // Get the current month
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, year);
        calendar1.set(Calendar.MONTH, month);
        // Setting day 1 together with year and month stops today's day from overflowing. For
        // example, a day of 31 in February would otherwise resolve into March before the maximum
        // is taken.
        calendar1.set(Calendar.DAY_OF_MONTH, 1);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            calendar1.set(Calendar.DATE, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
            String toDate = dateFormat.format(calendar1.getTime());
            calendar1.set(Calendar.DATE, 1);
            String fromDate = dateFormat.format(calendar1.getTime());
            String dateRange = fromDate + " - " + toDate;
            Log.d("updateWeek", "updateMonth: "+dateRange);
        // Set the text in the dateRangeText field
            dateRangeText.setText(dateRange);
                loadBarChart(period,fromDate,toDate);

        }

    /**
     * Moves weekCalendar to the Saturday of its week and reports Sunday to Saturday. DAY_OF_WEEK
     * runs from Sunday=1 to Saturday=7; for Wednesday 2024-05-15 (4), adding 3 reaches Saturday
     * 05-18, subtracting 6 reaches Sunday 05-12, and adding 6 returns to 05-18. weekCalendar is
     * left on Saturday, so repeat calls add 0, and a ±1 week move lands on the neighbouring
     * Saturday.
     */
    private void showWeek(String period) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                // Calculate the start date (previous Sunday)
                int currDayOfWeek = weekCalendar.get(Calendar.DAY_OF_WEEK);
                weekCalendar.add(Calendar.DAY_OF_YEAR, 7 - currDayOfWeek);
                weekCalendar.add(Calendar.DAY_OF_YEAR, -6);
                Date prevSunday = weekCalendar.getTime();
                Log.d("updateWeek", "currDayOfWeek : "+currDayOfWeek+" PRevSUND"+prevSunday.toString());
                // Calculate the end date (current Saturday)
                weekCalendar.add(Calendar.DAY_OF_YEAR, 6);
                Date currSaturday = weekCalendar.getTime();
                Log.d("updateWeek", "currDayOfWeek : "+currDayOfWeek+" CurrSAT"+currSaturday.toString());

                // Format the dates to "yyyy-MM-dd"
                String fromDate = format.format(prevSunday);
                String toDate = format.format(currSaturday);

                // Combine the dates into a date range string
                String dateRange = fromDate + " - " + toDate;
                Log.d("updateWeek", "updateWeek: "+dateRange);
                // Set the text in the dateRangeText field
                dateRangeText.setText(dateRange);
                loadBarChart(period,fromDate,toDate);

    }
    /**
     * Only calendar's year is used. January 1, plus 12 months, minus one day gives December 31, so
     * 2024 yields "2024-01-01 - 2024-12-31".
     */
    private void showYear(String period){
        int year = calendar.get(Calendar.YEAR);
        Calendar fromDate = Calendar.getInstance();
        fromDate.set(Calendar.YEAR, year);
        fromDate.set(Calendar.MONTH, Calendar.JANUARY);
        fromDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar toDate = (Calendar) fromDate.clone();
        toDate.add(Calendar.MONTH, 12); // Add 12 months to get the end of the year
        toDate.add(Calendar.DAY_OF_MONTH, -1); // Subtract one day to get the last day of the year
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String fromDateStr = dateFormat.format(fromDate.getTime());
        String toDateStr = dateFormat.format(toDate.getTime());
        String dateRange = fromDateStr + " - " + toDateStr;
        dateRangeText.setText(dateRange);


        loadBarChart(period,fromDateStr,toDateStr);

    }
    /**
     * These interface methods are not registered on periodSpinner, which uses its own anonymous
     * listener set in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    private void loadBarChart(String period,String fromDate,String toDate) {
        Interface apiService = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);
        // Sends the user id from preferences, the period code and the yyyy-MM-dd bounds.
        Call<ResponseBody> call = apiService.POSTBarChartList(PrefUtils.getString(this, "id"), period, fromDate, toDate);
        Log.d("output", "FromDate: " + fromDate);
        Log.d("output", "ToDate: " + toDate);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A short toast with the raw message appears before the categorized warning
                // dialog.
                AppUtils.showShortToast(appActivity, t.getMessage());
                Log.d("Error", "onFailure: " + t.getMessage());
                String title;
                String message;
                Activity activity;

                // Subclasses of IOException are checked before IOException itself
                if (t instanceof NetworkErrorException) {
                    title = "Network Error";
                    message = getString(R.string.error_network);
                    activity = appActivity;
                } else if (t instanceof ConnectException) {
                    title = "No Connection Error";
                    message = getString(R.string.error_connection);
                    activity = appActivity;
                } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                    title = "Timeout Error";
                    message = getString(R.string.error_timeout);
                    activity = appActivity;
                    AppUtils.warnUser(activity, title, message, true);
                    return;
                } else if (t instanceof IOException) {
                    title = "Connection Error";
                    message = getString(R.string.error_network);
                    activity = appActivity;
                } else {
                    title = "Unknown Error";
                    message = getString(R.string.error_something_wrong);
                    activity = appActivity;
                }

                AppUtils.warnUser(activity, title, message, true);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ArrayList<String> labels;
                    ArrayList<BarEntry> targetDataEntries;
                    ArrayList<BarEntry> completedDataEntries;

                    // A non-2xx reply clears the chart with empty lists. A 2xx reply whose result
                    // is not "true" leaves the previous chart in place.
                    if (response.isSuccessful()) {
                        String output = response.body().string();
                        Log.d("output", "output: " + output);
                        JSONObject jsonObject = new JSONObject(output);
                        String result = jsonObject.getString("result");
                        // The reason key is required even though its value is unused; a reply
                        // without it throws JSONException, and nothing is drawn.
                        jsonObject.getString("reason");
                        Log.d("output", "output: " + output);
                        if (result.equals("true")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            Log.d("output", "dataArray: " + dataArray);
                            labels = new ArrayList<>();
                            targetDataEntries = new ArrayList<>();
                            completedDataEntries = new ArrayList<>();

                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataObject = dataArray.getJSONObject(i);
                                String name = dataObject.getString("name");
                                // org.json's getDouble also accepts numeric strings; a missing or
                                // non-numeric value throws, and the whole reply is dropped.
                                float target = (float) dataObject.getDouble("target");
                                float completed = (float) dataObject.getDouble("completed");

                                labels.add(name);
                                // Each pair of bars uses x = i, the same index as its label, which
                                // lets IndexAxisValueFormatter name the group.
                                targetDataEntries.add(new BarEntry(i, new float[]{target}));
                                completedDataEntries.add(new BarEntry(i, new float[]{completed}));
                            }

                            populateChart(labels, targetDataEntries, completedDataEntries);
                        }
                    } else {
                        labels = new ArrayList<>();
                        targetDataEntries = new ArrayList<>();
                        completedDataEntries = new ArrayList<>();

                        populateChart(labels, targetDataEntries, completedDataEntries);
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void populateChart(ArrayList<String> labels, ArrayList<BarEntry> targetDataEntries, ArrayList<BarEntry> completedDataEntries) {
        // The chart view is looked up on every call, so barChart is only set once data has
        // arrived.
        barChart = findViewById(R.id.chartConsumptionGraph);

        int groupCount = labels.size();
        Log.d("output", "populateGraphData: " + groupCount);

        BarDataSet targetDataSet = new BarDataSet(targetDataEntries, "Target");
        targetDataSet.setColor(Color.parseColor("#E73C0C"));
        targetDataSet.setDrawIcons(false);
        targetDataSet.setDrawValues(true);

        BarDataSet completedDataSet = new BarDataSet(completedDataEntries, "Completed");
        completedDataSet.setColors(Color.parseColor("#003E12"));
        completedDataSet.setDrawIcons(false);
        completedDataSet.setDrawValues(true);

        // Target is the first set and completed the second, which fixes the bar order inside each
        // group.
        BarData data = new BarData(targetDataSet, completedDataSet);

        // Clearing first removes the previous period's data and any grouping before the new data
        // is laid out.
        barChart.clear();
        barChart.setData(data);
        barChart.invalidate();
        barChart.getDescription().setEnabled(false);
        barChart.getDescription().setTextSize(0f);
        data.setValueFormatter(new LargeValueFormatter());
        barChart.setData(data);
        barChart.getBarData().setBarWidth(0.15f);
        barChart.getXAxis().setAxisMinimum(0f);
        barChart.getXAxis().setAxisMaximum(12f);
        // groupBars needs the bar width set first. One group is groupSpace + 2 × (barWidth +
        // barSpace) = 0.56 + 2 × (0.15 + 0.07) = 1.0, so each group fills exactly one x unit,
        // matching granularity 1 and the label indices.
        barChart.groupBars(0f, 0.56f, 0.07f);
        barChart.setFitBars(true);

        BarData data1 = barChart.getData();
        data1.setHighlightEnabled(false);
        barChart.invalidate();

        // The custom legend repeats the dataset colors by hand, so a color change must be made in
        // both places.
        ArrayList<LegendEntry> entries = new ArrayList<>();
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setYOffset(2f);
        l.setXOffset(2f);
        l.setYEntrySpace(0f);
        l.setTextSize(10f);

        LegendEntry targetItem = new LegendEntry();
        targetItem.label = "Target";
        targetItem.form = Legend.LegendForm.CIRCLE;
        targetItem.formColor = Color.parseColor("#E73C0C");
        entries.add(targetItem);

        LegendEntry completedItem = new LegendEntry();
        completedItem.label = "Completed";
        completedItem.form = Legend.LegendForm.CIRCLE;
        completedItem.formColor = Color.parseColor("#003E12");
        entries.add(completedItem);

        l.setCustom(entries);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setLabelCount(groupCount);
        xAxis.setAxisMaximum(12f);
        // Centered labels sit under the middle of each grouped pair instead of at the group's left
        // edge.
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceMin(4f);
        xAxis.setSpaceMax(4f);
        barChart.setDragEnabled(true);

        barChart.getAxisRight().setEnabled(false);
        barChart.setScaleEnabled(true);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setValueFormatter(new LargeValueFormatter());
        yAxis.setDrawGridLines(false);
        yAxis.setSpaceTop(1f);
        yAxis.setAxisMinimum(0f);

        barChart.setData(data);

        // The visible x span is 7 units for weekly, 5 for monthly and 12 for yearly; dragging and
        // scaling reach the rest of the 0 to 12 axis.
        if (periodSpinner.getSelectedItemPosition() == 0) {
            barChart.setVisibleXRange(7f, 7f);
        } else if (periodSpinner.getSelectedItemPosition() == 1) {
            barChart.setVisibleXRange(5f, 5f);
        } else if (periodSpinner.getSelectedItemPosition() == 2) {
            barChart.setVisibleXRange(12f, 12f);
        }
    }

}
