package com.miriria.rudras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.survey.network.RetrofitClient;
import app.survey.util.PrefUtils;
import com.miriria.rudras.Constant.Interface;
import com.miriria.rudras.Initial_activities.DashboardActivity;
import server.StandInServer;

/** Starts the stand-in server for each test and points the app at it. */
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/seed.json"));
        System.setProperty("rudras.server", server.url());
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.miriria.rudras.firebaseinitprovider");
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Picks an item as a tap does: the listener hears of it on the next layout. */
    public static void select(android.widget.Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Lets the requests in flight come back. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Signs the user in and opens the dashboard once it lists their two surveys. */
    protected DashboardActivity dashboard(String id, String role) {
        signIn(id, role);
        DashboardActivity dashboard = launch(DashboardActivity.class, new Intent());
        RecyclerView list = dashboard.findViewById(R.id.rv_survey_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return dashboard;
    }

    /** Scrolls to the list's end, as a user does to load the next page, until it holds count rows. */
    public static void scrollUntil(RecyclerView list, int count) {
        settle();
        waitFor(() -> {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == count;
        });
    }

    /** At the list's end, a drag that is then cancelled, before any page comes back: two scroll state changes. */
    public static void dragAtTheEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        row(list, list.getAdapter().getItemCount() - 1);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_CANCEL, 100, 300, 0));
    }

    /** Waits until the list holds count rows, then checks that no more come. */
    public static void holds(RecyclerView list, int count) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        settle();
        org.junit.Assert.assertEquals(count, list.getAdapter().getItemCount());
    }

    protected void signIn(String id, String role) {
        PrefUtils.saveString(app, "id", id);
        PrefUtils.saveString(app, "role", role);
        PrefUtils.saveString(app, "first_name", "Tester");
        PrefUtils.saveString(app, "USER_IS_LOGIN", "true");
    }

    /** A response taken by the given user for survey 7, in area 9, sent as the app sends one. */
    protected void submitResponse(String userId, String name, String phone) throws Exception {
        okhttp3.MediaType text = okhttp3.MediaType.parse("text/plain");
        String[] values = {userId, "1", "7", name, "", "", phone, "OBC", "English", "Male", "26-39", "18.5", "73.8", "Pune",
                "1", "2", "3", "12", "4", "9", "2", "test device", "[{\"q_id\":\"101\",\"q_type_id\":\"2\",\"answer\":[\"1\"]}]"};
        okhttp3.RequestBody[] parts = new okhttp3.RequestBody[values.length];
        for (int i = 0; i < values.length; i++) parts[i] = okhttp3.RequestBody.create(text, values[i]);
        RetrofitClient.getClient(server.url()).create(Interface.class)
                .POSTSubmitCall(parts[0], parts[1], parts[2], parts[3], parts[4], parts[5], parts[6], parts[7], parts[8], parts[9],
                        parts[10], parts[11], parts[12], parts[13], parts[14], parts[15], parts[16], parts[17], parts[18], parts[19],
                        parts[20], parts[21], parts[22], null).execute();
    }

    /** The next screen the given one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row n of the list, laid out as a screen of 480 pixels' width would show it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity activity, int listId, int position) {
        return row((RecyclerView) activity.findViewById(listId), position);
    }

    /** In the yearly view a year back and forth; the weekly view then shows the week it showed first. */
    public static void yearBackAndForthKeepsTheWeek(Activity details) {
        String week = text(details, R.id.tv_dateYearMonthDaily);
        select(details.findViewById(R.id.spinnerSelection), 2);
        click(details, R.id.iv_before);
        click(details, R.id.iv_after);
        select(details.findViewById(R.id.spinnerSelection), 0);
        org.junit.Assert.assertEquals(week, text(details, R.id.tv_dateYearMonthDaily));
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
