/*
 * Stand-in server (see StandInServer): survey lists with the whole survey definition, the
 * start/stop check, and responses submitted online or synced from the offline queue.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SurveyEndpoints {
    static final String[] RESPONSE_FIELDS = {"language_id", "survey_id", "name", "email", "location", "phone", "caste",
            "mother_tongue", "gender", "age", "latitude", "longitude", "state_id", "district_id", "loksabha_id",
            "assembly_id", "ward_id", "area_id"};

    private SurveyEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("app_surveys_list", r -> surveyList(s, r.get("user_id"), false));
        s.on("app_validator_surveys_list", r -> surveyList(s, r.get("user_id"), true));
        s.on("app_check_survey_stop_or_not", r -> {
            JSONObject survey = s.survey(r.get("survey_id"));
            if (survey == null) return StandInServer.fail("Survey not found.");
            return survey.getString("is_start_stop").equals("1")
                    ? StandInServer.ok("Survey is running.") : StandInServer.fail(survey.optString("stop_reason", "Survey stopped."));
        });
        s.on("app_surveys_submit_response", r -> {
            JSONObject response = store(s, r.get("user_id"), r.fields, r.get("answer"));
            saveAudio(s, response, r.files.keySet().isEmpty() ? "" : r.files.keySet().iterator().next(), r);
            return StandInServer.ok("Survey submitted successfully.");
        });
        s.on("app_surveys_sync_response", r -> {
            JSONArray records = new JSONArray(r.get("data_surevy_json"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                JSONObject response = store(s, r.get("user_id"), toMap(record), record.getJSONArray("answer").toString());
                saveAudio(s, response, record.optString("audio_file"), r);
            }
            return StandInServer.ok(records.length() + " surveys synced.");
        });
    }

    private static java.util.Map<String, String> toMap(JSONObject object) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    private static JSONObject store(StandInServer s, String userId, java.util.Map<String, String> fields, String answer) throws JSONException {
        JSONObject user = s.user(userId);
        JSONObject survey = s.survey(fields.get("survey_id"));
        if (user == null || survey == null) throw new IllegalArgumentException("unknown user or survey");
        String id = s.newId();
        JSONObject response = new JSONObject().put("id", id).put("response_id", id).put("user_id", userId)
                .put("role", user.getString("role")).put("executive_or_manger_name", s.fullName(user))
                .put("survey_title", survey.getString("survey_title"))
                .put("address_gps", fields.containsKey("address_gps") ? fields.get("address_gps") : fields.get("addres_gps"))
                .put("answer", new JSONArray(answer).toString()).put("audio_file_name", "")
                .put("created_at", StandInServer.now()).put("is_response_validate", "0")
                .put("validator_feedback", new JSONArray());
        for (String key : RESPONSE_FIELDS) response.put(key, fields.containsKey(key) ? fields.get(key) : "");
        JSONObject area = StandInServer.find(s.state, "areas", "area_id", response.getString("area_id"));
        for (String level : new String[]{"state", "district", "loksabha", "assembly", "ward", "area"}) {
            response.put(level + "_name", area == null ? "" : area.optString(level + "_name"));
        }
        JSONObject language = StandInServer.find(survey, "languages", "id", response.getString("language_id"));
        response.put("response_language_name", language == null ? "" : language.getString("name"));
        s.state.getJSONArray("responses").put(response);
        return response;
    }

    private static void saveAudio(StandInServer s, JSONObject response, String fileName, StandInServer.Request r) throws JSONException {
        if (!fileName.isEmpty() && r.files.containsKey(fileName)) {
            s.uploads.put("uploads/audio/" + fileName, r.files.get(fileName));
            response.put("audio_file_name", fileName);
        }
    }

    /** The surveys a user works on, each with the team it is run by for them. */
    static List<JSONObject[]> surveysOf(StandInServer s, String userId) throws JSONException {
        List<JSONObject[]> surveys = new ArrayList<>();
        JSONObject user = s.user(userId);
        if (user == null) return surveys;
        if (user.getString("role").equals("5")) {
            for (JSONObject survey : StandInServer.list(s.state, "surveys")) surveys.add(new JSONObject[]{survey, null});
            return surveys;
        }
        for (JSONObject team : s.teamsOf(userId)) {
            surveys.add(new JSONObject[]{s.survey(team.getString("survey_id")), team});
        }
        return surveys;
    }

    /** Whether a response counts for the user: their own, their team members', or, for a validator, any. */
    static boolean countsFor(StandInServer s, JSONObject user, JSONObject response) throws JSONException {
        String userId = user.getString("id");
        if (user.getString("role").equals("5") || response.getString("user_id").equals(userId)) return true;
        for (JSONObject team : s.teamsOf(userId)) {
            if (team.getString("manager_id").equals(userId) && team.getString("survey_id").equals(response.getString("survey_id"))
                    && StandInServer.find(team, "members", "user_id", response.getString("user_id")) != null) return true;
        }
        return false;
    }

    private static JSONObject surveyList(StandInServer s, String userId, boolean validator) throws JSONException {
        JSONArray surveys = new JSONArray();
        for (JSONObject[] pair : surveysOf(s, userId)) {
            JSONObject survey = definition(s, pair[0]);
            JSONObject team = pair[1];
            if (team != null && team.getString("manager_id").equals(userId)) survey.put("team_id", team.getString("id"));
            if (validator) {
                survey.put("survey_exective_list", people(s, pair[0], false));
                survey.put("survey_manger_list", people(s, pair[0], true));
            }
            surveys.put(survey);
        }
        if (surveys.length() == 0) return StandInServer.fail("No surveys assigned yet.");
        return StandInServer.ok("").put("surveys", surveys);
    }

    /** Executives (or managers) of a survey's teams, as the validator's picker lists them. */
    private static JSONArray people(StandInServer s, JSONObject survey, boolean managers) throws JSONException {
        JSONArray people = new JSONArray();
        for (JSONObject team : StandInServer.list(s.state, "teams")) {
            if (!team.getString("survey_id").equals(survey.getString("id"))) continue;
            JSONObject manager = s.user(team.getString("manager_id"));
            List<String> ids = new ArrayList<>();
            if (managers) {
                ids.add(team.getString("manager_id"));
            } else {
                for (JSONObject member : StandInServer.list(team, "members")) ids.add(member.getString("user_id"));
            }
            for (String id : ids) {
                JSONObject person = s.user(id);
                people.put(new JSONObject().put("team_id", team.getString("id")).put("user_id", id)
                        .put("team_name", team.getString("team_name")).put("team_manager_id", team.getString("manager_id"))
                        .put("manger_name", s.fullName(manager)).put("user_name", s.fullName(person))
                        .put("user_mobile_no", person.getString("mobile_no")));
            }
        }
        return people;
    }

    /** The survey as the app stores it: questions per language with every key, sections, castes, areas. */
    static JSONObject definition(StandInServer s, JSONObject survey) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"id", "survey_title", "status", "created_at", "is_all_question_compulsory"}) {
            out.put(key, survey.getString(key));
        }
        JSONArray groups = new JSONArray();
        for (JSONObject language : StandInServer.list(survey, "languages")) {
            JSONObject group = survey.getJSONObject("questions").getJSONObject(language.getString("id"));
            groups.put(new JSONObject().put("id", language.getString("id")).put("name", language.getString("name"))
                    .put("is_active", "1").put("is_deleted", "0")
                    .put("question", questions(group.getJSONArray("question"), language))
                    .put("sub_question", questions(group.getJSONArray("sub_question"), language)));
        }
        out.put("no_of_question", String.valueOf(groups.getJSONObject(0).getJSONArray("question").length()));
        out.put("survey_question", groups);
        out.put("survey_language", survey.getJSONArray("languages"));
        out.put("survey_cast", s.state.getJSONArray("castes"));
        JSONArray sections = new JSONArray();
        for (int i = 0; i < StandInServer.SECTIONS.length; i++) {
            sections.put(new JSONObject().put("id", String.valueOf(i + 1)).put("survey_id", survey.getString("id"))
                    .put("default_section_id", String.valueOf(i + 1)).put("defult_section", StandInServer.SECTIONS[i])
                    .put("display_type", "1").put("by_default_check", "1").put("status", "1")
                    .put("is_required", i == 2 || i == 3 ? "0" : "1").put("created_on", survey.getString("created_at")));
        }
        out.put("survey_default_section", sections);
        out.put("area_list", s.state.getJSONArray("areas"));
        return out;
    }

    private static JSONArray questions(JSONArray seed, JSONObject language) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < seed.length(); i++) {
            JSONObject q = new JSONObject(seed.getJSONObject(i).toString());
            for (String key : StandInServer.QUESTION_KEYS) {
                if (!q.has(key)) q.put(key, "");
            }
            for (String key : StandInServer.ZERO_KEYS) {
                if (q.getString(key).isEmpty()) q.put(key, "0");
            }
            q.put("master_q_id", q.getString("question_id")).put("question_master_id", q.getString("question_id"))
                    .put("status", "1").put("language_id", language.getString("id")).put("language_name", language.getString("name"));
            JSONArray options = q.optJSONArray("option_json");
            if (options == null) q.put("option_json", options = new JSONArray());
            for (int o = 0; o < options.length(); o++) {
                JSONObject option = options.getJSONObject(o);
                for (String key : new String[]{"ward_id", "assembly_id", "sub_qid"}) {
                    if (!option.has(key)) option.put(key, "0");
                }
            }
            if (!q.has("option_image_base64")) q.put("option_image_base64", new JSONArray());
            out.put(q);
        }
        return out;
    }
}
