/*
 * Turns each incoming push message into a vibration and a system notification that opens the
 * splash screen. onMessageReceived parses the message data into the payload field and sets the
 * title and imageUrl fields, then calls showNotification, which reads those same fields. Because
 * of this shared state, payload must be assigned before showNotification runs. showNotification
 * builds the notification, can download an image for a big-picture style, creates the channel on
 * Android 8 and later, and posts the notification. A receiver registered for each message logs the
 * broadcast that onMessageReceived sends at its end, and onDestroy unregisters that receiver.
 */
package com.miriria.rudras.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.miriria.rudras.Initial_activities.SplashActivity;
import com.miriria.rudras.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    /**
     * Starts with a default title, and each message that carries a "title" key replaces it before
     * showNotification reads it.
     */
    private String title = "MJC";
    private String imageUrl;
    private JSONObject payload;
    /**
     * Registered in onMessageReceived for the "INTENT_FILTER" action and unregistered in
     * onDestroy; when it fires it only logs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("count", "count");
        }
    };

    /**
     * Connects and decodes the response synchronously on the calling thread. It returns null when
     * an IOException occurs, and BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showNotification(String title, String message, String img) {
        Log.d("Notific", "showNotification: " + message + "," + title + "," + img);
        Intent intent = new Intent(this, SplashActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context, and
        // CLEAR_TASK makes the splash screen the only activity in that new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        long requestID = System.currentTimeMillis();
        // The request code comes from the current millisecond, so each notification gets its own
        // PendingIntent instead of matching an earlier one with the same intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ("someString" + requestID).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setLargeIcon(icon)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(icon)
                        .setSound(defaultSoundUri)
                        .setChannelId(getResources().getString(R.string.default_notification_channel_id))
                        .setColor(getResources().getColor(R.color.colorPrimary))
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message));

        // Relies on onMessageReceived having assigned payload. The picture style replaces the
        // BigTextStyle only when the URL is non-empty and is not the literal string "null".
        if (payload.has("image")) {
            if (imageUrl != null && !imageUrl.isEmpty() && !imageUrl.equals("null")) {
                // Blocks until the download finishes or fails.
                Bitmap bmp = downloadBitmap(imageUrl);
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle().bigPicture(bmp).setSummaryText(message);
                notificationBuilder.setStyle(style);
            }
        }

        Uri path = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_sound);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id matches the one given to setChannelId. On Android 8 and later, a
        // notification posted to a channel that does not exist is not shown, so the channel is
        // created before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(getResources().getString(R.string.default_notification_channel_id), "Your Notifications", importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
            Log.d("abcd", "IFshowNotification: ");

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(getResources().getString(R.string.default_notification_channel_id));
            final boolean isDndAccess = notificationChannel.canBypassDnd();
            Log.d("abcd", "IFshowNotificationDND: ");
        }

        long timestamp = new Date().getTime();
        // For example, a timestamp of 1,700,000,000,123 ms gives 1,700,000,000 seconds, which is
        // below Integer.MAX_VALUE, so that value becomes the id. Two notifications posted in the
        // same second share an id, and the later one replaces the earlier.
        int notificationId = (int) ((timestamp / 1000L) % Integer.MAX_VALUE);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when no
        // message arrived, so that exception is swallowed.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Registered again on every message.
        registerReceiver(receiver, new IntentFilter("INTENT_FILTER"));
        Log.d("Notification1234", "onMessageReceived: " + remoteMessage.getData());
        try {
            payload = new JSONObject(remoteMessage.getData());

            final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Vibrates for 2000 ms at the default amplitude; older releases use the
                // duration-only call.
                vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                // Deprecated in API 26
                vibrator.vibrate(2000);
            }

            payload = new JSONObject(remoteMessage.getData());
            Log.d("Mytag1", "call:onMessageReceived 1" + remoteMessage.getData());
            // getString throws JSONException when "title" is missing, which skips the
            // notification, but the broadcast below is still sent. optString returns "" when
            // "image" is absent.
            title = payload.getString("title");
            imageUrl = payload.optString("image");
            // The message text is always empty, so only the title and an optional image appear.
            showNotification(title, "", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent("INTENT_FILTER"));
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged here before the base call.
        Log.d("TOken", "Refreshed token: " + token);
        super.onNewToken(token);
    }

}
