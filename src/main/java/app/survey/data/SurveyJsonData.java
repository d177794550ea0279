/*
 * Immutable holder for one offline survey's three JSON strings, set once in the constructor. The
 * sync in DashboardActivity parses the user info as an object and the answers and sections as
 * arrays, so each must hold JSON of that kind.
 */
package app.survey.data;

/** One survey saved offline (a row of tbl_json_question): respondent, answers and section JSON. */
public class SurveyJsonData {
    private final String userInfoJson;
    private final String questionJson;
    private final String sectionJson;

    public SurveyJsonData(String userInfoJson, String questionJson, String sectionJson) {
        this.userInfoJson = userInfoJson;
        this.questionJson = questionJson;
        this.sectionJson = sectionJson;
    }

    public String getUserInfoJson() {
        return userInfoJson;
    }

    /** The answers' JSON. */
    public String getJsonString() {
        return questionJson;
    }

    public String getSectionJson() {
        return sectionJson;
    }

    @Override
    public String toString() {
        // Joins the three raw strings in constructor order, unquoted.
        return "SurveyJsonData{" + userInfoJson + ", " + questionJson + ", " + sectionJson + "}";
    }
}
