/*
 * Reads and writes string values in one private SharedPreferences file, opened by name through the
 * given Context on every call. Writes go through apply, so they are queued rather than awaited.
 */
package app.survey.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's values. A missing key reads as "". */
public class PrefUtils {
    private static final String PREFS_NAME = "rudras_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
