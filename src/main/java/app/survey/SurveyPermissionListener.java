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
    final SurveyAdapter this$0;
    final int val$position;
    final String val$role;

    SurveyPermissionListener(SurveyAdapter this$0, int i, String str) {
        this.this$0 = this$0;
        this.val$position = i;
        this.val$role = str;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Intent in;
            if(InternetChecker.isNetworkAvailable(this.this$0.context))
                this.this$0.checkSurveyStopped(((Survey) this.this$0.surveys.get(this.val$position)).getId(), this.val$position);
            else {
                if (this.val$role.equals("5")) {
                    in = new Intent(this.this$0.context, ValidatorExecList.class);
                    in.putExtra("isManager", "2");
                    in.putExtra("SURVEY_ID", ((Survey) this.this$0.surveys.get(this.val$position)).getId());
                    in.putExtra("Validator_exec_list", ((Survey) this.this$0.surveys.get(this.val$position)).getSurvey_exective_list());
                    in.putExtra("Validator_Manager_list", ((Survey) this.this$0.surveys.get(this.val$position)).getSurvey_manager_list());
                    this.this$0.context.startActivity(in);
                } else {
                    in = new Intent(this.this$0.context, SelectSectionSurvey.class);
                    in.putExtra("SURVEY_ID", ((Survey) this.this$0.surveys.get(this.val$position)).getId());
                    this.this$0.context.startActivity(in);
                }
            }
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            AppUtils.showPermissionDialog(this.this$0.context);
        }
    }

}
