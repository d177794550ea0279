/*
 * Asks the system connectivity service for the active network, returns whether one exists and logs
 * its state.
 */
package app.survey.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InternetChecker {

    private static final String TAG = "a";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is the false
        // branch below.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.isConnected())
                Log.d(TAG, " internet connection available...");
            else
                Log.d(TAG, " internet connection");
            return true;
        } else {
            Log.d(TAG, "no internet connection");
            return false;
        }
    }

}
