/*
 * Keeps screens from crashing or closing when the server replies with an error status. Each test
 * sets the server-address system property to a path under the test server that it does not serve.
 * It then checks that the activity is not finishing, that progress views and loading dialogs go
 * away and that disabled buttons come back. The first test switches before any screen loads. The
 * second loads the dashboard, team list, executive assignment and profile details while the server
 * still answers, then switches and fires one action on each loaded screen.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.AssignExecutiveActivity;
import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.MySurveyActivity;
import com.miriria.rudras.Initial_activities.MyTeamsActivity;
import com.miriria.rudras.Initial_activities.NotificationActivity;
import com.miriria.rudras.Initial_activities.ProfileDetailsActivity;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Initial_activities.VerifyOtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.survey.util.AppUtils;

/** A server that answers with an error status (here 404 for every path): each screen stays up. */
@RunWith(RobolectricTestRunner.class)
public class ErrorStatusTest extends AppTestBase {

    private void serverAnswersNotFound() {
        // The extra path segment sends every request built on this base address to a path outside
        // what the server handles.
        System.setProperty("rudras.server", server.url() + "gone/");
    }

    @Test
    public void signInAndTheListsStayUpOnAnErrorStatus() {
        serverAnswersNotFound();
        VerifyOtpActivity verify = launch(VerifyOtpActivity.class, new Intent().putExtra("mobile_no", "9876500002").putExtra("role_id", "4"));
        // Both resend and verify go out against the failing address; neither may finish the OTP
        // screen.
        click(verify, R.id.tv_resendCode);
        ((EditText) verify.findViewById(R.id.et_verificationcode)).setText("1234");
        click(verify, R.id.btn_Verify);
        settle();
        assertFalse(verify.isFinishing());

        signIn("1", "3");
        launch(MySurveyActivity.class, new Intent());
        launch(MyTeamsActivity.class, new Intent());
        AssignExecutiveActivity assign = launch(AssignExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        // The assign screen hides its progress bar as INVISIBLE while the notifications screen
        // uses GONE, so each wait checks the value that screen sets when loading ends.
        waitFor(() -> assign.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        NotificationActivity notifications = launch(NotificationActivity.class, new Intent());
        waitFor(() -> notifications.findViewById(R.id.progress).getVisibility() == View.GONE);
        ValidatorExecList responses = launch(ValidatorExecList.class, new Intent().putExtra("isManager", "1")
                .putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2"));
        // Empty JSON arrays give the validator screen well-formed but empty lists, so only the
        // failed requests are being exercised.
        launch(ValidatorActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("USER_ID", "2")
                .putExtra("Validator_Response_Id", "1").putExtra("Validator_exec_list", "[]").putExtra("Validator_Manager_list", "[]"));
        settle();
        assertFalse(responses.isFinishing());
    }

    @Test
    public void actionsOnLoadedListsStayUpOnAnErrorStatus() {
        // The dashboard loads under the "2","4" sign-in before the switch to "1","3" that the team
        // and assignment screens use; its rows stay from the first load.
        DashboardActivity dashboard = dashboard("2", "4");
        signIn("1", "3");
        TeamListActivity team = launch(TeamListActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1").putExtra("IS_SURVEY_ACT", "2"));
        RecyclerView members = team.findViewById(R.id.rvMemberList);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        AssignExecutiveActivity assign = launch(AssignExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        RecyclerView executives = assign.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> executives.getAdapter() != null && executives.getAdapter().getItemCount() == 1);
        ProfileDetailsActivity profile = launch(ProfileDetailsActivity.class, new Intent());
        // Only from here does the server fail, so every list above is already filled and each
        // action below meets the error.
        serverAnswersNotFound();

        row(dashboard, R.id.rv_survey_list, 0).findViewById(R.id.startSurveyLL).performClick();
        waitFor(() -> !AppUtils.loadingDialog.isShowing());
        // A failed start leaves the dashboard where it is, with no activity launched.
        assertEquals(null, next(dashboard));

        row(team, R.id.rvMemberList, 1).findViewById(R.id.tvRemove).performClick();
        // The remove tap opens a confirmation dialog; its submit button carries the removal on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !AppUtils.loadingDialog.isShowing());

        // A row must be selected before the assign button is pressed, and the assignment then asks
        // for confirmation in an alert dialog.
        row(assign, R.id.rvMyExecutiveTeamList, 0).performClick();
        click(assign, R.id.btnAssignExec);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button being enabled again, followed by a hidden progress bar, shows the screen
        // recovered from the failed assignment.
        waitFor(() -> assign.findViewById(R.id.btnAssignExec).isEnabled());
        assertEquals(View.INVISIBLE, assign.findViewById(R.id.progress).getVisibility());

        click(profile, R.id.btn_submit);
        // The same recovery check for the profile's submit button.
        waitFor(() -> profile.findViewById(R.id.btn_submit).isEnabled());
    }
}
