/*
 * Passes the server's url to the app through the rudras.server system property, then follows
 * activity starts until a screen stays put. Each launched screen gets up to 100 rounds of
 * main-looper idling, each followed by a 20 ms sleep (about two seconds), to start another
 * activity. The last screen reached is dumped by a recursive walk of its visible views.
 */
package com.miriria.rudras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StandInServer;

/**
 * The start command's host (README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, starts each screen the app asks for in turn, and prints the last
 * screen's texts. Not a test: the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server.port system property picks the port, defaulting to 8085.
        StandInServer server = StandInServer.start(Integer.getInteger("server.port", 8085), new File("stubs/seed.json"));
        System.setProperty("rudras.server", server.url());
        System.out.println("Stand-in server at " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Sets up the Firebase init content provider under its manifest authority, the package
        // name plus ".firebaseinitprovider", before any screen starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            // Cleared so that the inner loop waits for a start made by this screen only.
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                ShadowLooper.idleMainLooper();
                intent = shadowOf(screen).getNextStartedActivity();
                // The sleep gives other threads time to post their results to the main looper
                // before the next idle.
                Thread.sleep(20);
            }
        }
        System.out.println("The screen shows:");
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Skips hidden views and their subtrees. It labels EditText lines "field" and clickable text
     * "button", prints a spinner's selected item, and recurses into groups.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            // Empty text falls back to the hint in brackets, so an empty field with a hint still
            // appears.
            if (shown.isEmpty() && text.getHint() != null) shown = "[" + text.getHint() + "]";
            if (!shown.isEmpty()) System.out.println("  " + (view instanceof EditText ? "field " : view.isClickable() ? "button " : "") + shown);
        } else if (view instanceof android.widget.Spinner && ((android.widget.Spinner) view).getSelectedItem() != null) {
            System.out.println("  choice " + ((android.widget.Spinner) view).getSelectedItem());
            // Stops here so that the spinner's child views are not walked and the selected item is
            // not printed twice.
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
