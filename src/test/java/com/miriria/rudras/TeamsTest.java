/*
 * Robolectric tests for a manager's team screens: team progress and targets, member removal,
 * calls, adding and assigning executives, teams and profiles, and the paging of long lists. Each
 * test signs in as manager 1. Tests seed the fake server's users, teams and responses under its
 * lock, drive the activities by clicks, and check the server state through members(), which
 * returns a copy. Confirmation dialogs are accepted with yes(), which also runs the work posted by
 * the click.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.miriria.rudras.Initial_activities.AddExecutiveActivity;
import com.miriria.rudras.Initial_activities.AssignExecutiveActivity;
import com.miriria.rudras.Initial_activities.ExecutiveProfileDetails;
import com.miriria.rudras.Initial_activities.MyExecutiveListActvity;
import com.miriria.rudras.Initial_activities.MyTeamsActivity;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Model.Survey.MyTeam_ExecutiveList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TeamsTest extends AppTestBase {

    /**
     * Copies one team's member array under the server lock, so the assertions see a snapshot
     * rather than live server data.
     */
    private JSONArray members(int team) throws Exception {
        synchronized (server) {
            return new JSONArray(server.state().getJSONArray("teams").getJSONObject(team).getJSONArray("members").toString());
        }
    }

    /**
     * Opens team 1 of survey 7 in the given mode and waits until both seeded members are listed.
     * In mode "2" the screen offers target assignment, and in mode "1" it hides it.
     */
    private TeamListActivity teamList(String mode) {
        Intent intent = new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1").putExtra("IS_SURVEY_ACT", mode);
        TeamListActivity team = launch(TeamListActivity.class, intent);
        RecyclerView list = team.findViewById(R.id.rvMemberList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return team;
    }

    /** Executives of manager 1 with ids from 900, "Executive N900" and on; in team 1 too when asked. */
    private void addExecutives(int count, boolean inTeam) throws Exception {
        synchronized (server) {
            for (int i = 0; i < count; i++) {
                // Ids run 900, 901 and so on; the mobile number is "8000000" plus the id, for
                // example 8000000900, which is ten digits.
                String id = String.valueOf(900 + i);
                server.state().getJSONArray("users").put(new JSONObject().put("id", id).put("role", "4").put("manager_id", "1")
                        .put("first_name", "Executive").put("last_name", "N" + id).put("mobile_no", "8000000" + id).put("image", ""));
                // Members added to team 1 start with a daily target of 0.
                if (inTeam) server.state().getJSONArray("teams").getJSONObject(0).getJSONArray("members")
                        .put(new JSONObject().put("user_id", id).put("daily_target", "0"));
            }
        }
    }

    private void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teamProgressShowsTheFiguresAndAssignsTargets() throws Exception {
        signIn("1", "3");
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        TeamListActivity team = teamList("2");
        // The team's survey target and its completed count come from the server, and the one
        // response submitted above shows as 1.
        assertEquals("100", text(team, R.id.tvSurveyTargetValue));
        assertEquals("1", text(team, R.id.tvSurveyCompleteTargetValue));
        assertEquals("1", ((TextView) row(team, R.id.rvMemberList, 0).findViewById(R.id.tvTotalCompletedTargetValue)).getText().toString());
        ((EditText) row(team, R.id.rvMemberList, 1).findViewById(R.id.etCount)).setText("8");
        click(team, R.id.btnAsignTarget);
        yes();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("8", members(0).getJSONObject(1).getString("daily_target"));
        assertEquals(View.GONE, teamList("1").findViewById(R.id.btnAsignTarget).getVisibility());
    }

    @Test
    public void todaysCompletedShowsOnlyTheDaysResponses() throws Exception {
        signIn("1", "3");
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        submitResponse("2", "Mohan Deshmukh", "9811122234");
        synchronized (server) {
            // Back-dating one response to a fixed past time leaves one response for today while
            // the total stays at two.
            server.state().getJSONArray("responses").getJSONObject(0).put("created_at", "2024-06-02 10:15:00");
        }
        View row = row(teamList("2"), R.id.rvMemberList, 0);
        assertEquals("1", ((TextView) row.findViewById(R.id.tvTodayCompleteTargetValue)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tvTotalCompletedTargetValue)).getText().toString());
    }

    @Test
    public void removingAMemberReloadsTheList() throws Exception {
        signIn("1", "3");
        TeamListActivity team = teamList("2");
        row(team, R.id.rvMemberList, 1).findViewById(R.id.tvRemove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming removal in the dialog reloads the list from the server, which now has one
        // member.
        dialog.findViewById(R.id.btnSubmit).performClick();
        RecyclerView list = team.findViewById(R.id.rvMemberList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, members(0).length());
    }

    @Test
    public void callingAndOpeningAMembersResponses() throws Exception {
        signIn("1", "3");
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        synchronized (server) {
            // Gives the third user a five-digit number so that calling the second row fails with a
            // toast.
            server.state().getJSONArray("users").getJSONObject(2).put("mobile_no", "12345");
        }
        TeamListActivity team = teamList("2");
        row(team, R.id.rvMemberList, 0).findViewById(R.id.ivCallCard).performClick();
        // The call goes out wrapped in a chooser, so the dial intent is read from EXTRA_INTENT.
        Intent dial = next(team).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9876500002"), dial.getData());
        row(team, R.id.rvMemberList, 1).findViewById(R.id.ivCallCard).performClick();
        assertEquals("Invalid Phone Number", ShadowToast.getTextOfLatestToast());

        // Tapping a row opens that member's responses in manager mode for user 2.
        row(team, R.id.rvMemberList, 0).performClick();
        Intent responses = next(team);
        assertEquals(ValidatorExecList.class.getName(), responses.getComponent().getClassName());
        assertEquals("1", responses.getStringExtra("isManager"));
        assertEquals("2", responses.getStringExtra("USER_ID"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addingAnExecutiveChecksTheFormAndSendsThePhoto() throws Exception {
        signIn("1", "3");
        // Granting the media permissions up front lets the image picker open without a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_AUDIO);
        AddExecutiveActivity add = launch(AddExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        EditText first = add.findViewById(R.id.add_firstN);
        EditText phone = add.findViewById(R.id.add_Phone);
        // Submitting the empty form reports the missing first name first.
        click(add, R.id.btnAddExec);
        assertEquals("Empty Field Not Allowed", first.getError());
        first.setText("Neha");
        ((EditText) add.findViewById(R.id.add_lastN)).setText("Kulkarni");
        // A number starting with 5 is rejected, and a 2015 birth date fails the 18+ check shown in
        // a snackbar.
        phone.setText("5551234567");
        ((EditText) add.findViewById(R.id.add_dob)).setText("1-JAN-2015");
        click(add, R.id.btnAddExec);
        assertEquals("Invalid Mobile Number", phone.getError());
        assertEquals("Date Of Birth Should be 18+", text(add, com.google.android.material.R.id.snackbar_text));

        phone.setText("9876500099");
        ((EditText) add.findViewById(R.id.add_dob)).setText("1-JAN-1999");
        click(add, R.id.add_image_upload);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "neha.jpg");
        Files.copy(new File("src/main/res/drawable/default_user.png").toPath(), photo.toPath());
        // Feeding the picker's result back with a cached file name shows that name in the image
        // field.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("neha.jpg", ((EditText) add.findViewById(R.id.add_image_upload)).getText().toString());
        ((android.widget.CheckBox) add.findViewById(R.id.bottomCB)).setChecked(true);
        click(add, R.id.btnAddExec);
        yes();
        waitFor(() -> {
            synchronized (server) {
                // The fake server starts with five users, so a sixth means the executive was
                // created; it is expected at index 5 with role 4, and as the team's third member.
                return server.state().optJSONArray("users").length() == 6;
            }
        });
        JSONObject added = server.state().getJSONArray("users").getJSONObject(5);
        assertEquals("4", added.getString("role"));
        assertEquals("neha.jpg", added.getString("image"));
        assertEquals(3, members(0).length());
        // After the add, another dialog is expected to be shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void assigningAnExecutiveNeedsAChoice() throws Exception {
        signIn("1", "3");
        AssignExecutiveActivity assign = launch(AssignExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        RecyclerView list = assign.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Assigning with no row chosen is refused with a dialog.
        click(assign, R.id.btnAssignExec);
        assertEquals("Select a executive before assigning.", dialogMessage());
        row(assign, R.id.rvMyExecutiveTeamList, 0).performClick();
        click(assign, R.id.btnAssignExec);
        yes();
        waitFor(() -> {
            try {
                return members(0).length() == 3;
            } catch (Exception e) {
                return false;
            }
        });
        // The single listed executive, user 5, is appended as team 1's third member.
        assertEquals("5", members(0).getJSONObject(2).getString("user_id"));
    }

    @Test
    public void myTeamsLeadToTheExecutivesAndTheirProfile() throws Exception {
        signIn("1", "3");
        MyTeamsActivity teams = launch(MyTeamsActivity.class, new Intent());
        RecyclerView list = teams.findViewById(R.id.rvMyTeam);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(teams, R.id.rvMyTeam, 0).findViewById(R.id.ivTeamNameCard).performClick();
        Intent executives = next(teams);
        assertEquals(MyExecutiveListActvity.class.getName(), executives.getComponent().getClassName());
        // The teams screen hands its members on as parcelables, so the executives screen needs no
        // server call of its own.
        ArrayList<MyTeam_ExecutiveList> members = executives.getParcelableArrayListExtra("EXECUTIVE_LIST");
        assertEquals(2, members.size());

        MyExecutiveListActvity team = launch(MyExecutiveListActvity.class, executives);
        row(team, R.id.rvMyExecutiveTeamList, 0).performClick();
        Intent profile = next(team);
        assertEquals(ExecutiveProfileDetails.class.getName(), profile.getComponent().getClassName());

        submitResponse("2", "Sunita Deshmukh", "9811122233");
        ExecutiveProfileDetails details = launch(ExecutiveProfileDetails.class, profile);
        // The profile shows first and last name joined with no space.
        assertEquals("RaviKumar", ((EditText) details.findViewById(R.id.eD_Name)).getText().toString());
        com.github.mikephil.charting.charts.BarChart chart = details.findViewById(R.id.chartConsumptionGraph);
        waitFor(() -> chart.getData() != null);
        settle();
        // Data set 1 of the chart holds the response counts; one response makes its maximum 1.
        assertEquals(1f, chart.getData().getDataSets().get(1).getYMax(), 0f);
    }

    @Test
    public void aLongTeamPagesOnceAtATimeAndAssignsTheShareItShows() throws Exception {
        signIn("1", "3");
        // Team 1 grows to 110 members, two seeded and 108 added, with a survey target of 1000.
        addExecutives(108, true);
        synchronized (server) {
            server.state().getJSONArray("teams").getJSONObject(0).put("survey_target", "1000");
        }
        TeamListActivity team = launch(TeamListActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1").putExtra("IS_SURVEY_ACT", "2"));
        RecyclerView list = team.findViewById(R.id.rvMemberList);
        // Only the first page of 50 rows loads.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // Each row is prefilled with the target's even share: 1000 divided by 110 members is 9 in
        // integer division.
        assertEquals("9", ((EditText) row(list, 2).findViewById(R.id.etCount)).getText().toString());
        click(team, R.id.btnAsignTarget);
        yes();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Assigning without edits sends the prefilled 9.
        assertEquals("9", members(0).getJSONObject(2).getString("daily_target"));

        holds(list, 50);
        // One drag at the end loads exactly one more page, 50 to 100.
        dragAtTheEnd(list);
        holds(list, 100);
    }

    /**
     * Types into the search box, then lets delayed main-looper work of up to 300 ms run so the
     * search takes effect.
     */
    private static void typeSearch(AssignExecutiveActivity assign, String text) {
        ((EditText) assign.findViewById(R.id.search_assign_exec_et)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theAssignListPagesOnceAndAFreshListStartsAtItsFirstPage() throws Exception {
        signIn("1", "3");
        // 109 unassigned executives plus the one already assignable give more than two pages of
        // 50.
        addExecutives(109, false);
        AssignExecutiveActivity assign = launch(AssignExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        RecyclerView list = assign.findViewById(R.id.rvMyExecutiveTeamList);
        holds(list, 50);
        dragAtTheEnd(list);
        holds(list, 100);

        list.scrollToPosition(0);
        row(list, 0);
        // A refresh returns the list to its first page of 50.
        assign.onRefresh();
        holds(list, 50);

        dragAtTheEnd(list);
        holds(list, 100);
        list.scrollToPosition(0);
        row(list, 0).performClick();
        click(assign, R.id.btnAssignExec);
        yes();
        // After an assignment the list reloads from its first page.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        holds(list, 50);
        // Clearing an empty search must not change the page count.
        typeSearch(assign, "");
        holds(list, 50);

        dragAtTheEnd(list);
        holds(list, 100);
        // A search narrows the list to the single matching executive; clearing it returns to the
        // first page.
        typeSearch(assign, "N950");
        holds(list, 1);

        typeSearch(assign, "");
        holds(list, 50);
        dragAtTheEnd(list);
        holds(list, 100);
        ((EditText) assign.findViewById(R.id.search_assign_exec_et)).setText("950");
        // The search icon runs the same search without waiting for typing.
        click(assign, R.id.image_view_search);
        holds(list, 1);
    }

    @Test
    public void theAssignScreenLetsGoOfItsProgressWhenTheServerIsGone() {
        signIn("1", "3");
        AssignExecutiveActivity assign = launch(AssignExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
        RecyclerView list = assign.findViewById(R.id.rvMyExecutiveTeamList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        // With the server stopped, the assignment call fails; the button must become usable again
        // and the progress bar must be hidden.
        server.stop();
        click(assign, R.id.btnAssignExec);
        yes();
        waitFor(() -> assign.findViewById(R.id.btnAssignExec).isEnabled());
        assertEquals(View.INVISIBLE, assign.findViewById(R.id.progress).getVisibility());
        // A refresh that also fails must not leave the progress bar showing.
        assign.onRefresh();
        waitFor(() -> assign.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
    }

    @Test
    public void datesAreWrittenWithEnglishMonthsWhateverTheDeviceLanguage() {
        Locale device = Locale.getDefault();
        // The locale is set to French and restored in finally, so other tests are unaffected even
        // if an assertion fails.
        Locale.setDefault(Locale.FRANCE);
        try {
            signIn("1", "3");
            AddExecutiveActivity add = launch(AddExecutiveActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("TEAM_ID", "1"));
            click(add, R.id.add_dob);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based, so 0 is January; the field must still read
            // "1-JAN-1999" under a French locale.
            picker.updateDate(1999, 0, 1);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1-JAN-1999", text(add, R.id.add_dob));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void anExecutivesWeekComesBackAfterAYearBackAndForth() throws Exception {
        signIn("1", "3");
        // Builds the member record the profile screen expects and passes it as a parcelable,
        // without the teams screen.
        JSONObject member = new JSONObject().put("id", "2").put("team_id", "1").put("member_id", "2").put("first_name", "Ravi")
                .put("last_name", "Kumar").put("email", "").put("mobile_no", "9876500002").put("image", "").put("dob", "")
                .put("address", "").put("designation", "").put("joining_date", "").put("flag", "1").put("role", "4").put("team_name", "Team North");
        yearBackAndForthKeepsTheWeek(launch(ExecutiveProfileDetails.class, new Intent().putExtra("EXECUTIVE_LIST", new MyTeam_ExecutiveList(member, ""))));
    }
}
