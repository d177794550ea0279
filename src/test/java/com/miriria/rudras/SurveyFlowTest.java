package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.SelectSectionSurvey;
import com.miriria.rudras.Initial_activities.SurveyMainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.survey.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SurveyFlowTest extends AppTestBase {

    /** Signs in the executive and lets the dashboard write the survey file. */
    private DashboardActivity dashboard() {
        signIn("2", "4");
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        RecyclerView list = dashboard.findViewById(R.id.rv_survey_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return dashboard;
    }

    private void start(DashboardActivity dashboard, int row) {
        RecyclerView list = dashboard.findViewById(R.id.rv_survey_list);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.startSurveyLL).performClick();
    }

    @Test
    public void aRunningSurveyOpensItsSectionScreen() {
        DashboardActivity dashboard = dashboard();
        start(dashboard, 0);
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent intent = next(dashboard);
        assertEquals(SelectSectionSurvey.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("SURVEY_ID"));
    }

    @Test
    public void aStoppedSurveyShowsTheServersReasonAndReloads() {
        DashboardActivity dashboard = dashboard();
        RecyclerView.Adapter before = ((RecyclerView) dashboard.findViewById(R.id.rv_survey_list)).getAdapter();
        start(dashboard, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This survey is paused by the manager.", dialogMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = dashboard.findViewById(R.id.rv_survey_list);
        waitFor(() -> list.getAdapter() != before);
        assertNull(next(dashboard));
    }

    @Test
    public void offlineTheSurveyOpensWithoutTheCheck() {
        DashboardActivity dashboard = dashboard();
        server.stop();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(dashboard, 1);
        assertEquals(SelectSectionSurvey.class.getName(), next(dashboard).getComponent().getClassName());
    }

    private Intent sectionChosen() {
        dashboard();
        SelectSectionSurvey select = launch(SelectSectionSurvey.class, new Intent().putExtra("SURVEY_ID", "7"));
        ((Spinner) select.findViewById(R.id.spinner_area)).setSelection(0);
        ((Spinner) select.findViewById(R.id.spinner_language)).setSelection(0);
        click(select, R.id.btn_Next);
        return next(select);
    }

    @Test
    public void sectionAndLanguageStartTheQuestionsAndTheRecording() throws Exception {
        Intent intent = sectionChosen();
        assertEquals(SurveyMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("SURVEY_LANGUAGE_ID"));
        assertEquals("English", intent.getStringExtra("QUESTION_LANGUAGE"));
        assertEquals(13, intent.getIntExtra("QUESTION_COUNT", 0));
        JSONArray section = new JSONArray(intent.getStringExtra("select_section_data"));
        assertEquals(6, section.length());
        assertEquals("12", section.getJSONObject(3).getString("assembly_id"));
        assertEquals("4", section.getJSONObject(4).getString("ward_id"));
        assertEquals("9", section.getJSONObject(5).getString("area_id"));
        assertTrue(PrefUtils.getString(app, "filename").endsWith(".mp4"));
    }

    @Test
    public void questionnaireShowsTheFirstQuestion() {
        Intent intent = sectionChosen();
        SurveyMainActivity main = launch(SurveyMainActivity.class, intent);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MultipleSurveyQuestionFragmentTag_0_7") != null
                && main.getSupportFragmentManager().findFragmentByTag("MultipleSurveyQuestionFragmentTag_0_7").isVisible());
        View fragment = main.getSupportFragmentManager().findFragmentByTag("MultipleSurveyQuestionFragmentTag_0_7").getView();
        assertEquals("Which public service do you use most?", text(fragment, R.id.tv_question));
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
