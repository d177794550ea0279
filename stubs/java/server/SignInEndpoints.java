/* Stand-in server (see StandInServer): app version, login by mobile number and OTP, dashboard counts. */
package server;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SignInEndpoints {
    private SignInEndpoints() {
    }

    static void register(StandInServer s) {
        s.on("app_version", r -> StandInServer.ok("A newer version of the app is available. Please update.")
                .put("version", s.state.getString("app_version")));
        s.on("app_user_login", r -> sendOtp(s, r, "OTP sent to "));
        s.on("app_resend_otp", r -> sendOtp(s, r, "OTP sent again to "));
        s.on("app_otp_verification", r -> verify(s, r));
        s.on("app_dashboard", r -> dashboard(s, r));
    }

    private static JSONObject userByMobile(StandInServer s, String mobileNo, String role) throws JSONException {
        for (JSONObject user : StandInServer.list(s.state, "users")) {
            if (user.getString("mobile_no").equals(mobileNo) && user.getString("role").equals(role)) return user;
        }
        return null;
    }

    private static JSONObject sendOtp(StandInServer s, StandInServer.Request r, String reason) throws JSONException {
        String mobileNo = r.get("contact_number");
        if (userByMobile(s, mobileNo, r.get("role")) == null) {
            return StandInServer.fail("This mobile number is not registered for the selected role.");
        }
        String otp = s.newOtp();
        s.otps.put(mobileNo + "/" + r.get("role"), otp);
        System.out.println("Stand-in server: OTP for " + mobileNo + " is " + otp);
        return StandInServer.ok(reason + mobileNo);
    }

    private static JSONObject verify(StandInServer s, StandInServer.Request r) throws JSONException {
        String key = r.get("contact_number") + "/" + r.get("role");
        JSONObject user = userByMobile(s, r.get("contact_number"), r.get("role"));
        if (user == null || !r.get("otp_number").equals(s.otps.get(key))) {
            return StandInServer.fail("Invalid OTP");
        }
        s.otps.remove(key);
        user.put("notification_token", r.get("notification_token"))
                .put("device_details", r.get("device_details"))
                .put("user_from", r.get("user_from"))
                .put("api_token", UUID.randomUUID().toString());
        return StandInServer.ok("Login successful")
                .put("user_profile_path", s.profilePath())
                .put("user_data", new JSONArray().put(userData(user)));
    }

    static JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "first_name", "last_name", "address", "joining_date", "designation",
                "dob", "email", "status", "mobile_no", "role", "user_from", "api_token", "notification_token", "image"}) {
            data.put(key, user.optString(key));
        }
        return data;
    }

    /** The user's surveys, the responses they (or, for a manager, their teams) collected, and today's. */
    private static JSONObject dashboard(StandInServer s, StandInServer.Request r) throws JSONException {
        String userId = r.get("user_id");
        JSONObject user = s.user(userId);
        if (user == null) return StandInServer.fail("Unknown user");
        int surveys = SurveyEndpoints.surveysOf(s, userId).size();
        int total = 0;
        int today = 0;
        String date = StandInServer.now().substring(0, 10);
        for (JSONObject response : s.responses()) {
            if (SurveyEndpoints.countsFor(s, user, response)) {
                total++;
                if (response.getString("created_at").startsWith(date)) today++;
            }
        }
        return StandInServer.ok("").put("total_surveys", String.valueOf(surveys))
                .put("total_responses", String.valueOf(total)).put("today_responses", String.valueOf(today));
    }
}
