/*
 * Drives the sign-in screens through AppTestBase's launch, click, next, waitFor and signIn
 * helpers, against the server object it provides. The splash screen routes to login or dashboard
 * and first announces a newer server app_version. Login checks the number, then asks the server
 * for an OTP for the chosen role. The OTP screen checks the code, saves id, role, login flag and
 * image in PrefUtils, and leaves a notification token on the server's user record. Server replies
 * arrive after the click, so the tests poll with waitFor before asserting on toasts, dialogs or
 * started activities.
 */
package com.miriria.rudras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.miriria.rudras.Initial_activities.DashboardActivity;
import com.miriria.rudras.Initial_activities.LoginActivity;
import com.miriria.rudras.Initial_activities.SplashActivity;
import com.miriria.rudras.Initial_activities.VerifyOtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.survey.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Test
    public void startOpensLoginForNewUserAndDashboardWhenSignedIn() {
        // A fresh start with nothing saved must end at LoginActivity.
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor(() -> splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());

        // After signIn with id "2" and role "4", a new splash must go straight to the dashboard.
        signIn("2", "4");
        SplashActivity again = launch(SplashActivity.class, new Intent());
        waitFor(() -> again.isFinishing());
        assertEquals(DashboardActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void loginSendsOtpAndOpensVerification() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText mobile = login.findViewById(R.id.et_mobile_no);
        ((Spinner) login.findViewById(R.id.spinner_roles)).setSelection(1);
        mobile.setText("9876500001");
        click(login, R.id.btn_Login);
        // The server must have issued an OTP for the number before the toast and the next activity
        // are checked.
        waitFor(() -> server.otpFor("9876500001") != null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Intent otp = next(login);
        assertEquals(VerifyOtpActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876500001", otp.getStringExtra("mobile_no"));
        assertEquals("3", otp.getStringExtra("role_id"));
    }

    @Test
    public void loginRefusesEmptyMalformedAndUnknownNumbers() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        EditText mobile = login.findViewById(R.id.et_mobile_no);
        // The three checks run in order. An empty field fails first, then the five-digit "12345"
        // fails the format check. The well-formed third number is unknown to the server for the
        // role, so the server's message is toasted and no screen opens.
        click(login, R.id.btn_Login);
        assertEquals("Empty Field Not Allowed", mobile.getError());
        mobile.setText("12345");
        click(login, R.id.btn_Login);
        assertEquals("Invalid Mobile Number", mobile.getError());

        mobile.setText("9123456789");
        click(login, R.id.btn_Login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is not registered for the selected role.", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
    }

    /**
     * Opens verification as login would, for number 9876500002 with role "4".
     */
    private VerifyOtpActivity otpScreen() {
        Intent intent = new Intent().putExtra("mobile_no", "9876500002").putExtra("role_id", "4");
        return launch(VerifyOtpActivity.class, intent);
    }

    @Test
    public void rightOtpSignsInWithTokenNoneAndOpensDashboard() throws Exception {
        VerifyOtpActivity verify = otpScreen();
        // Resend is tapped first so that the server holds an OTP, which the test reads back and
        // types in.
        click(verify, R.id.tv_resendCode);
        waitFor(() -> server.otpFor("9876500002") != null);
        ((EditText) verify.findViewById(R.id.et_verificationcode)).setText(server.otpFor("9876500002"));
        click(verify, R.id.btn_Verify);
        waitFor(verify::isFinishing);
        assertEquals(DashboardActivity.class.getName(), next(verify).getComponent().getClassName());
        // The saved image is the server's base url joined to the profile path, showing the screen
        // prefixes relative paths with the server url.
        assertEquals("2", PrefUtils.getString(app, "id"));
        assertEquals("4", PrefUtils.getString(app, "role"));
        assertEquals("true", PrefUtils.getString(app, "USER_IS_LOGIN"));
        assertEquals(server.url() + "uploads/profile/ravi.png", PrefUtils.getString(app, "image"));
        // The second user record in the server state must now carry the literal token "None".
        assertEquals("None", server.state().getJSONArray("users").getJSONObject(1).getString("notification_token"));
    }

    @Test
    public void wrongOrEmptyOtpIsRefused() {
        VerifyOtpActivity verify = otpScreen();
        EditText otp = verify.findViewById(R.id.et_verificationcode);
        click(verify, R.id.btn_Verify);
        assertEquals("Empty Field Not Allowed", otp.getError());
        // "0000" is well formed but refused by the server, and PrefUtils must still read back an
        // empty login flag.
        otp.setText("0000");
        click(verify, R.id.btn_Verify);
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefUtils.getString(app, "USER_IS_LOGIN"));
    }

    @Test
    public void resendStartsTheCountdownAndHidesItAfterAMinute() {
        VerifyOtpActivity verify = otpScreen();
        click(verify, R.id.tv_resendCode);
        // The countdown label becomes visible with text starting " in :" once resend begins.
        waitFor(() -> verify.findViewById(R.id.tv_OTPResend).getVisibility() == android.view.View.VISIBLE
                && text(verify, R.id.tv_OTPResend).startsWith(" in :"));
        String first = server.otpFor("9876500002");
        // A second tap during the countdown must not make the server issue a different code.
        click(verify, R.id.tv_resendCode);
        assertEquals(first, server.otpFor("9876500002"));
        // Idling the main looper for 61 seconds moves its clock past the one-minute countdown,
        // after which the label must be gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(android.view.View.GONE, verify.findViewById(R.id.tv_OTPResend).getVisibility());
    }

    @Test
    public void newerServerVersionIsAnnouncedBeforeContinuing() throws Exception {
        // With server app_version "2", the splash shows a dialog first and continues to login only
        // after its positive button is pressed.
        server.state().put("app_version", "2");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
