/*
 * Stand-in server (see StandInServer): a manager's survey teams, their targets and members, the
 * executives they can add or assign, and their teams.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TeamEndpoints {
    static final int PAGE = 50;
    static final String[] USER_FIELDS = {"first_name", "last_name", "email", "mobile_no", "image", "dob", "address",
            "designation", "joining_date", "role"};

    private TeamEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("app_surveys_wise_teamlist", r -> memberList(s, r));
        s.on("app_surveys_wise_assign_target", r -> {
            JSONObject team = team(s, r.get("user_id"), r.get("team_id"), r.get("survey_id"));
            if (team == null) return StandInServer.fail("Team not found.");
            JSONArray targets = new JSONArray(r.get("teams_json_id"));
            for (int i = 0; i < targets.length(); i++) {
                JSONObject member = StandInServer.find(team, "members", "user_id", targets.getJSONObject(i).getString("user_id"));
                if (member != null) member.put("daily_target", targets.getJSONObject(i).getString("target"));
            }
            return StandInServer.ok("Target assigned successfully.");
        });
        s.on("app_surveys_wise_remove_team_member", r -> {
            JSONObject team = team(s, r.get("user_id"), r.get("team_id"), r.get("survey_id"));
            if (team == null) return StandInServer.fail("Team not found.");
            JSONArray members = team.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).getString("user_id").equals(r.get("remove_user_id"))) {
                    members.remove(i);
                    return StandInServer.ok("Member removed from the team.");
                }
            }
            return StandInServer.fail("Member not in the team.");
        });
        s.on("app_executive_list", r -> executiveList(s, r));
        s.on("app_assign_executive", r -> {
            JSONObject team = team(s, r.get("user_id"), r.get("team_id"), r.get("survey_id"));
            JSONObject executive = s.user(r.get("assign_user_id"));
            if (team == null || executive == null) return StandInServer.fail("Team or executive not found.");
            if (StandInServer.find(team, "members", "user_id", executive.getString("id")) != null) {
                return StandInServer.fail("The executive is already in the team.");
            }
            team.getJSONArray("members").put(new JSONObject().put("user_id", executive.getString("id")).put("daily_target", "0"));
            return StandInServer.ok("Executive assigned successfully.");
        });
        s.on("app_add_executive", r -> addExecutive(s, r));
        s.on("app_my_team_list", r -> myTeams(s, r.get("user_id")));
    }

    /** The team by id, or else the manager's team for the survey. */
    static JSONObject team(StandInServer s, String managerId, String teamId, String surveyId) throws JSONException {
        for (JSONObject team : StandInServer.list(s.state, "teams")) {
            if (team.getString("manager_id").equals(managerId) && (teamId.isEmpty()
                    ? team.getString("survey_id").equals(surveyId) : team.getString("id").equals(teamId))) return team;
        }
        return null;
    }

    private static JSONObject userFields(JSONObject row, JSONObject user) throws JSONException {
        for (String key : USER_FIELDS) row.put(key, user.optString(key));
        return row;
    }

    private static JSONObject memberList(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject team = team(s, r.get("user_id"), "", r.get("survey_id"));
        if (team == null || team.getJSONArray("members").length() == 0) return StandInServer.fail("No team members.");
        String today = StandInServer.now().substring(0, 10);
        int total = 0;
        JSONArray rows = new JSONArray();
        List<JSONObject> members = StandInServer.list(team, "members");
        for (JSONObject response : s.responses()) {
            if (response.getString("survey_id").equals(team.getString("survey_id"))
                    && StandInServer.find(team, "members", "user_id", response.getString("user_id")) != null) total++;
        }
        for (JSONObject member : r.pageOf(members, PAGE)) {
            JSONObject user = s.user(member.getString("user_id"));
            int done = 0;
            int doneToday = 0;
            for (JSONObject response : s.responses()) {
                if (response.getString("user_id").equals(user.getString("id")) && response.getString("survey_id").equals(team.getString("survey_id"))) {
                    done++;
                    if (response.getString("created_at").startsWith(today)) doneToday++;
                }
            }
            boolean assigned = !member.optString("daily_target", "0").equals("0");
            rows.put(userFields(new JSONObject(), user).put("id", team.getString("id") + user.getString("id"))
                    .put("survey_id", team.getString("survey_id")).put("team_id", team.getString("id")).put("user_id", user.getString("id"))
                    .put("survey_target", team.getString("survey_target")).put("flag", "1").put("team_name", team.getString("team_name"))
                    .put("is_assign_daily_limit", assigned ? "1" : "0").put("daily_target", member.optString("daily_target", "0"))
                    .put("overall_target", team.getString("survey_target")).put("completed_target", String.valueOf(done))
                    .put("daily_completed_target", String.valueOf(doneToday)));
        }
        return StandInServer.ok("").put("remaining", r.remaining(members, PAGE))
                .put("user_profile_path", s.profilePath()).put("survey_target", team.getString("survey_target"))
                .put("survey_no_of_response", String.valueOf(total)).put("pagination_limit", String.valueOf(PAGE)).put("surveys", rows);
    }

    /** The manager's executives not yet in the survey's team, matching the search. */
    private static JSONObject executiveList(StandInServer s, StandInServer.Request r) throws JSONException {
        JSONObject team = team(s, r.get("user_id"), "", r.get("survey_id"));
        String search = r.get("search").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : StandInServer.list(s.state, "users")) {
            if (user.getString("role").equals("4") && user.optString("manager_id").equals(r.get("user_id"))
                    && (team == null || StandInServer.find(team, "members", "user_id", user.getString("id")) == null)
                    && (s.fullName(user) + " " + user.getString("mobile_no")).toLowerCase().contains(search)) found.add(user);
        }
        if (found.isEmpty()) return StandInServer.fail("No executives found.");
        JSONArray rows = new JSONArray();
        for (JSONObject user : r.pageOf(found, PAGE)) {
            rows.put(userFields(new JSONObject().put("id", user.getString("id")), user));
        }
        return StandInServer.ok("").put("remaining", r.remaining(found, PAGE))
                .put("user_profile_path", s.profilePath()).put("executive_list", rows);
    }

    private static JSONObject addExecutive(StandInServer s, StandInServer.Request r) throws JSONException {
        for (JSONObject user : StandInServer.list(s.state, "users")) {
            if (user.getString("mobile_no").equals(r.get("mobile_no"))) return StandInServer.fail("This mobile number is already registered.");
        }
        String id = s.newId();
        JSONObject user = new JSONObject().put("id", id).put("role", "4").put("status", "1").put("manager_id", r.get("user_id")).put("image", "");
        for (String key : new String[]{"first_name", "last_name", "email", "mobile_no", "dob", "address", "designation", "joining_date"}) {
            user.put(key, r.get(key));
        }
        for (Map.Entry<String, byte[]> photo : r.files.entrySet()) {
            s.uploads.put("uploads/profile/" + photo.getKey(), photo.getValue());
            user.put("image", photo.getKey());
        }
        s.state.getJSONArray("users").put(user);
        if (!r.get("team_id").isEmpty()) {
            JSONObject team = team(s, r.get("user_id"), r.get("team_id"), r.get("survey_id"));
            if (team != null) team.getJSONArray("members").put(new JSONObject().put("user_id", id).put("daily_target", "0"));
        }
        return StandInServer.ok("Executive added successfully.");
    }

    private static JSONObject myTeams(StandInServer s, String userId) throws JSONException {
        JSONArray teams = new JSONArray();
        for (JSONObject team : StandInServer.list(s.state, "teams")) {
            if (!team.getString("manager_id").equals(userId)) continue;
            JSONArray members = new JSONArray();
            for (JSONObject member : StandInServer.list(team, "members")) {
                JSONObject user = s.user(member.getString("user_id"));
                members.put(userFields(new JSONObject(), user).put("id", user.getString("id")).put("team_id", team.getString("id"))
                        .put("member_id", user.getString("id")).put("flag", "1").put("team_name", team.getString("team_name")));
            }
            teams.put(new JSONObject().put("id", team.getString("id")).put("team_name", team.getString("team_name"))
                    .put("is_active", "1").put("member_list", members));
        }
        if (teams.length() == 0) return StandInServer.fail("No teams.");
        return StandInServer.ok("").put("user_profile_path", s.profilePath()).put("teams", teams);
    }
}
