/*
 * Reports a failed Dexter permission request by showing a short "Error occurred!" toast through
 * the owning adapter's context. The request is not retried.
 */
package app.survey;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

class SurveyPermissionErrorListener implements PermissionRequestErrorListener {
    final SurveyAdapter adapter;

    SurveyPermissionErrorListener(SurveyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(DexterError error) {
        Toast.makeText(this.adapter.context, "Error occurred! ", Toast.LENGTH_SHORT).show();
        Toast.makeText(this.adapter.context, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
