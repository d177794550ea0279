/*
 * Receives Dexter's result for the audio permission request of one survey row, using the position
 * and role captured when the request began. If every permission was granted and a network is
 * available, it hands off to the adapter's checkSurveyStopped. Offline, it opens the survey screen
 * directly with no server check. A permanent denial shows the app's permission dialog.
 */
package app.survey;

import android.content.Intent;

import app.survey.util.AppUtils;
import app.survey.util.InternetChecker;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.miriria.rudras.Initial_activities.SelectSectionSurvey;
import com.miriria.rudras.Initial_activities.Validator.ValidatorExecList;
import com.miriria.rudras.Model.Survey.Survey;

import java.util.List;

class SurveyPermissionListener implements MultiplePermissionsListener{
    final SurveyAdapter adapter;
    final int position;
    final String role;

    SurveyPermissionListener(SurveyAdapter adapter, int position, String role) {
        this.adapter = adapter;
        this.position = position;
        this.role = role;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Continuing without a custom rationale lets the system permission prompt appear again at
        // once.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Intent in;
            // Offline, the stopped-survey check is skipped, so a survey stopped on the server can
            // still be opened here.
            if(InternetChecker.isNetworkAvailable(this.adapter.context))
                this.adapter.checkSurveyStopped(((Survey) this.adapter.surveys.get(this.position)).getId(), this.position);
            else {
                // This mirrors the success branch of checkSurveyStopped: role "5" goes to
                // ValidatorExecList with both lists, and any other role goes to
                // SelectSectionSurvey.
                if (this.role.equals("5")) {
                    in = new Intent(this.adapter.context, ValidatorExecList.class);
                    in.putExtra("isManager", "2");
                    in.putExtra("SURVEY_ID", ((Survey) this.adapter.surveys.get(this.position)).getId());
                    in.putExtra("Validator_exec_list", ((Survey) this.adapter.surveys.get(this.position)).getSurvey_exective_list());
                    in.putExtra("Validator_Manager_list", ((Survey) this.adapter.surveys.get(this.position)).getSurvey_manager_list());
                    this.adapter.context.startActivity(in);
                } else {
                    in = new Intent(this.adapter.context, SelectSectionSurvey.class);
                    in.putExtra("SURVEY_ID", ((Survey) this.adapter.surveys.get(this.position)).getId());
                    this.adapter.context.startActivity(in);
                }
            }
        }
        // This check runs independently of the grant check, so the settings dialog appears
        // whenever Dexter reports a permanent denial.
        if (report.isAnyPermissionPermanentlyDenied()) {
            AppUtils.showPermissionDialog(this.adapter.context);
        }
    }

}
