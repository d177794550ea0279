/*
 * Drives the dashboard screen under Robolectric against the test server, checking what each
 * signed-in role sees and where its buttons lead. Each test signs in with a pair of ids and
 * launches the dashboard. It then reads rows from the survey list, the counts line or the next
 * started activity. Two tests cover the survey list's copy on disk: the dashboard writes the
 * surveys as JSON to a file under the app's external files directory, and a later launch with no
 * network and the server stopped fills its list from that file.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.ProfileActivity;
import com.miriria.rudras.Initial_activities.SurveyForReportActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {

    /**
     * Looks the list up on each call rather than caching it, since every test works on its own
     * activity instance.
     */
    private RecyclerView list(DashboardActivity dashboard) {
        return dashboard.findViewById(R.id.rv_survey_list);
    }

    @Test
    public void executiveSeesTheirSurveysAndTheSurveyFileIsWritten() throws Exception {
        DashboardActivity dashboard = dashboard("2", "4");
        assertEquals("Citizen Services Survey", ((TextView) row(list(dashboard), 0).findViewById(R.id.tv_survey_name)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.btn_reports).getVisibility());
        // The counts line fills in later than the list, so it is polled until it starts with the
        // survey total.
        waitFor(() -> text(dashboard, R.id.tv_dashboard_counts).startsWith("Surveys: 2"));

        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        // The file holds one JSON object whose "surveys" array mirrors the list; its first entry
        // must be the survey with id "7".
        JSONObject survey = new JSONObject(new String(Files.readAllBytes(file.toPath()))).getJSONArray("surveys").getJSONObject(0);
        assertEquals("7", survey.getString("id"));
    }

    @Test
    public void backAtTheFrontTheCountsAreReloaded() throws Exception {
        signIn("2", "4");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup();
        waitFor(() -> text(controller.get(), R.id.tv_dashboard_counts).contains("Responses: 0"));
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        // Walking the same activity through pause, stop, restart, start and resume, without
        // recreating it, shows the counts are fetched again on return and not only at creation;
        // the response total must go from 0 to 1.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(controller.get(), R.id.tv_dashboard_counts).contains("Responses: 1"));
    }

    @Test
    public void offlineTheListComesFromTheSurveyFile() {
        signIn("2", "4");
        launch(DashboardActivity.class, new Intent());
        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        // The first launch has to finish writing the file before the network is cut, or the
        // offline launch would have nothing to read.
        waitFor(file::exists);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network and the server stopped, the two rows of the second dashboard can
        // only come from the file.
        server.stop();
        DashboardActivity offline = launch(DashboardActivity.class, new Intent());
        RecyclerView list = list(offline);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void managerGetsTeamSurveysReportsAndProfile() throws Exception {
        DashboardActivity dashboard = dashboard("1", "3");
        click(dashboard, R.id.btn_reports);
        assertEquals(SurveyForReportActivity.class.getName(), next(dashboard).getComponent().getClassName());
        click(dashboard, R.id.btn_profile);
        assertEquals(ProfileActivity.class.getName(), next(dashboard).getComponent().getClassName());
    }

    @Test
    public void aValidatorsSurveyOpensItsResponseListWithThePeople() throws Exception {
        DashboardActivity dashboard = dashboard("4", "5");
        row(list(dashboard), 0).findViewById(R.id.startSurveyLL).performClick();
        // The response list is not started at once by the row click, so the test waits for a
        // started activity before reading it.
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent responses = next(dashboard);
        assertEquals(ValidatorExecList.class.getName(), responses.getComponent().getClassName());
        assertEquals("2", responses.getStringExtra("isManager"));
        // The executives travel as a JSON string in the intent; two entries are expected for this
        // survey.
        assertEquals(2, new JSONArray(responses.getStringExtra("Validator_exec_list")).length());
    }
}
