/*
 * Shared base of the signed-in screens. It turns a failed server call into a warning dialog,
 * choosing the title and message by exception type.
 */
package com.miriria.rudras.Initial_activities;

import android.accounts.NetworkErrorException;

import com.miriria.rudras.HelperMethod.UtilityRuntimePermission;
import com.miriria.rudras.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import app.survey.util.AppUtils;

public abstract class BaseActivity extends UtilityRuntimePermission {

    /** Tells the user why a request to the server failed. */
    protected void showFailure(Throwable t) {
        // Order matters here. ConnectException and SocketTimeoutException are both IOExceptions,
        // so they must be tested before the plain IOException branch, which would otherwise catch
        // them with the generic network message.
        if (t instanceof NetworkErrorException) {
            AppUtils.warnUser(this, "Network Error", getString(R.string.error_network), true);
        } else if (t instanceof ConnectException) {
            AppUtils.warnUser(this, "No Connection Error", getString(R.string.error_connection), true);
        } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
            AppUtils.warnUser(this, "Timeout Error", getString(R.string.error_timeout), true);
        } else if (t instanceof IOException) {
            AppUtils.warnUser(this, "Connection Error", getString(R.string.error_network), true);
        } else {
            // Any other throwable gets the generic message.
            AppUtils.warnUser(this, "Unknown Error", getString(R.string.error_something_wrong), true);
        }
    }
}
