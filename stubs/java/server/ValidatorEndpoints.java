/*
 * Stand-in server (see StandInServer): the responses to validate (a page of them, or one with its
 * questions and answers), the feedback statuses and flags, and the validator's feedback.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ValidatorEndpoints {
    static final int PAGE = 10;

    private ValidatorEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("app_validator_surveys_response_list", r -> r.get("id").isEmpty() ? page(s, r) : detail(s, r));
        s.on("app_validator_feedback_status_list", r -> StandInServer.ok("").put("data", s.state.getJSONArray("feedback_status")));
        s.on("app_validator_feedback_report_flag", r -> StandInServer.ok("").put("data", s.state.getJSONArray("report_flags")));
        s.on("app_validator_submit_feedback", r -> feedback(s, r));
    }

    /** The survey's responses, or only those the given executive or manager collected, newest first. */
    private static JSONObject page(StandInServer s, StandInServer.Request r) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject response : s.responses()) {
            if (response.getString("survey_id").equals(r.get("survey_id"))
                    && (r.get("exec_or_manger_user_id").isEmpty() || response.getString("user_id").equals(r.get("exec_or_manger_user_id")))) {
                found.add(0, response);
            }
        }
        if (found.isEmpty()) return StandInServer.fail("No responses found.");
        return StandInServer.ok("").put("remaining", r.remaining(found, PAGE)).put("surveys", new JSONArray(r.pageOf(found, PAGE)));
    }

    /** One response with its language's questions, each carrying the answer given as response_answer. */
    private static JSONObject detail(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject response = StandInServer.find(s.state, "responses", "response_id", r.get("id"));
        if (response == null) return StandInServer.fail("Response not found.");
        JSONObject survey = SurveyEndpoints.definition(s, s.survey(response.getString("survey_id")));
        JSONArray answers = new JSONArray(response.getString("answer"));
        JSONObject out = new JSONObject(response.toString());
        JSONArray groups = survey.getJSONArray("survey_question");
        for (int g = 0; g < groups.length(); g++) {
            JSONObject group = groups.getJSONObject(g);
            if (!group.getString("id").equals(response.getString("language_id"))) continue;
            for (String key : new String[]{"question", "sub_question"}) {
                JSONArray questions = group.getJSONArray(key);
                for (int q = 0; q < questions.length(); q++) {
                    JSONObject question = questions.getJSONObject(q);
                    JSONArray given = new JSONArray();
                    for (int a = 0; a < answers.length(); a++) {
                        if (answers.getJSONObject(a).getString("q_id").equals(question.getString("question_id"))) {
                            given = answers.getJSONObject(a).getJSONArray("answer");
                        }
                    }
                    question.put("response_answer", given);
                }
            }
            out.put("survey_question", new JSONArray().put(group.put("name", survey.getString("survey_title"))));
        }
        return StandInServer.ok("").put("surveys_url", s.url() + "uploads/audio/")
                .put("survey_cast", s.state.getJSONArray("castes")).put("surveys", new JSONArray().put(out));
    }

    private static JSONObject feedback(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject response = StandInServer.find(s.state, "responses", "response_id", r.get("response_id"));
        JSONObject status = StandInServer.find(s.state, "feedback_status", "id", r.get("status_id"));
        JSONObject flag = StandInServer.find(s.state, "report_flags", "id", r.get("flag_id"));
        if (response == null || status == null || flag == null) return StandInServer.fail("Response, status or flag not found.");
        String now = StandInServer.now();
        response.getJSONArray("validator_feedback").put(new JSONObject().put("id", s.newId()).put("survey_id", r.get("survey_id"))
                .put("response_id", r.get("response_id")).put("user_id", r.get("user_id")).put("feedback", r.get("feedback"))
                .put("flag_id", r.get("flag_id")).put("flag_name", status.getString("name")).put("status_id", r.get("status_id"))
                .put("report_flag_name", flag.getString("name")).put("created_on", now).put("feedback_date", now.substring(0, 10)));
        response.put("is_response_validate", "1");
        if (r.get("is_update").equals("1")) {
            response.put("answer", new JSONArray(r.get("answer")).toString());
            for (String key : new String[]{"name", "phone", "caste", "gender", "age"}) response.put(key, r.get(key));
        }
        return StandInServer.ok("Feedback submitted successfully.");
    }
}
