/*
 * Robolectric tests for an executive's survey submission, from the details form through to the
 * fake server. Each test starts from the state built by the @Before method: the executive is
 * signed in, the dashboard has written the survey file, two answers are stored locally, a
 * recording file exists and GPS has a fix. A test then fills the form, submits it and reads back
 * the server's stored responses, the local queue or the screen. The offline tests clear the active
 * network so the response lands in the local queue, then restore it and sync from the dashboard.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.SelectSectionSurvey;
import com.miriria.rudras.Initial_activities.SurveySubmitCongrats;
import com.miriria.rudras.Initial_activities.UserInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.survey.util.PrefUtils;
import app.survey.util.SurveyDatabase;

@RunWith(RobolectricTestRunner.class)
public class SurveySubmitTest extends AppTestBase {
    /**
     * Area picker data passed to the form; the response is expected to carry area_id 9 from its
     * last entry.
     */
    private static final String SECTION = "[{\"state_id\":\"1\"},{\"district_id\":\"2\"},{\"loksabha_id\":\"3\"},"
            + "{\"assembly_id\":\"12\"},{\"ward_id\":\"4\"},{\"area_id\":\"9\",\"area_name\":\"Karve Nagar\"}]";

    /** The executive, with the survey file written, two answers given, a recording and a position fix. */
    @Before
    public void answeredSurvey() throws Exception {
        signIn("2", "4");
        // Launching the dashboard is what writes the survey file; the next line blocks until it
        // exists, because the form refuses to submit without it.
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        waitFor(() -> new File(app.getExternalFilesDir(null), "jordan/log.txt").exists());
        SurveyDatabase db = new SurveyDatabase(app);
        // The question table is rebuilt so only the two answers below exist. The stored value
        // "1,3" is expected to reach the server as the array ["1","3"], and "2" as ["2"].
        db.recreateQuestionTable();
        db.insertQuestion("7", "101", "2", "", "2");
        db.insertQuestion("7", "102", "3", "", "1,3");
        File audio = new File(app.getExternalFilesDir(null), "survey_7_1.mp4");
        Files.write(audio.toPath(), new byte[]{1, 2, 3, 4});
        // The form reads the recording path from this preference; the server is expected to keep
        // only the file name, survey_7_1.mp4.
        PrefUtils.saveString(app, "filename", audio.getAbsolutePath());
        LocationManager locations = app.getSystemService(LocationManager.class);
        // GPS is enabled with a last known fix, so the response is expected to carry latitude
        // 18.5.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        fix.setLongitude(73.8);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Launches the details form for survey 7 and fills in name and phone. Age position 1 is
     * expected to submit as "18-25" and caste position 2 as "OBC", so tests that need other values
     * change the views after this call.
     */
    private UserInfoActivity form(String name, String phone) {
        Intent intent = new Intent().putExtra("SURVEY_ID", "7").putExtra("QUESTION_LANGUAGE", "English")
                .putExtra("SURVEY_LANGUAGE_ID", "1").putExtra("select_section_data", SECTION);
        UserInfoActivity info = launch(UserInfoActivity.class, intent);
        ((EditText) info.findViewById(R.id.et_Name)).setText(name);
        ((EditText) info.findViewById(R.id.et_Phone)).setText(phone);
        ((Spinner) info.findViewById(R.id.spinner_age)).setSelection(1);
        ((Spinner) info.findViewById(R.id.spinner_caste)).setSelection(2);
        return info;
    }

    /**
     * Takes a copy under the server's lock, so the test reads a stable array while the server
     * thread may still be writing. Parsing the string gives a copy that later server changes do
     * not touch.
     */
    private JSONArray responses() throws Exception {
        synchronized (server) {
            return new JSONArray(server.state().getJSONArray("responses").toString());
        }
    }

    @Test
    public void submitOnlineSendsTheResponseAndCongratulates() throws Exception {
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        click(info, R.id.btn_submit);
        // Submission finishes on another thread, so the test waits until an activity start is
        // recorded before it reads the server.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent congrats = next(info);
        assertEquals(SurveySubmitCongrats.class.getName(), congrats.getComponent().getClassName());
        assertEquals("7", congrats.getStringExtra("SURVEY_ID"));
        JSONObject response = responses().getJSONObject(0);
        assertEquals("Sunita Deshmukh", response.getString("name"));
        assertEquals("OBC", response.getString("caste"));
        assertEquals("18-25", response.getString("age"));
        assertEquals("9", response.getString("area_id"));
        assertEquals("18.5", response.getString("latitude"));
        // The answer is sent as a JSON string, in question order, with each stored value split on
        // commas into an array.
        assertEquals("[{\"q_id\":\"101\",\"q_type_id\":\"2\",\"answer\":[\"2\"]},{\"q_id\":\"102\",\"q_type_id\":\"3\",\"answer\":[\"1\",\"3\"]}]", response.getString("answer"));
        assertEquals("survey_7_1.mp4", response.getString("audio_file_name"));
    }

    @Test
    public void genderOtherIsSubmittedLikeTheOthers() throws Exception {
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        ((Spinner) info.findViewById(R.id.spinner_gender)).setSelection(2);
        click(info, R.id.btn_submit);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("Other", responses().getJSONObject(0).getString("gender"));
    }

    @Test
    public void theFormRefusesBadDetailsAndARepeatedPhone() throws Exception {
        // An empty name and a five-digit phone each fail validation; both errors appear at once,
        // and nothing reaches the server.
        UserInfoActivity info = form("", "12345");
        click(info, R.id.btn_submit);
        assertEquals("Empty Field Not Allowed", ((EditText) info.findViewById(R.id.et_Name)).getError());
        assertEquals("Invalid Mobile Number", ((EditText) info.findViewById(R.id.et_Phone)).getError());
        ((EditText) info.findViewById(R.id.et_Name)).setText("R2D2");
        ((Spinner) info.findViewById(R.id.spinner_caste)).setSelection(0);
        click(info, R.id.btn_submit);
        assertEquals("Enter Valid Name", ((EditText) info.findViewById(R.id.et_Name)).getError());
        assertEquals("Caste Not Selected.", text(info, com.google.android.material.R.id.snackbar_text));
        assertEquals(0, responses().length());

        UserInfoActivity first = form("Sunita Deshmukh", "9811122233");
        click(first, R.id.btn_submit);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        // Reusing a phone number that the server already holds is refused, so the server keeps
        // exactly one response.
        UserInfoActivity again = form("Mohan Deshmukh", "9811122233");
        click(again, R.id.btn_submit);
        assertEquals("Phone Number Already Exists", text(again, com.google.android.material.R.id.snackbar_text));
        assertEquals(1, responses().length());
    }

    @Test
    public void withoutALocationTheSettingsAreOffered() throws Exception {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // With both providers off, submission stops at the settings prompt and the submit button
        // stays usable.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        click(info, R.id.btn_submit);
        assertEquals("Location is not enabled. Do you want to go to the settings menu?", dialogMessage());
        assertEquals(0, responses().length());
        assertTrue(info.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void offlineTheSurveyIsQueuedAndASyncUploadsIt() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored for the sync half of the test.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        click(info, R.id.btn_submit);
        assertEquals("No Internet Connection Detected \n Storing Data Locally.\n SYNC to upload.", ShadowToast.getTextOfLatestToast());
        assertEquals(SurveySubmitCongrats.class.getName(), next(info).getComponent().getClassName());
        // Offline, the survey still leads to the congratulations screen, but it sits as one queued
        // row and the server has nothing.
        assertEquals(1, new SurveyDatabase(app).getAllJsonData().size());
        assertEquals(0, responses().length());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        click(dashboard, R.id.btn_sync);
        // The sync runs in the background; its toast reports the count uploaded.
        waitFor(() -> "1 surveys synced.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject response = responses().getJSONObject(0);
        assertEquals("Sunita Deshmukh", response.getString("name"));
        assertEquals("9", response.getString("area_id"));
        assertEquals("survey_7_1.mp4", response.getString("audio_file_name"));
        // A successful upload empties the queue.
        assertEquals(0, new SurveyDatabase(app).getAllJsonData().size());
        // No log line may contain the respondent's phone number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("9811122233"));
    }

    @Test
    public void anIncompleteSavedSurveyIsNotSyncedAndStaysQueued() throws Exception {
        // A queued row whose JSON holds only the user and survey ids counts as incomplete. Sync
        // refuses it, and the row must stay queued.
        new SurveyDatabase(app).insertJsonQuestion("7", "2", "{\"user_id\":\"2\",\"survey_id\":\"7\"}", "[]", SECTION);
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        click(dashboard, R.id.btn_sync);
        assertEquals("A saved survey is incomplete, nothing was synced", ShadowToast.getTextOfLatestToast());
        // settle() lets any background work finish before the test checks that nothing was sent.
        settle();
        assertEquals(0, responses().length());
        assertEquals(1, new SurveyDatabase(app).getAllJsonData().size());
    }

    @Test
    public void aSurveyWithNoAnswersStillGoesOnlineAndOffline() throws Exception {
        // With the question table emptied, the answer is sent as "[]" online and still queued
        // offline. The second phone differs so the duplicate check does not fire.
        new SurveyDatabase(app).recreateQuestionTable();
        UserInfoActivity online = form("Sunita Deshmukh", "9811122233");
        click(online, R.id.btn_submit);
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        assertEquals("[]", responses().getJSONObject(0).getString("answer"));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        UserInfoActivity offline = form("Mohan Deshmukh", "9811122234");
        click(offline, R.id.btn_submit);
        assertEquals(1, new SurveyDatabase(app).getAllJsonData().size());
    }

    @Test
    public void withoutTheSurveyFileTheFormCannotBeSubmitted() {
        // Without the survey file, the form toasts and disables its submit button as soon as it
        // opens.
        new File(app.getExternalFilesDir(null), "jordan/log.txt").delete();
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        assertEquals("Survey data not found", ShadowToast.getTextOfLatestToast());
        assertFalse(info.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aSixthDefaultFieldKeepsItsPlace() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        // Rewrites the survey file with a sixth default field placed second: a copy of the first
        // field with id, section id, label and required flag replaced.
        JSONObject surveys = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject survey = surveys.getJSONArray("surveys").getJSONObject(0);
        JSONArray fields = survey.getJSONArray("survey_default_section");
        JSONArray six = new JSONArray().put(fields.get(0)).put(new JSONObject(fields.getJSONObject(0).toString())
                .put("id", "6").put("default_section_id", "6").put("defult_section", "Email").put("is_required", "0"));
        for (int i = 1; i < fields.length(); i++) six.put(fields.get(i));
        survey.put("survey_default_section", six);
        Files.write(file.toPath(), surveys.toString().getBytes(StandardCharsets.UTF_8));

        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        click(info, R.id.btn_submit);
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        List<String> stored = new ArrayList<>();
        try (Cursor rows = new SurveyDatabase(app).getReadableDatabase().rawQuery("SELECT user_name FROM tbl_user_info", null)) {
            while (rows.moveToNext()) stored.add(rows.getString(0));
        }
        // The stored field names must follow the file's order, with Email second, instead of
        // falling back to a fixed five-field layout.
        assertEquals(Arrays.asList("Name", "Email", "Age", "Gender", "Phone", "Caste"), stored.subList(0, 6));
    }

    @Test
    public void discardAndTheCongratsButtonsLeadOn() {
        UserInfoActivity info = form("Sunita Deshmukh", "9811122233");
        click(info, R.id.btn_discard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent discard = next(info);
        assertEquals(SelectSectionSurvey.class.getName(), discard.getComponent().getClassName());
        // Discard returns to section selection with CLEAR_TOP, dropping the screens above it.
        assertTrue((discard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SurveySubmitCongrats congrats = launch(SurveySubmitCongrats.class, new Intent().putExtra("SURVEY_ID", "7"));
        // From the congratulations screen, "next survey" keeps the survey id and the dashboard
        // button goes home.
        click(congrats, R.id.btn_next_survey);
        Intent nextSurvey = next(congrats);
        assertEquals(SelectSectionSurvey.class.getName(), nextSurvey.getComponent().getClassName());
        assertEquals("7", nextSurvey.getStringExtra("SURVEY_ID"));
        click(congrats, R.id.btn_dashboard);
        assertEquals(DashboardActivity.class.getName(), next(congrats).getComponent().getClassName());
    }
}
