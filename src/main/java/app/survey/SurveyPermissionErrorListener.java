package app.survey;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

class SurveyPermissionErrorListener implements PermissionRequestErrorListener {
    final SurveyAdapter this$0;

    SurveyPermissionErrorListener(SurveyAdapter this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onError(DexterError error) {
        Toast.makeText(this.this$0.context, "Error occurred! ", Toast.LENGTH_SHORT).show();
        Toast.makeText(this.this$0.context, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
