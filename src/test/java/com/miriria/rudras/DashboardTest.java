package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.ProfileActivity;
import com.miriria.rudras.Initial_activities.SurveyForReportActivity;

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

    private RecyclerView list(DashboardActivity dashboard) {
        return dashboard.findViewById(R.id.rv_survey_list);
    }

    @Test
    public void executiveSeesTheirSurveysAndTheSurveyFileIsWritten() throws Exception {
        signIn("2", "4");
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        RecyclerView list = list(dashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Citizen Services Survey", ((TextView) row(list, 0).findViewById(R.id.tv_survey_name)).getText().toString());
        int card = ((ColorDrawable) row(list, 0).getBackground()).getColor();
        assertEquals(255, Color.alpha(card));
        assertEquals(View.GONE, dashboard.findViewById(R.id.btn_reports).getVisibility());
        waitFor(() -> text(dashboard, R.id.tv_dashboard_counts).startsWith("Surveys: 2"));

        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        JSONObject survey = new JSONObject(new String(Files.readAllBytes(file.toPath()))).getJSONArray("surveys").getJSONObject(0);
        assertEquals("7", survey.getString("id"));
        assertEquals(13, survey.getJSONArray("survey_question").getJSONObject(0).getJSONArray("question").length());
    }

    @Test
    public void backAtTheFrontTheCountsAreReloaded() throws Exception {
        signIn("2", "4");
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, new Intent()).setup();
        waitFor(() -> text(controller.get(), R.id.tv_dashboard_counts).contains("Responses: 0"));
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(controller.get(), R.id.tv_dashboard_counts).contains("Responses: 1"));
    }

    @Test
    public void offlineTheListComesFromTheSurveyFile() {
        signIn("2", "4");
        launch(DashboardActivity.class, new Intent());
        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        waitFor(file::exists);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.stop();
        DashboardActivity offline = launch(DashboardActivity.class, new Intent());
        RecyclerView list = list(offline);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void managerGetsTeamSurveysReportsAndProfile() throws Exception {
        signIn("1", "3");
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        RecyclerView list = list(dashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        assertEquals("1", new JSONObject(new String(Files.readAllBytes(file.toPath()))).getJSONArray("surveys").getJSONObject(0).getString("team_id"));
        click(dashboard, R.id.btn_reports);
        assertEquals(SurveyForReportActivity.class.getName(), next(dashboard).getComponent().getClassName());
        click(dashboard, R.id.btn_profile);
        assertEquals(ProfileActivity.class.getName(), next(dashboard).getComponent().getClassName());
    }

    @Test
    public void validatorListCarriesTheExecutivesAndManagers() throws Exception {
        signIn("4", "5");
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        RecyclerView list = list(dashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        File file = new File(app.getExternalFilesDir(null), "jordan/log.txt");
        JSONObject survey = new JSONObject(new String(Files.readAllBytes(file.toPath()))).getJSONArray("surveys").getJSONObject(0);
        assertEquals(2, survey.getJSONArray("survey_exective_list").length());
        assertTrue(survey.getJSONArray("survey_manger_list").getJSONObject(0).getString("user_name").startsWith("Meera"));
    }
}
