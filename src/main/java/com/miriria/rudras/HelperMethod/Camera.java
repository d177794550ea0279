package com.miriria.rudras.HelperMethod;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image for the activity it is bound to. The activity forwards every result to
 * handleActivityResult; a picked image is copied to the app's cache and its path handed to the
 * activity's onImageSelected. Other request codes are ignored.
 */
public class Camera {
    public static final int REQUEST_PICK_IMAGE = 2001;
    private final Activity activity;

    public interface CameraCallback {
        void onImageSelected(String imagePath, int requestCode);
    }

    public Camera(Activity activity) {
        this.activity = activity;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | NullPointerException e) {
            return;
        }
        ((CameraCallback) activity).onImageSelected(file.getAbsolutePath(), requestCode);
    }
}
