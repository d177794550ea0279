/*
 * Stand-in server (see StandInServer): profile update, the target-against-completed bar chart,
 * my surveys, the report filters and summary page, and notifications.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProfileEndpoints {
    static final int NOTIFICATION_PAGE = 50;

    private ProfileEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("app_update_profile", r -> updateProfile(s, r));
        s.on("app_profile_bar_chart_list", r -> barChart(s, r));
        s.on("app_mysurveys_list", r -> mySurveys(s, r.get("user_id")));
        s.on("app_filter_survey_master_list", r -> filterMaster(s, r.get("user_id"), r.get("survey_id")));
        s.on("app_manger_survey_summery_chart_list", r -> summaryPage(s, r));
        s.on("app_notification_list", r -> notifications(s, r));
    }

    private static JSONObject updateProfile(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject user = s.user(r.get("user_id"));
        if (user == null) return StandInServer.fail("Unknown user");
        for (String key : new String[]{"first_name", "last_name", "email", "dob", "address", "designation", "joining_date"}) {
            if (r.fields.containsKey(key)) user.put(key, r.get(key));
        }
        for (Map.Entry<String, byte[]> photo : r.files.entrySet()) {
            s.uploads.put("uploads/profile/" + photo.getKey(), photo.getValue());
            user.put("image", photo.getKey());
        }
        return StandInServer.ok("Profile updated successfully.").put("user_profile_path", s.profilePath())
                .put("user_data", new JSONArray().put(SignInEndpoints.userData(user)));
    }

    /** The user's daily target: their own in each team, or for a manager all members' together. */
    static int dailyTarget(StandInServer s, String userId) throws JSONException {
        int target = 0;
        for (JSONObject team : s.teamsOf(userId)) {
            for (JSONObject member : StandInServer.list(team, "members")) {
                if (team.getString("manager_id").equals(userId) || member.getString("user_id").equals(userId)) {
                    target += Integer.parseInt(member.optString("daily_target", "0"));
                }
            }
        }
        return target;
    }

    static int completed(StandInServer s, JSONObject user, String fromDay, String toDay) throws JSONException {
        int count = 0;
        for (JSONObject response : s.responses()) {
            String day = response.getString("created_at").substring(0, 10);
            if (day.compareTo(fromDay) >= 0 && day.compareTo(toDay) <= 0 && !user.getString("role").equals("5")
                    && SurveyEndpoints.countsFor(s, user, response)) count++;
        }
        return count;
    }

    /** Days for type "1", weeks for "3", months for "2", each with its target and completed count. */
    private static JSONObject barChart(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject user = s.user(r.get("user_id"));
        if (user == null) return StandInServer.fail("Unknown user");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try {
            from.setTime(day.parse(r.get("from_date")));
            to.setTime(day.parse(r.get("to_date")));
        } catch (ParseException e) {
            return StandInServer.fail("Bad date range");
        }
        int field = r.get("type").equals("2") ? Calendar.MONTH : Calendar.DAY_OF_YEAR;
        int step = r.get("type").equals("3") ? 7 : 1;
        int daily = dailyTarget(s, user.getString("id"));
        JSONArray data = new JSONArray();
        int index = 1;
        while (!from.after(to)) {
            Calendar end = (Calendar) from.clone();
            end.add(field, step);
            end.add(Calendar.DAY_OF_YEAR, -1);
            if (end.after(to)) end = (Calendar) to.clone();
            int days = (int) ((end.getTimeInMillis() - from.getTimeInMillis()) / 86400000L) + 1;
            String name = r.get("type").equals("1") ? new SimpleDateFormat("EEE", Locale.ENGLISH).format(from.getTime())
                    : r.get("type").equals("2") ? new SimpleDateFormat("MMM", Locale.ENGLISH).format(from.getTime()) : "Week " + index;
            data.put(new JSONObject().put("name", name).put("target", String.valueOf(daily * days))
                    .put("completed", String.valueOf(completed(s, user, day.format(from.getTime()), day.format(end.getTime())))));
            from = end;
            from.add(Calendar.DAY_OF_YEAR, 1);
            index++;
        }
        return StandInServer.ok("").put("data", data);
    }

    private static JSONObject mySurveys(StandInServer s, String userId) throws JSONException {
        JSONObject user = s.user(userId);
        JSONArray surveys = new JSONArray();
        for (JSONObject[] pair : SurveyEndpoints.surveysOf(s, userId)) {
            JSONObject survey = pair[0];
            int responses = 0;
            for (JSONObject response : s.responses()) {
                if (response.getString("survey_id").equals(survey.getString("id")) && SurveyEndpoints.countsFor(s, user, response)) responses++;
            }
            JSONObject item = new JSONObject().put("id", survey.getString("id")).put("survey_title", survey.getString("survey_title"))
                    .put("language_id", survey.getJSONArray("languages").getJSONObject(0).getString("id"))
                    .put("survey_description", survey.getString("survey_description"))
                    .put("is_all_question_compulsory", survey.getString("is_all_question_compulsory"))
                    .put("is_start_stop", survey.getString("is_start_stop")).put("status", survey.getString("status"))
                    .put("created_at", survey.getString("created_at"))
                    .put("no_of_question", SurveyEndpoints.definition(s, survey).getString("no_of_question"))
                    .put("no_of_response", String.valueOf(responses));
            for (String flag : new String[]{"is_auto_save_answer_with_progress", "is_default_section", "is_presentation_show_progress",
                    "is_submission_show_answered_and_unanswered_question", "is_submission_show_summary_form", "is_responder_send_copy",
                    "is_restrict_for_anyone", "is_restrict_allow_specific_emailid", "is_restrict_allow_specific_mobile_number",
                    "is_restrict_limit_to_one_response", "is_restrict_within_accept_response_date_time"}) {
                item.put(flag, flag.equals("is_default_section") ? "1" : "0");
            }
            surveys.put(item);
        }
        return StandInServer.ok("").put("surveys", surveys);
    }

    private static JSONObject filterMaster(StandInServer s, String userId, String surveyId) throws JSONException {
        JSONArray castes = new JSONArray();
        for (JSONObject caste : StandInServer.list(s.state, "castes")) {
            castes.put(new JSONObject(caste.toString()).put("survey_id", surveyId).put("created_on", StandInServer.now()));
        }
        JSONArray executives = new JSONArray();
        for (JSONObject team : s.teamsOf(userId)) {
            if (!team.getString("survey_id").equals(surveyId)) continue;
            for (JSONObject member : StandInServer.list(team, "members")) {
                JSONObject user = s.user(member.getString("user_id"));
                executives.put(new JSONObject().put("id", user.getString("id")).put("user_id", user.getString("id"))
                        .put("team_id", team.getString("id")).put("survey_id", surveyId).put("executive_name", s.fullName(user))
                        .put("first_name", user.getString("first_name")).put("last_name", user.getString("last_name")).put("is_active", "1"));
            }
        }
        Map<String, JSONObject> assemblies = new LinkedHashMap<>();
        Map<String, JSONObject> wards = new LinkedHashMap<>();
        JSONArray areas = new JSONArray();
        for (JSONObject area : StandInServer.list(s.state, "areas")) {
            assemblies.put(area.getString("assembly_id"), level(area, "assembly"));
            wards.put(area.getString("ward_id"), level(area, "ward").put("assembly_id", area.getString("assembly_id")));
            areas.put(level(area, "area").put("assembly_id", area.getString("assembly_id")).put("ward_id", area.getString("ward_id")));
        }
        return StandInServer.ok("").put("cast_list", castes).put("executive_list", executives)
                .put("assembly_list", new JSONArray(assemblies.values())).put("ward_list", new JSONArray(wards.values())).put("area_list", areas);
    }

    private static JSONObject level(JSONObject area, String level) throws JSONException {
        return new JSONObject().put(level + "_id", area.getString(level + "_id")).put(level + "_name", area.getString(level + "_name"))
                .put("state_id", area.getString("state_id")).put("district_id", area.getString("district_id"))
                .put("loksabha_id", area.getString("loksabha_id"));
    }

    /** An HTML page: how many responses match the filters, and how often each answer was given. */
    private static String summaryPage(StandInServer s, StandInServer.Request r) throws JSONException {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject response : s.responses()) {
            if (response.getString("survey_id").equals(r.get("survey_id"))
                    && matches(r.get("executive_id"), response.getString("user_id")) && matches(r.get("assembly_id"), response.getString("assembly_id"))
                    && matches(r.get("ward_id"), response.getString("ward_id")) && matches(r.get("area_id"), response.getString("area_id"))
                    && matches(r.get("caste"), response.getString("caste"))) matching.add(response);
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject response : matching) {
            JSONArray answers = new JSONArray(response.getString("answer"));
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                String key = "Question " + answer.getString("q_id") + ": " + answer.get("answer");
                counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h3>Responses: " + matching.size() + "</h3>");
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            html.append("<div>").append(count.getKey().replace("<", "&lt;")).append(" <span style=\"display:inline-block;background:#1976D2;height:10px;width:")
                    .append(count.getValue() * 20).append("px\"></span> ").append(count.getValue()).append("</div>");
        }
        return html.append("</body></html>").toString();
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** The user's notifications of the last 7 ("1"), 30 ("3") or 365 ("2") days, newest first, 50 a page. */
    private static JSONObject notifications(StandInServer s, StandInServer.Request r) throws JSONException {
        int days = r.get("type").equals("2") ? 365 : r.get("type").equals("3") ? 30 : 7;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject notification : StandInServer.list(s.state, "notifications")) {
            if (notification.getString("user_id").equals(r.get("user_id")) && notification.getInt("days_ago") < days) found.add(notification);
        }
        found.sort((a, b) -> Integer.compare(a.optInt("days_ago"), b.optInt("days_ago")));
        if (found.isEmpty()) return StandInServer.fail("No notifications.");
        JSONArray data = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (JSONObject notification : r.pageOf(found, NOTIFICATION_PAGE)) {
            data.put(new JSONObject().put("title", notification.getString("title")).put("message", notification.getString("message"))
                    .put("created_on", format.format(new Date(System.currentTimeMillis() - notification.getInt("days_ago") * 86400000L))));
        }
        return StandInServer.ok("").put("remaining", r.remaining(found, NOTIFICATION_PAGE)).put("data", data);
    }
}
