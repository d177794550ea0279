package app.survey.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Keeps the survey screens that are running, without holding them in memory. */
public class SurveyRegistry {
    private static final SurveyRegistry instance = new SurveyRegistry();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static SurveyRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
