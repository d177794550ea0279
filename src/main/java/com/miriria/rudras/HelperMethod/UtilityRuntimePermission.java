/*
 * Base activity that acts on runtime permission results. A non-empty, fully granted result sets a
 * flag. Any denial on Android M or later shows a dialog that opens the app's system settings page.
 * The settings screen is launched with request code 12, and onActivityResult matches that code to
 * clear the stored grant sum when the user comes back.
 */
package com.miriria.rudras.HelperMethod;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public abstract class UtilityRuntimePermission extends AppCompatActivity {

    /**
     * Becomes true only after a non-empty, fully granted result, and nothing in this class sets it
     * back to false.
     */
    private boolean permissionsGranted = false;
    public final String[] legacyPermissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * READ_MEDIA_IMAGES and READ_MEDIA_AUDIO are the granular media permissions from Android 13,
     * which take the place of the storage pair in the legacy set.
     */
    public final String[] mediaPermissions = new String[]{
            Manifest.permission.INTERNET, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO
    };

    int grantTotal;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            grantTotal = 0;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Denied results are negative, so a zero sum means every permission was granted
        grantTotal = 0;
        for (int i : grantResults) {
            grantTotal += i;
        }

        int currentAPIVersion = Build.VERSION.SDK_INT;
        // The length check matters because an empty grantResults, as when the request is
        // interrupted, also sums to 0 and would otherwise count as granted. For example, results
        // {0, -1} sum to -1, so the dialog path runs instead.
        if (grantResults.length > 0 && grantTotal == PackageManager.PERMISSION_GRANTED) {
            this.permissionsGranted = true;

        } else if (grantResults.length > 0 && currentAPIVersion >= Build.VERSION_CODES.M) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Please allow permission");

            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    final Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    // Request code 12 is the value onActivityResult checks, so the grant sum is
                    // reset to 0 when the user returns from settings.
                    startActivityForResult(intent, 12);
                    dialogInterface.dismiss();
                }
            });


            builder.create().show();
        }

    }


}
