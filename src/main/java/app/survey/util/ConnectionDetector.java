/*
 * Keeps one shared instance, created lazily, that holds the context from the first getInstance
 * call; later calls return that instance and ignore their context argument.
 */
package app.survey.util;

import android.content.Context;
import android.util.Log;

public class ConnectionDetector {

    private Context context;
    private static ConnectionDetector instance;

    private ConnectionDetector(Context context) {
        Log.d("karan", "ConnectionDetector: ");
        this.context = context;
    }
    public static ConnectionDetector getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionDetector(context);
        }
        return instance;
    }

}
