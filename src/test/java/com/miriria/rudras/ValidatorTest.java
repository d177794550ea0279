/*
 * Robolectric tests for the validator's review flow and the manager's view of a member's
 * responses. Responses are first submitted to the fake server, and some are marked validated under
 * its lock. The tests then open the response list, the step-by-step review or the feedback screen,
 * and check rows, intents and the server's updated responses. The review screen plays the
 * response's audio through ShadowMediaPlayer, which needs media info registered for the audio URL
 * first. Answers edited during review are read back from the local SurveyDatabase.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Initial_activities.Validator.SubmitFeedbackActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Initial_activities.Validator.ViewFeedback;
import com.miriria.rudras.Model.Survey.SurveyQuestionInformation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.survey.network.RetrofitClient;
import app.survey.util.SurveyDatabase;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest extends AppTestBase {


    /** The validator's response list for survey 7, with its pickers as the dashboard hands them on. */
    private ValidatorExecList validatorList() throws Exception {
        return launch(ValidatorExecList.class, validatorListIntent());
    }

    /**
     * Signs in with ids 4 and 5, then fetches validator 4's survey data straight from the fake
     * server with a blocking Retrofit call. The first survey's executive and manager lists are
     * passed on as JSON strings, as the dashboard would pass them.
     */
    private Intent validatorListIntent() throws Exception {
        signIn("4", "5");
        JSONObject survey = new JSONObject(RetrofitClient.getClient(server.url()).create(Interface.class)
                .POSTSurveyDataValidator("4").execute().body().string()).getJSONArray("surveys").getJSONObject(0);
        return new Intent().putExtra("isManager", "2").putExtra("SURVEY_ID", "7")
                .putExtra("Validator_exec_list", survey.getJSONArray("survey_exective_list").toString())
                .putExtra("Validator_Manager_list", survey.getJSONArray("survey_manger_list").toString());
    }

    private String firstResponseId() throws Exception {
        return responseId(0);
    }

    /**
     * Reads a response id from the server's array under its lock; the index follows submission
     * order.
     */
    private String responseId(int index) throws Exception {
        synchronized (server) {
            return server.state().getJSONArray("responses").getJSONObject(index).getString("response_id");
        }
    }

    /**
     * Registers a 60-second media entry for the audio path so the review's player can prepare; the
     * picker lists are left empty.
     */
    private Intent reviewIntent(String responseId) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "uploads/audio/"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return new Intent().putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2")
                .putExtra("Validator_Response_Id", responseId).putExtra("Validator_exec_list", "[]").putExtra("Validator_Manager_list", "[]");
    }

    @Test
    public void theValidatorFindsUnvalidatedResponsesByPerson() throws Exception {
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        submitResponse("3", "Farhan Shaikh", "9822233344");
        submitResponse("3", "Leela Iyer", "9833344455");
        synchronized (server) {
            // The third response is marked validated, leaving two unvalidated rows in the list.
            server.state().getJSONArray("responses").getJSONObject(2).put("is_response_validate", "1");
        }
        ValidatorExecList list = validatorList();
        RecyclerView rows = list.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        click(list, R.id.execListLL);
        // The picker opens as a dialog, so its ListView is found by searching the dialog's view
        // tree.
        ListView picker = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("2) Executive: Asha Patil", picker.getAdapter().getItem(2));
        // Picking position 2 filters the list to that executive's one unvalidated response,
        // submitted as user 3.
        picker.performItemClick(picker, 2, 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Executive: Asha Patil", text(list, R.id.text_view_exec).trim());
        assertEquals("Farhan Shaikh", ((TextView) row(list, R.id.rvMyExecutiveTeamList, 0).findViewById(R.id.resp_user_name)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aManagerSeesAMembersResponsesWithTheirFeedback() throws Exception {
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        // The second response gets a five-digit phone number so its call button fails validation.
        submitResponse("2", "Farhan Shaikh", "98222");
        synchronized (server) {
            server.state().getJSONArray("responses").getJSONObject(0).put("is_response_validate", "1")
                    .put("validator_feedback", new JSONArray().put(new JSONObject().put("feedback", "Clear answers")
                            .put("created_on", "2026-12-01").put("flag_name", "Valid").put("report_flag_name", "None")));
        }
        signIn("1", "3");
        ValidatorExecList list = launch(ValidatorExecList.class, new Intent().putExtra("isManager", "1")
                .putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2"));
        RecyclerView rows = list.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // In manager mode the executive picker is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.execListLL).getVisibility());
        View validated = row(list, R.id.rvMyExecutiveTeamList, 1);
        // Row 1 holds the validated response, and its feedback link opens ViewFeedback with the
        // feedback text.
        validated.findViewById(R.id.viewFeedbackLL).performClick();
        Intent feedback = next(list);
        assertEquals(ViewFeedback.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Clear answers", feedback.getStringExtra("feedback"));

        validated.findViewById(R.id.ivCallCard).performClick();
        // A valid number reaches the dialer, and with no app there to take it the screen shows the
        // matching toast.
        assertEquals("No app available to handle the call", ShadowToast.getTextOfLatestToast());
        row(list, R.id.rvMyExecutiveTeamList, 0).findViewById(R.id.ivCallCard).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theResponseListLoadsTenAtATime() throws Exception {
        // Phones run from 9811122210 to 9811122221, so each of the twelve responses is distinct.
        for (int i = 0; i < 12; i++) submitResponse("2", "Respondent " + i, "98111222" + (10 + i));
        signIn("1", "3");
        ValidatorExecList list = launch(ValidatorExecList.class, new Intent().putExtra("isManager", "1")
                .putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2"));
        RecyclerView rows = list.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        // The first load shows 10 rows, and scrolling loads the remaining two.
        scrollUntil(rows, 12);
    }

    @Test
    public void reviewingAResponseLeadsToTheFeedbackWithTheCorrections() throws Exception {
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        signIn("4", "5");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "uploads/audio/"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent().putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2")
                .putExtra("Validator_Response_Id", firstResponseId()).putExtra("Validator_exec_list", "[]").putExtra("Validator_Manager_list", "[]");
        ValidatorActivity review = launch(ValidatorActivity.class, intent);
        // More than two fragments means the review steps have been built.
        waitFor(() -> review.getSupportFragmentManager().getFragments().size() > 2);
        View first = visible(review);
        assertEquals("Citizen Services Survey", ((TextView) first.findViewById(R.id.tv_survey_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_Description)).getText().toString().contains("Area: Karve Nagar"));

        click(review, R.id.iv_play);
        // Forward moves playback 5 seconds into the 60-second audio.
        click(review, R.id.iv_forward);
        assertEquals("00:05", text(review, R.id.tv_currentTime));

        click(review, R.id.btn_Next);
        View question = visible(review);
        assertEquals("Which public service do you use most?", ((TextView) question.findViewById(R.id.tv_question)).getText().toString());
        while (review.findViewById(R.id.btn_Submit).getVisibility() != View.VISIBLE) click(review, R.id.btn_Next);
        View details = visible(review);
        EditText name = details.findViewById(R.id.et_Name);
        assertEquals("Sunita Deshmukh", name.getText().toString());
        name.setText("Sunita D Deshmukh");
        click(review, R.id.iv_comment);
        ((EditText) review.findViewById(R.id.remarkEt)).setText("Name corrected");
        // An answer is stored locally just before submitting; it must appear in the answer JSON,
        // so submit reads the local question table at that moment.
        new SurveyDatabase(app).insertQuestion("7", "112", "15", "", "Weekly");
        click(review, R.id.btn_Submit);
        Intent submit = next(review);
        assertTrue(submit.getStringExtra("Validator_Answer_Json").contains("{\"q_id\":\"112\",\"q_type_id\":\"15\",\"answer\":[\"Weekly\"]}"));
        assertEquals(SubmitFeedbackActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("Sunita D Deshmukh", submit.getStringExtra("Validator_VAL_USER_NAME"));
        // The edited name and the stored age band travel to the feedback screen as extras.
        assertEquals("26-39", submit.getStringExtra("ValidatorUSERAGE"));

        // Marking the answers as changed lets the feedback submission send the corrected details.
        SubmitFeedbackActivity feedback = launch(SubmitFeedbackActivity.class, submit.putExtra("is_answer_changed", true));
        android.widget.Spinner status = feedback.findViewById(R.id.spinner_status);
        waitFor(() -> status.getAdapter() != null && ((android.widget.Spinner) feedback.findViewById(R.id.spinner_flag)).getAdapter() != null);
        assertEquals("Name corrected", ((EditText) feedback.findViewById(R.id.et_feedback)).getText().toString());
        // Status position 1 is expected to be saved on the server as flag "Needs Correction".
        status.setSelection(1);
        click(feedback, R.id.btn_submit);
        waitFor(feedback::isFinishing);
        Intent back = next(feedback);
        assertEquals(ValidatorExecList.class.getName(), back.getComponent().getClassName());
        JSONObject response = server.state().getJSONArray("responses").getJSONObject(0);
        assertEquals("1", response.getString("is_response_validate"));
        assertEquals("Sunita D Deshmukh", response.getString("name"));
        assertEquals("Needs Correction", response.getJSONArray("validator_feedback").getJSONObject(0).getString("flag_name"));
    }

    /**
     * Idles the main looper so fragment transactions finish, then returns the view of the first
     * visible step; throws if no step is visible.
     */
    private static View visible(ValidatorActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getView();
        }
        throw new AssertionError("no step shown");
    }

    @Test
    public void theValidatorPagesPastValidatedResponsesOnceAtATimeAndStartsAgainOnReturn() throws Exception {
        for (int i = 0; i < 25; i++) submitResponse("2", "Respondent " + i, "98111222" + (10 + i));
        synchronized (server) {
            // Responses 20 to 24 are validated, leaving 20 unvalidated.
            for (int i = 20; i < 25; i++) server.state().getJSONArray("responses").getJSONObject(i).put("is_response_validate", "1");
        }
        ActivityController<ValidatorExecList> controller = Robolectric.buildActivity(ValidatorExecList.class, validatorListIntent()).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // One drag loads one more page, 5 to 15.
        dragAtTheEnd(rows);
        holds(rows, 15);
        // Returning to the screen reloads it from its first page.
        controller.pause().stop().restart().start().resume();
        holds(rows, 5);
        synchronized (server) {
            // After five more responses are validated, the first load on return holds 10 rows.
            for (int i = 15; i < 20; i++) server.state().getJSONArray("responses").getJSONObject(i).put("is_response_validate", "1");
        }
        controller.pause().stop().restart().start().resume();
        holds(rows, 10);
    }

    /** The shown view with this id, stepping on with Next until a question shows it. */
    private static View shown(ValidatorActivity review, int id) {
        // Clicks Next at most 20 times, so a missing view ends the loop instead of hanging; the
        // returned view can be null.
        for (int i = 0; i < 20 && !(visible(review).findViewById(id) != null && visible(review).findViewById(id).isShown()); i++) {
            click(review, R.id.btn_Next);
        }
        return visible(review).findViewById(id);
    }

    /**
     * Returns the locally stored value for a question, or null when none is stored.
     */
    private String stored(String questionId) {
        SurveyQuestionInformation answer = new SurveyDatabase(app).getQuestionById(questionId);
        return answer == null ? null : answer.getValue();
    }

    @Test
    public void savedAnswersShowAsGivenAndEmptyOnesCanStillBeAnswered() throws Exception {
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        submitResponse("2", "Mohan Deshmukh", "9811122234");
        synchronized (server) {
            // Only question 106 keeps a saved answer; the review must show it exactly as stored.
            server.state().getJSONArray("responses").getJSONObject(0).put("answer", "[{\"q_id\":\"106\",\"q_type_id\":\"9\",\"answer\":[\"2024-6-5\"]}]");
        }
        signIn("4", "5");
        ValidatorActivity dated = launch(ValidatorActivity.class, reviewIntent(responseId(0)));
        waitFor(() -> dated.getSupportFragmentManager().getFragments().size() > 2);
        assertEquals("2024-6-5", ((EditText) shown(dated, R.id.et_date)).getText().toString());

        ValidatorActivity blank = launch(ValidatorActivity.class, reviewIntent(responseId(1)));
        waitFor(() -> blank.getSupportFragmentManager().getFragments().size() > 2);
        ((EditText) shown(blank, R.id.et_date)).setText("2024-6-6");
        assertEquals("2024-6-6", stored("106"));
        ((EditText) shown(blank, R.id.et_data)).setText("Temple");
        assertEquals("Temple", stored("110"));
        shown(blank, R.id.rb_No).performClick();
        assertEquals("[{\"value_id\":2,\"value\":\"\"}]", stored("112"));
    }

    @Test
    public void aClosedReviewStopsRefreshingItsSeekBar() throws Exception {
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        signIn("4", "5");
        ActivityController<ValidatorActivity> controller = Robolectric.buildActivity(ValidatorActivity.class, reviewIntent(firstResponseId())).setup();
        waitFor(() -> controller.get().getSupportFragmentManager().getFragments().size() > 2);
        // After the review is destroyed and three seconds pass, no main-looper task may remain, so
        // the seek bar updater has stopped reposting itself.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
