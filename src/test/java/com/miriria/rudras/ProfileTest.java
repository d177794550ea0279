/*
 * Checks the profile area, the screens it leads to and the push-message service, against the test
 * server. Tests sign in with an id pair, sometimes post a survey response first so counts and
 * charts have data, and launch the activity under test. They then read its views, the next started
 * intent, dialogs, the WebView's loaded address or the server's stored state. The report tests
 * steer the assembly, ward and area spinners and check which filter ids reach the chart URL. The
 * notification tests add rows to the server state to exercise paging in steps of 50, and the push
 * tests inspect what the notification manager received.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.firebase.messaging.RemoteMessage;
import com.miriria.rudras.Initial_activities.LoginActivity;
import com.miriria.rudras.Initial_activities.MySurveyActivity;
import com.miriria.rudras.Initial_activities.MyTeamsActivity;
import com.miriria.rudras.Initial_activities.NotificationActivity;
import com.miriria.rudras.Initial_activities.ProfileActivity;
import com.miriria.rudras.Initial_activities.ProfileDetailsActivity;
import com.miriria.rudras.Initial_activities.SplashActivity;
import com.miriria.rudras.Initial_activities.SurveyFilterActivity;
import com.miriria.rudras.Initial_activities.SurveyForReportActivity;
import com.miriria.rudras.Initial_activities.TeamListActivity;
import com.miriria.rudras.Notifications.MyAndroidFirebaseMsgService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.survey.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * Clicks a view and returns the class name of the activity that click started, so each row's
     * target fits in one assertion.
     */
    private String opened(Activity from, int id) {
        click(from, id);
        return next(from).getComponent().getClassName();
    }

    @Test
    public void theProfileHubShowsEachRoleItsRows() {
        signIn("1", "3");
        // The first name is saved before launch so the name label can be checked against it.
        PrefUtils.saveString(app, "first_name", "Meera");
        ProfileActivity manager = launch(ProfileActivity.class, new Intent());
        assertEquals("Meera", text(manager, R.id.tv_NAME));
        // The team row shows for this sign-in; the later sign-ins hide it, and the "4","5" sign-in
        // also hides My Survey.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_Team).getVisibility());
        assertEquals(ProfileDetailsActivity.class.getName(), opened(manager, R.id.ll_Profile));
        assertEquals(MySurveyActivity.class.getName(), opened(manager, R.id.ll_MySurvey));
        assertEquals(NotificationActivity.class.getName(), opened(manager, R.id.ll_Notification));
        assertEquals(MyTeamsActivity.class.getName(), opened(manager, R.id.tvMyTeams));

        signIn("2", "4");
        assertEquals(View.GONE, launch(ProfileActivity.class, new Intent()).findViewById(R.id.ll_Team).getVisibility());
        signIn("4", "5");
        ProfileActivity validator = launch(ProfileActivity.class, new Intent());
        assertEquals(View.GONE, validator.findViewById(R.id.ll_MySurvey).getVisibility());
        // The validator's profile window also carries FLAG_SECURE, which keeps its content out of
        // screenshots.
        assertTrue((validator.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void logoutAsksThenClearsTheUser() {
        signIn("2", "4");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        click(profile, R.id.ivLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirmation queued before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(profile).getComponent().getClassName());
        // After logout the stored id is empty.
        assertEquals("", PrefUtils.getString(app, "id"));
    }

    @Test
    public void profileDetailsChartFollowsTheArrowsAndSubmitSavesFieldsAndPhoto() throws Exception {
        signIn("2", "4");
        // One response gives the current week's chart something to count.
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        ProfileDetailsActivity details = launch(ProfileDetailsActivity.class, new Intent());
        BarChart chart = details.findViewById(R.id.chartConsumptionGraph);
        waitFor(() -> chart.getData() != null);
        settle();
        // The weekly view has seven entries; the second data set peaks at 1 after the single
        // response.
        assertEquals(7, chart.getData().getDataSets().get(0).getEntries().size());
        assertEquals(7f, chart.getData().getDataSets().get(0).getYMax(), 0f);
        assertEquals(1f, chart.getData().getDataSets().get(1).getYMax(), 0f);
        String week = text(details, R.id.tv_dateYearMonthDaily);
        // The back arrow moves the period label, and in that earlier period the second data set
        // drops to 0.
        click(details, R.id.iv_before);
        assertNotEquals(week, text(details, R.id.tv_dateYearMonthDaily));
        settle();
        assertEquals(0f, chart.getData().getDataSets().get(1).getYMax(), 0f);
        // Spinner position 2 switches the chart to a view with twelve entries.
        select(details.findViewById(R.id.spinnerSelection), 2);
        waitFor(() -> chart.getData().getDataSets().get(0).getEntries().size() == 12);

        details.findViewById(R.id.iv_profile_image).performClick();
        // The photo picker is started for a result; the test answers it with the URI of a
        // three-byte file in the cache directory.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "me.jpg");
        Files.write(photo.toPath(), new byte[]{9, 9, 9});
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) details.findViewById(R.id.eD_Name)).setText("Ravindra");
        click(details, R.id.btn_submit);
        // The submit completes later, so the test waits for the saved first name to change.
        waitFor(() -> PrefUtils.getString(app, "first_name").equals("Ravindra"));
        assertEquals("Ravindra", text(details, R.id.tv_NAME));
        // The server must hold the new name and an uploaded image whose name begins with "photo_",
        // and the stored local image value must end with that name.
        JSONObject user = server.state().getJSONArray("users").getJSONObject(1);
        assertEquals("Ravindra", user.getString("first_name"));
        assertTrue(PrefUtils.getString(app, "image").endsWith(user.getString("image")));
        assertTrue(user.getString("image").startsWith("photo_"));
    }

    @Test
    public void weeklyComesBackToThisWeekAfterAYearBackAndForth() {
        signIn("2", "4");
        // Runs the shared year back-and-forth check on a freshly launched details screen.
        yearBackAndForthKeepsTheWeek(launch(ProfileDetailsActivity.class, new Intent()));
    }


    @Test
    public void mySurveysShowResponseCountsAndOpenTheTeamInViewMode() throws Exception {
        signIn("1", "3");
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        MySurveyActivity surveys = launch(MySurveyActivity.class, new Intent());
        RecyclerView list = surveys.findViewById(R.id.rv_MysurveyList);
        waitFor(() -> list.getAdapter() != null);
        View row = row(surveys, R.id.rv_MysurveyList, 0);
        // The response column counts the one response submitted above.
        assertEquals("1", ((android.widget.TextView) row.findViewById(R.id.tv_Response)).getText().toString());
        row.findViewById(R.id.rl_my_survey_list).performClick();
        Intent team = next(surveys);
        assertEquals(TeamListActivity.class.getName(), team.getComponent().getClassName());
        // The team list opens with IS_SURVEY_ACT "1", whereas the error-status test opens it with
        // "2" to reach its remove buttons.
        assertEquals("1", team.getStringExtra("IS_SURVEY_ACT"));
    }

    @Test
    public void theReportNarrowsItsFiltersAndLoadsTheChartPage() throws Exception {
        signIn("1", "3");
        submitResponse("2", "Sunita Deshmukh", "9811122233");
        SurveyForReportActivity report = launch(SurveyForReportActivity.class, new Intent());
        RecyclerView list = report.findViewById(R.id.rv_MysurveyList);
        waitFor(() -> list.getAdapter() != null);
        row(report, R.id.rv_MysurveyList, 0).findViewById(R.id.rl_my_survey_list).performClick();
        Intent intent = next(report);
        assertEquals(SurveyFilterActivity.class.getName(), intent.getComponent().getClassName());

        // The filter screen is launched by hand with the intent the report list produced, since
        // Robolectric only records a started activity and does not run it.
        SurveyFilterActivity filter = launch(SurveyFilterActivity.class, intent);
        Spinner assembly = filter.findViewById(R.id.spinner_assembly);
        // Three assembly entries are expected; picking index 1 fills the ward spinner with three,
        // and picking a ward fills the area spinner with two.
        waitFor(() -> assembly.getAdapter() != null && assembly.getAdapter().getCount() == 3);
        select(assembly, 1);
        Spinner ward = filter.findViewById(R.id.spinner_ward);
        assertEquals(3, ward.getAdapter().getCount());
        select(ward, 1);
        assertEquals(2, ((Spinner) filter.findViewById(R.id.spinner_area)).getAdapter().getCount());
        click(filter, R.id.btn_Search);
        // The search loads the chart page into the WebView; its address starts with the chart path
        // and survey id 7, and it carries the ids of the chosen assembly and ward.
        String url = shadowOf((WebView) filter.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.url() + "app_manger_survey_summery_chart_list?survey_id=7&"));
        assertTrue(url.contains("assembly_id=12&ward_id=4"));
    }

    @Test
    public void anotherAssemblyDropsTheWardAndAreaFromTheReport() {
        signIn("1", "3");
        SurveyFilterActivity filter = launch(SurveyFilterActivity.class, new Intent().putExtra("SURVEY_ID", "7").putExtra("SURVEY_NAME", "Citizen Services Survey"));
        Spinner assembly = filter.findViewById(R.id.spinner_assembly);
        waitFor(() -> assembly.getAdapter() != null && assembly.getAdapter().getCount() == 3);
        select(assembly, 1);
        select(filter.findViewById(R.id.spinner_ward), 1);
        select(filter.findViewById(R.id.spinner_area), 1);
        // Returning the assembly spinner to position 0 clears the ward and area choices too, so
        // all three ids go out empty.
        select(assembly, 0);
        click(filter, R.id.btn_Search);
        assertTrue(shadowOf((WebView) filter.findViewById(R.id.web)).getLastLoadedUrl().contains("assembly_id=&ward_id=&area_id=&"));
    }

    @Test
    public void notificationsFollowThePeriodAndPage() throws Exception {
        signIn("2", "4");
        NotificationActivity notifications = launch(NotificationActivity.class, new Intent());
        RecyclerView list = notifications.findViewById(R.id.recyclerViewNotifn);
        // This user has one notification in the default period, and period position 2 must show at
        // least two.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        settle();
        select(notifications.findViewById(R.id.spinnerSelection), 2);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);

        // Sixty same-day reminders for user "3" push that user past one page of 50.
        synchronized (server) {
            for (int i = 0; i < 60; i++) {
                server.state().getJSONArray("notifications").put(new JSONObject().put("user_id", "3")
                        .put("title", "Reminder " + i).put("message", "Daily reminder").put("days_ago", 0));
            }
        }
        signIn("3", "4");
        NotificationActivity many = launch(NotificationActivity.class, new Intent());
        RecyclerView manyList = many.findViewById(R.id.recyclerViewNotifn);
        // The first page holds exactly 50, and scrolling must then bring the list to 60.
        waitFor(() -> manyList.getAdapter() != null && manyList.getAdapter().getItemCount() == 50);
        scrollUntil(manyList, 60);

        signIn("5", "4");
        launch(NotificationActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // A sign-in with no notifications gets a dialog saying "Data Not Found." instead of a
        // list.
        assertEquals("Data Not Found.", dialogMessage());
    }

    @Test
    public void aPushWithATitlePostsANotificationThatOpensTheApp() {
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // A message with a title posts one notification whose tap intent opens the splash screen.
        service.onMessageReceived(new RemoteMessage.Builder("rudras@fcm").addData("title", "New survey").build());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // A message without a title posts nothing new, yet both messages send the INTENT_FILTER
        // broadcast, two in all.
        service.onMessageReceived(new RemoteMessage.Builder("rudras@fcm").addData("body", "no title").build());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        long broadcasts = shadowOf(app).getBroadcastIntents().stream().filter(i -> "INTENT_FILTER".equals(i.getAction())).count();
        assertEquals(2, broadcasts);
    }

    @Test
    public void theReportSearchGoesUnfilteredBeforeItsFiltersAndDropsAnAreaWithItsWard() {
        signIn("1", "3");
        Intent survey = new Intent().putExtra("SURVEY_ID", "7").putExtra("SURVEY_NAME", "Citizen Services Survey");
        // With the address pointing at an unserved path the spinner loads fail, so the first
        // search runs with nothing chosen and every filter id empty.
        System.setProperty("rudras.server", server.url() + "gone/");
        SurveyFilterActivity early = launch(SurveyFilterActivity.class, survey);
        settle();
        click(early, R.id.btn_Search);
        assertTrue(shadowOf((WebView) early.findViewById(R.id.web)).getLastLoadedUrl().contains("executive_id=&assembly_id=&ward_id=&area_id=&caste="));

        // With the address restored, choosing a ward and an area and then going back to ward 0
        // must drop the area id along with the ward, leaving only the assembly id.
        System.setProperty("rudras.server", server.url());
        SurveyFilterActivity filter = launch(SurveyFilterActivity.class, survey);
        Spinner assembly = filter.findViewById(R.id.spinner_assembly);
        waitFor(() -> assembly.getAdapter() != null && assembly.getAdapter().getCount() == 3);
        select(assembly, 1);
        select(filter.findViewById(R.id.spinner_ward), 1);
        select(filter.findViewById(R.id.spinner_area), 1);
        select(filter.findViewById(R.id.spinner_ward), 0);
        click(filter, R.id.btn_Search);
        assertTrue(shadowOf((WebView) filter.findViewById(R.id.web)).getLastLoadedUrl().contains("assembly_id=12&ward_id=&area_id=&"));
    }

    @Test
    public void notificationsAskForOnePageAtATime() throws Exception {
        // 110 extra reminders leave more than two pages of 50, so a load that fetched everything
        // would show more than 100 items.
        synchronized (server) {
            for (int i = 0; i < 110; i++) {
                server.state().getJSONArray("notifications").put(new JSONObject().put("user_id", "3")
                        .put("title", "Reminder " + i).put("message", "Daily reminder").put("days_ago", 0));
            }
        }
        signIn("3", "4");
        ActivityController<NotificationActivity> controller =
                Robolectric.buildActivity(NotificationActivity.class, new Intent()).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewNotifn);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // Pausing and resuming must neither reload nor append, so the list still holds 50.
        controller.pause().resume();
        holds(list, 50);
        // Dragging at the end of the list must add exactly one more page, bringing it to 100.
        dragAtTheEnd(list);
        holds(list, 100);
    }

    @Test
    public void aPushWithAnImageShowsItAsAPicture() {
        MyAndroidFirebaseMsgService service = Robolectric.setupService(MyAndroidFirebaseMsgService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        service.onMessageReceived(new RemoteMessage.Builder("rudras@fcm").addData("title", "New survey")
                .addData("image", server.url() + "uploads/banner.png").build());
        // An image URL in the message data switches the notification to the big-picture style.
        assertEquals("android.app.Notification$BigPictureStyle",
                shadowOf(manager).getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEMPLATE));
    }
}
