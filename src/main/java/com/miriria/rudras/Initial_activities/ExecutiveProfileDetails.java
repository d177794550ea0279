/*
 * Shows one team executive's profile, taken from the launching intent, and a grouped bar chart of
 * that executive's target against completed figures for a chosen week, month or year. The spinner
 * choice picks a show method. Each show method turns a shared Calendar into a yyyy-MM-dd start and
 * end date, writes that range to the label and asks loadBarChartData to post it with the
 * executive's member id. The response callback parses the returned array into labels and two entry
 * lists and hands them to populateChart. The previous and next arrows shift the calendars and then
 * call the same show methods, so every step reloads from the server.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.HelperMethod.Camera;
import com.miriria.rudras.Model.Survey.MyTeam_ExecutiveList;
import com.miriria.rudras.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

import app.survey.network.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.github.mikephil.charting.components.YAxis;

import app.survey.util.AppUtils;

import okhttp3.ResponseBody;

public class  ExecutiveProfileDetails extends AppCompatActivity implements Camera.CameraCallback, AdapterView.OnItemSelectedListener {

    private EditText nameField, dobField, mobileField, addressField, designationField, emailField, joiningDateField;
    private TextView nameView;
    private CircleImageView profileImage;
    /**
     * Read from the intent extra in onCreate and dereferenced right away, so the activity needs
     * that extra to be present.
     */
    private MyTeam_ExecutiveList executive;
    private String executiveId = "";
    private String fileName = "";
    private String filePath = "";
    /**
     * Static reference to the live instance; Camera, Glide and the error dialogs are all given
     * this value as their context.
     */
    public static Activity activity;
    private String emptyTextA = "", emptyTextB = "";
    Toolbar toolbar;
    private Button submitButton;
    private BarChart chart;
    private ImageView previousButton, nextButton;
    private Spinner selectionSpinner;
    protected TextView dateLabel;
    /**
     * Only assigned on API 26 and above; on older devices it stays null.
     */
    private LocalDate today;
    /**
     * Drives the month and year views; the week moves and year moves shift it, but the month moves
     * change only this calendar and leave weekCalendar alone.
     */
    private Calendar monthCalendar = Calendar.getInstance();
    /**
     * Drives the weekly view only; showWeek moves it in place, so after each weekly display it
     * rests on the Saturday of the shown week.
     */
    private Calendar weekCalendar = Calendar.getInstance();
    private Camera camera;

    @Override
    public void onImageSelected(String imagePath, int requestCode) {
        // Keeps the last path segment as the file name, so "a/b/photo.jpg" gives fileName
        // "photo.jpg" while filePath keeps the full string.
        String[] parts = imagePath.split("/");
        fileName = parts[parts.length - 1];
        filePath = imagePath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("hello", "onActivityResult: " + requestCode);
        Log.d("hello", "onActivityResult: " + resultCode);
        Log.d("hello", "onActivityResult: " + data);
        // Forwarding the result is what lets Camera deliver the picked image to onImageSelected.
        camera.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_profile_details);

        // Must be assigned before Camera is built, because the Camera receives this reference.
        activity = this;
        camera = new Camera(activity);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Profile Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every profile field below is filled from this parcel; the name is first and last name
        // joined with no separator.
        executive = getIntent().getParcelableExtra("EXECUTIVE_LIST");
        submitButton = findViewById(R.id.btn_submit);
        dobField = findViewById(R.id.eD_DOB);
        mobileField = findViewById(R.id.eD_MobNo);
        addressField = findViewById(R.id.eD_Address);
        designationField = findViewById(R.id.eD_Designation);
        nameField = findViewById(R.id.eD_Name);
        emailField = findViewById(R.id.eD_Email);
        joiningDateField = findViewById(R.id.ed_JoiningDate);
        profileImage = findViewById(R.id.iv_profile_image);
        nameView = findViewById(R.id.tv_NAME);

        nameField.setText(executive.getFirst_name() + executive.getLast_name());
        dobField.setText(executive.getDob());
        mobileField.setText(executive.getMobile_no());
        addressField.setText(executive.getAddress());
        designationField.setText(executive.getDesignation());
        joiningDateField.setText(executive.getJoining_date());
        nameView.setText(executive.getFirst_name() + executive.getLast_name());
        emailField.setText(executive.getEmail());
        executiveId = executive.getId();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            today = LocalDate.now();
        }

        dateLabel = findViewById(R.id.tv_dateYearMonthDaily);
        previousButton = findViewById(R.id.iv_before);
        nextButton = findViewById(R.id.iv_after);

        // The order of these items fixes the positions 0, 1 and 2 that the arrow listeners and
        // populateChart test.
        ArrayList<String> spinnerItems = new ArrayList<>();
        spinnerItems.add("Weekly");
        spinnerItems.add("Monthly");
        spinnerItems.add("Yearly");

        selectionSpinner = findViewById(R.id.spinnerSelection);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(ExecutiveProfileDetails.this,
                android.R.layout.simple_spinner_item, spinnerItems);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectionSpinner.setAdapter(spinnerAdapter);

        // Android usually fires onItemSelected once when the spinner is first laid out, which
        // loads the weekly chart before the user taps anything.
        selectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = spinnerAdapter.getItem(position);
                if (selectedItem.equals("Weekly")) {
                    // The string codes follow the mapping noted in loadBarChartData: weekly sends
                    // "1", monthly sends "3" and yearly sends "2".
                    showWeek("1");
                } else if (selectedItem.equals("Monthly")) {
                    showMonth("3");
                } else if (selectedItem.equals("Yearly")) {
                    showYear("2");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Set listeners for previous and next buttons
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the spinner position rather than its text, so reordering
                // spinnerItems changes which period an arrow moves.
                if (selectionSpinner.getSelectedItemPosition() == 0) {
                    moveToNextWeek();
                } else if (selectionSpinner.getSelectedItemPosition() == 1) {
                    moveToNextMonth();
                } else if (selectionSpinner.getSelectedItemPosition() == 2) {
                    moveToNextYear();
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionSpinner.getSelectedItemPosition() == 0) {
                    moveToPreviousWeek();
                } else if (selectionSpinner.getSelectedItemPosition() == 1) {
                    moveToPreviousMonth();
                } else if (selectionSpinner.getSelectedItemPosition() == 2) {
                    moveToPreviousYear();
                }
            }
        });

        // The same default image serves as both placeholder and error image, so a null or broken
        // image URL still shows an avatar.
        Glide.with(activity)
                .load(executive.getImage())
                .apply(new RequestOptions().placeholder(R.drawable.default_user)
                        .error(R.drawable.default_user))
                .into(profileImage);
    }

    private void loadBarChartData(String timePeriod, String startDate, String endDate) {
        // Builds a fresh service on each chart request; every period change therefore goes through
        // RetrofitClient.getClient again.
        Interface apiService = RetrofitClient.getClient("https://api.example:8080/").create(Interface.class);

        //"1 = weekly , 2 = Year, 3 Month"
        String memberId = executive.getMember_id();

            Call<ResponseBody> call = apiService.POSTBarChartList(memberId, timePeriod, startDate, endDate);
            Log.d("output", "FromDate: " + startDate);
            Log.d("output", "ToDate: " + endDate);
            // Runs asynchronously; the show method has already updated the label by the time the
            // chart data arrives.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ArrayList<String> xVals = new ArrayList<>();
                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<BarEntry> yVals2 = new ArrayList<>();
                        String jsonResponse;
                        if (response.isSuccessful()){
                            // The body can be read only once, so the string is kept and parsed
                            // from this copy.
                            jsonResponse =  response.body().string();
                            Log.d("output", "output: " + jsonResponse);
                            JSONObject jsonObject = new JSONObject(jsonResponse);

                            // Check if the "result" value is true or false
                            String result = jsonObject.getString("result");
                            // getString throws JSONException when "reason" is absent; the catch
                            // below then logs it and the chart is left as it was.
                            String reason = jsonObject.getString("reason");
                            Log.d("output", "output: " + jsonResponse);
                            // The flag is compared as text; for any value other than "true"
                            // nothing is drawn and the previous chart stays on screen.
                            if (result.equals("true")) {
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                Log.d("output", "dataArray: " + dataArray);


                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject dataObject = dataArray.getJSONObject(i);
                                    String name = dataObject.getString("name");
                                    float target = (float) dataObject.getDouble("target");
                                    float completed = (float) dataObject.getDouble("completed");

                                    xVals.add(name);
                                    // Both bars for an item share x index i. For data
                                    // [{name:"A",target:10,completed:4}], labels become ["A"] and
                                    // the entries are (0,[10]) and (0,[4]).
                                    yVals1.add(new BarEntry(i, new float[]{target}));
                                    yVals2.add(new BarEntry(i, new float[]{completed}));
                                }
                                populateChart(xVals, yVals1, yVals2);
                            }
                        } else {
                            // A non-2xx response clears the chart to an empty data set instead of
                            // keeping the previous period's bars.
                            populateChart(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Every failure shows a toast with the throwable's message, and the type
                    // checks below then choose which warning dialog follows it.
                    AppUtils.showShortToast(activity, t.getMessage());
                    Log.d("Error", "onFailure: " + t.getMessage());
                    if (t instanceof NetworkErrorException) {
                        AppUtils.warnUser(activity, "Network Error", getString(R.string.error_network), true);
                    } else if (t instanceof ConnectException) {
                        AppUtils.warnUser(activity, "No Connection Error", getString(R.string.error_connection), true);
                    } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                        AppUtils.warnUser(activity, "Timeout Error", getString(R.string.error_timeout), true);
                        return;
                    } else if (t instanceof IOException) {
                        AppUtils.warnUser(activity, "Connection Error", getString(R.string.error_network), true);
                    } else {
                        AppUtils.warnUser(activity, "Unknown Error", getString(R.string.error_something_wrong), true);
                    }
                }
            });
        }


    private void moveToPreviousMonth() {
        monthCalendar.add(Calendar.MONTH, -1);
        showMonth("3");
    }

    private void moveToPreviousWeek() {
        // A week step also moves monthCalendar by seven days, so switching to Monthly afterwards
        // shows the month that date falls in.
        monthCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        weekCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        showWeek("1");
    }

    private void moveToPreviousYear() {
        monthCalendar.add(Calendar.YEAR, -1);
        weekCalendar.add(Calendar.YEAR, -1);
        showYear("2");
    }

    private void moveToNextMonth() {
        monthCalendar.add(Calendar.MONTH, 1);
        showMonth("3");
    }

    private void moveToNextWeek() {
        monthCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        weekCalendar.add(Calendar.WEEK_OF_YEAR, 1);
        showWeek("1");
    }

    private void moveToNextYear() {
        monthCalendar.add(Calendar.YEAR, 1);
        weekCalendar.add(Calendar.YEAR, 1);
        showYear("2");
    }


    /**
     * Builds the range from the current time with only year and month copied from monthCalendar,
     * so monthCalendar itself is never modified here.
     */
    private void showMonth(String typeId) {
        int year = monthCalendar.get(Calendar.YEAR);
        int month = monthCalendar.get(Calendar.MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // Resetting the day to 1 before asking for the actual maximum stops a day such as 31 from
        // spilling into the next month. For March 2024 the range is 2024-03-01 - 2024-03-31, and
        // for February 2024 it ends on the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastDayOfMonth = dateFormat.format(calendar.getTime());

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String firstDayOfMonth = dateFormat.format(calendar.getTime());

        String dateRange = firstDayOfMonth + " - " + lastDayOfMonth;
        Log.d("updateWeek", "updateMonth: " + dateRange);
        dateLabel.setText(dateRange);
        loadBarChartData(typeId, firstDayOfMonth, lastDayOfMonth);
    }

    /**
     * Calendar numbers Sunday as 1 and Saturday as 7, so adding 7 minus today's number lands on
     * Saturday. A Wednesday (4) gains 3 days.
     */
    private void showWeek(String typeId) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Get the current week
        Calendar calendar = weekCalendar;
        int currDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int daysToAdd = 7 - currDayOfWeek;
        calendar.add(Calendar.DAY_OF_YEAR, daysToAdd);

        // Going back 6 days from Saturday lands on that week's Sunday, the start of the range.
        calendar.add(Calendar.DAY_OF_YEAR, -6);
        Date weekStart = calendar.getTime();
        Log.d("updateWeek", "currDayOfWeek : " + currDayOfWeek + " PRevSUND" + weekStart.toString());

        // Adding the six days back returns to Saturday, which leaves weekCalendar where the first
        // add put it.
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        Date weekEnd = calendar.getTime();
        Log.d("updateWeek", "currDayOfWeek : " + currDayOfWeek + " CurrSAT" + weekEnd.toString());

        String formattedWeekStart = dateFormat.format(weekStart);
        String formattedWeekEnd = dateFormat.format(weekEnd);
        String dateRange = formattedWeekStart + " - " + formattedWeekEnd;
        Log.d("updateWeek", "updateWeek: " + dateRange);
        dateLabel.setText(dateRange);
        loadBarChartData(typeId, formattedWeekStart,formattedWeekEnd);
    }

    /**
     * Only the year is read from monthCalendar, so monthly navigation across a year boundary also
     * changes what the yearly view shows.
     */
    private void showYear(String typeId) {
        int year = monthCalendar.get(Calendar.YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        Calendar startCal = (Calendar) calendar.clone();
        // Twelve months forward and one day back gives December 31, so 2024 yields 2024-01-01 -
        // 2024-12-31 whatever the current day is.
        calendar.add(Calendar.MONTH, 12);
        calendar.add(Calendar.DATE, -1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = dateFormat.format(startCal.getTime());
        String endDate = dateFormat.format(calendar.getTime());

        String dateRange = startDate + " - " + endDate;
        dateLabel.setText(dateRange);
        loadBarChartData(typeId, startDate, endDate);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Every menu item, including the toolbar's up arrow, ends the screen through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects labels, values and values2 to hold the same number of items in index order, since
     * label i names the bar pair at x index i.
     */
    public void populateChart(ArrayList<String> labels, ArrayList<BarEntry> values, ArrayList<BarEntry> values2) {

        chart = (BarChart) findViewById(R.id.chartConsumptionGraph);

        // The label count also sets how many x-axis labels are requested further down.
        int gCount= labels.size();
        Log.d("output", "populateGraphData: " + gCount);

        // The first set is Target and the second Completed; this order decides which bar comes
        // first in each group.
        BarDataSet set1 = new BarDataSet(values, "Target");
        set1.setColor(Color.parseColor("#f9a75a"));
        set1.setDrawIcons(false);
        set1.setDrawValues(true);

        BarDataSet set2 = new BarDataSet(values2, "Completed");
        set2.setColors(Color.parseColor("#4fbbc9"));
        set2.setDrawIcons(false);
        set2.setDrawValues(true);

        BarData data = new BarData(set1, set2);

        // Clearing first drops the previous period's data and highlights before the new set is
        // attached.
        chart.clear();
        chart.setData(data);
        chart.invalidate();
        chart.getDescription().setEnabled(false);
        chart.getDescription().setTextSize(0f);
        // LargeValueFormatter shortens the bar value labels, for example 1500 becomes 1.5k.
        data.setValueFormatter(new LargeValueFormatter());
        chart.setData(data);
        chart.getBarData().setBarWidth(0.15f);
        chart.getXAxis().setAxisMinimum(0.00f);
        // The x axis is fixed to the range 0 to 12 whatever the number of items the server
        // returns.
        chart.getXAxis().setAxisMaximum(12f);
        float groupSpace = 0.07f;
        float barSpace = 0.56f;
        // groupBars needs at least two data sets and moves each pair into a group starting at x =
        // 0. Each group spans 2 × (0.15 + 0.56) + 0.07 = 1.49 units.
        chart.groupBars(0.00f, barSpace, groupSpace);
        chart.setFitBars(true);
        chart.getData().setHighlightEnabled(false);

        chart.invalidate();

        //Configuring labels
        ArrayList<LegendEntry> entries = new ArrayList<>();
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setYOffset(2f);
        l.setXOffset(2f);
        l.setYEntrySpace(0f);
        l.setTextSize(10f);

        LegendEntry targetEntry = new LegendEntry();
        targetEntry.label = "Target";
        targetEntry.form = Legend.LegendForm.CIRCLE;
        targetEntry.formColor = Color.parseColor("#f9a75a");
        entries.add(targetEntry);

        LegendEntry completedEntry = new LegendEntry();
        completedEntry.label = "Completed";
        completedEntry.form = Legend.LegendForm.CIRCLE;
        completedEntry.formColor = Color.parseColor("#4fbbc9");
        entries.add(completedEntry);

        // Custom legend entries replace the generated ones, so these colours must be kept in step
        // with the data set colours above.
        l.setCustom(entries);

        XAxis xAxis = chart.getXAxis();
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Maps an axis value back to labels by index; values outside the list get no label.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
        xAxis.setLabelCount(gCount);
        xAxis.setAxisMaximum(12f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceMin(4f);
        xAxis.setSpaceMax(4f);

        chart.setDragEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.setScaleEnabled(true);

        YAxis left = chart.getAxisLeft();
        left.setValueFormatter(new LargeValueFormatter());
        left.setDrawGridLines(false);
        left.setSpaceTop(1.0F);
        // Pinning the minimum at zero keeps the bars starting from zero even when every value is
        // large.
        left.setAxisMinimum(0.0F);

        chart.setData(data);

        // Visible ranges of 7, 5 and 12 units match the weekly, monthly and yearly positions;
        // wider data can be scrolled because dragging is enabled.
        if (selectionSpinner.getSelectedItemPosition() == 0) {
            chart.setVisibleXRange(7, 7);
        } else if (selectionSpinner.getSelectedItemPosition() == 1) {
            chart.setVisibleXRange(5, 5);
        } else if (selectionSpinner.getSelectedItemPosition() == 2) {
            chart.setVisibleXRange(12,12);
        }
    }
}
