/*
 * Walks a signed-in user from the dashboard's survey list through section and language choice into
 * the questionnaire. It checks what each screen passes on and what each answer writes to
 * SurveyDatabase. The helpers build on one another: sectionChosen signs in through dashboard,
 * picks the first area and language, and returns the intent for SurveyMainActivity. questionnaire
 * launches that activity and waits for the first question. current, row, tap and stored then find,
 * touch and read back answers by question id. The long test answers each question in order, so
 * every step depends on the state left by the one before.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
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

import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.google.android.material.tabs.TabLayout;
import com.miriria.rudras.Initial_activities.UserInfoActivity;
import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;

import app.survey.util.SurveyDatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.survey.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SurveyFlowTest extends AppTestBase {

    /**
     * Clicks the start control inside the dashboard's survey row at the given position.
     */
    private void start(DashboardActivity dashboard, int position) {
        row(dashboard, R.id.rv_survey_list, position).findViewById(R.id.startSurveyLL).performClick();
    }

    @Test
    public void aRunningSurveyOpensItsSectionScreen() {
        DashboardActivity dashboard = dashboard("2", "4");
        start(dashboard, 0);
        // The start is not immediate, so the test polls until an activity is queued. Row 0 is
        // survey "7".
        waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent intent = next(dashboard);
        assertEquals(SelectSectionSurvey.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("SURVEY_ID"));
    }

    @Test
    public void aStoppedSurveyShowsTheServersReasonAndReloads() {
        DashboardActivity dashboard = dashboard("2", "4");
        RecyclerView.Adapter before = ((RecyclerView) dashboard.findViewById(R.id.rv_survey_list)).getAdapter();
        // The server reports row 1's survey as paused. Its reason appears in a dialog, and
        // confirming reloads the list, seen as a new adapter instance, without opening any screen.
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
        DashboardActivity dashboard = dashboard("2", "4");
        // With the server stopped and no active network, the check is skipped and the section
        // screen opens at once, with no waitFor needed.
        server.stop();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(dashboard, 1);
        assertEquals(SelectSectionSurvey.class.getName(), next(dashboard).getComponent().getClassName());
    }

    private Intent sectionChosen() {
        dashboard("2", "4");
        SelectSectionSurvey select = launch(SelectSectionSurvey.class, new Intent().putExtra("SURVEY_ID", "7"));
        ((Spinner) select.findViewById(R.id.spinner_area)).setSelection(0);
        ((Spinner) select.findViewById(R.id.spinner_language)).setSelection(0);
        // next returns the intent that SelectSectionSurvey started, which later tests either
        // inspect or launch.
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
        // Section data holds six entries, with the assembly, ward and area ids at indices 3, 4 and
        // 5.
        JSONArray section = new JSONArray(intent.getStringExtra("select_section_data"));
        assertEquals(6, section.length());
        assertEquals("12", section.getJSONObject(3).getString("assembly_id"));
        assertEquals("4", section.getJSONObject(4).getString("ward_id"));
        assertEquals("9", section.getJSONObject(5).getString("area_id"));
        // Starting the questions also saves a recording file name ending in ".mp4".
        assertTrue(PrefUtils.getString(app, "filename").endsWith(".mp4"));
    }

    /**
     * The question shown is the only visible fragment's view. The test fails if no fragment is
     * visible.
     */
    private static View current(SurveyMainActivity main) {
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getView();
        }
        throw new AssertionError("no question shown");
    }

    private static View row(View question, int listId, int position) {
        return row((RecyclerView) question.findViewById(listId), position);
    }

    /**
     * Returns null when the question has no saved answer, so tests can check that an answer was
     * removed.
     */
    private String stored(String questionId) {
        SurveyQuestionInformation answer = new SurveyDatabase(app).getQuestionById(questionId);
        return answer == null ? null : answer.getValue();
    }

    private static void tap(RecyclerView list, View child) {
        // Down and up events 10 ms apart, 5 px inside the child's top-left corner, reach the
        // list's own touch handling rather than a click listener on the child.
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SurveyMainActivity questionnaire() {
        SurveyMainActivity main = launch(SurveyMainActivity.class, sectionChosen());
        // Waits until the fragment under this tag exists and is visible before the questionnaire
        // is used.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MultipleSurveyQuestionFragmentTag_0_7") != null
                && main.getSupportFragmentManager().findFragmentByTag("MultipleSurveyQuestionFragmentTag_0_7").isVisible());
        return main;
    }

    @Test
    public void everyQuestionTypeIsAnsweredStoredAndBranches() {
        SurveyMainActivity main = questionnaire();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(14, tabs.getTabCount());
        View q = current(main);
        assertEquals(2, ((RecyclerView) q.findViewById(R.id.recyclerView_answer)).getAdapter().getItemCount());
        // Next with no answer must show the snackbar and stay on the question. The snackbar text
        // is then found from the decor root.
        click(main, R.id.btnNext);
        assertEquals("Please Answer The Question To Proceed.", text(main.findViewById(com.google.android.material.R.id.snackbar_text).getRootView(), com.google.android.material.R.id.snackbar_text));
        // Choosing the second option saves "2" for question 101.
        row(q, R.id.recyclerView_answer, 1).findViewById(R.id.RadioButton1).performClick();
        assertEquals("2", stored("101"));

        click(main, R.id.btnNext);
        q = current(main);
        assertEquals("Are road repairs finished within a month?", text(q, R.id.tv_question_twelve));
        // That answer adds branch question 201, raising the tab count to 15. 201 starts saved as
        // "2" and becomes "1" once its switch is on.
        assertEquals(15, tabs.getTabCount());
        assertEquals("2", stored("201"));
        ((Switch) q.findViewById(R.id.switch_button_TF)).setChecked(true);
        assertEquals("1", stored("201"));

        // Going back and choosing the first option removes the branch: tabs return to 14 and 201's
        // saved answer is deleted.
        click(main, R.id.btnPrevious);
        row(current(main), R.id.recyclerView_answer, 0).findViewById(R.id.RadioButton1).performClick();
        click(main, R.id.btnNext);
        assertEquals(14, tabs.getTabCount());
        assertNull(stored("201"));
        q = current(main);
        assertEquals("Which of these reach your home?", text(q, R.id.tv_questionTypeThree));
        ((CheckBox) row(q, R.id.recyclerView_TypeThree, 0).findViewById(R.id.cb_Type_three)).setChecked(true);
        ((CheckBox) row(q, R.id.recyclerView_TypeThree, 2).findViewById(R.id.cb_Type_three)).setChecked(true);
        // Checked option ids are joined with commas, so rows 0 and 2 give "1,3".
        assertEquals("1,3", stored("102"));

        click(main, R.id.btnNext);
        q = current(main);
        select(q.findViewById(R.id.spinner_common), 2);
        assertEquals("2", stored("103"));

        click(main, R.id.btnNext);
        q = current(main);
        RecyclerView rating = q.findViewById(R.id.recyclerView_five);
        // A touch on the fourth rating item (row 3) saves "4".
        tap(rating, row(q, R.id.recyclerView_five, 3));
        assertEquals("4", stored("104"));

        click(main, R.id.btnNext);
        ((EditText) current(main).findViewById(R.id.et_SingleLine)).setText("Drains");
        assertEquals("Drains", stored("105"));

        // Question 106 is passed, and 107 must have "5" saved without the test entering anything.
        click(main, R.id.btnNext);
        click(main, R.id.btnNext);
        assertEquals("5", stored("107"));

        click(main, R.id.btnNext);
        q = current(main);
        row(q, R.id.recyclerView_TypeEleven, 1).findViewById(R.id.rb_adapter).performClick();
        // The image choice's save is posted to the main looper, so it is idled before the read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2", stored("108"));

        click(main, R.id.btnNext);
        // 109 must hold "2" after only a Next click.
        assertEquals("2", stored("109"));
        click(main, R.id.btnNext);
        ((EditText) current(main).findViewById(R.id.et_data)).setText("Temple");
        assertEquals("Temple", stored("110"));

        click(main, R.id.btnNext);
        q = current(main);
        ((EditText) row(q, R.id.totalSumQuesFourteenRv, 0).findViewById(R.id.et_count_ques_fourteen)).setText("60");
        EditText second = row(q, R.id.totalSumQuesFourteenRv, 1).findViewById(R.id.et_count_ques_fourteen);
        second.setText("50");
        assertEquals("0", second.getText().toString());
        assertEquals("Total Sum : 60 out of 100", text(q, R.id.tv_fourteen_sum));
        second.setText("40");
        assertTrue(stored("111").contains("\"value\":40"));

        click(main, R.id.btnNext);
        q = current(main);
        ((RadioButton) q.findViewById(R.id.rb_No)).setChecked(true);
        ((EditText) q.findViewById(R.id.et_NO)).setText("Twice a week");
        // Choosing No and typing a reason saves one JSON entry with value_id 2 and that text.
        assertEquals("[{\"value_id\":2,\"value\":\"Twice a week\"}]", stored("112"));

        click(main, R.id.btnNext);
        click(main, R.id.btnNext);
        // The last question shows the submit button.
        assertEquals("Which street in your ward floods most?", text(current(main), R.id.tv_question11));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSubmit).getVisibility());

        // Stepping back to the ranking question and forward again must keep submit working, and
        // submit opens UserInfoActivity with the language id.
        click(main, R.id.btnPrevious);
        assertEquals("Rank these by importance", text(current(main), R.id.tv_question_sixteen));
        click(main, R.id.btnNext);
        click(main, R.id.btnSubmit);
        Intent info = next(main);
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("SURVEY_LANGUAGE_ID"));
    }

    /**
     * Reads the text of the TextView with the given id under root, for any view tree, not only
     * activities.
     */
    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
