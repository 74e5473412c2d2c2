/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a broadcast and a system
 * notification. onMessageReceived plays the default sound, registers a high-importance channel,
 * fills in a default priority, broadcasts the payload within the app package and then calls
 * showNotification. showNotification wakes the screen if it is off and picks the target screen by
 * comparing the logged-in account with the message's account. It then posts a notification whose
 * tap opens that screen with the payload as extras. onNewToken fetches the current token, stores
 * it in the app and shares it through a local broadcast.
 */
package com.rentatro.ezpass.firebasepushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentatro.ezpass.NJZPASSApp;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.activity.MainActivity;
import com.rentatro.ezpass.common.Utils;
import com.rentatro.ezpass.login.view.LoginTypeMenuActivity;
import com.rentatro.ezpass.utils.Consts;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * This class receives the Firebase push notification, handles the message.
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Shared by the channel created in onMessageReceived and the builder in showNotification; the
     * two ids must match for the notification to land on that channel.
     */
    private static final String CHANNEL_ID = "NY E-ZPASS Notification";
    private static final String CHANNEL_NAME = "NY E-ZPASS Notification Data";
    private static final int count = 0;
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private int getNotificationIcon() {
        return R.drawable.tolls_ny_round;
    }

    private void showNotification(Map<String, String> data, String messageId, String priority) {
        // Casting the millisecond clock to int keeps only its low 32 bits, which can be negative;
        // the value serves as both the notification id and the PendingIntent request code, so each
        // message gets its own notification instead of replacing an earlier one.
        int timestamp = (int) System.currentTimeMillis();

        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isInteractive();

        // Acquiring wakelock
        if (!isScreenOn) {
            // With the screen off, a full wake lock that also turns the screen on and a partial
            // CPU lock are each held for 10000 ms and then released by their timeouts.
            PowerManager.WakeLock wakelock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "MH24_SCREENLOCK");
            wakelock.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(10000);
        }

        String activityType = data.get("activityType");
        String notificationTitle = data.get("title");
        String notificationBody = data.get("body");
        String userAccountNumber = data.get("userAccountNumber");
        // Widens the already truncated int, so TIMESTAMP carries the low-32-bit value, not the
        // full clock time.
        long timeStamp = timestamp;

        Intent intent;

        String currentUserAccountNumber = NJZPASSApp.getCurrentUserAccountNumber();


        // Only a logged-in user whose account number equals the message's opens MainActivity; for
        // example, logged in as account A with a message for account B, or logged out, opens
        // LoginTypeMenuActivity.
        if (NJZPASSApp.isIsLoggedIn()) {
            // Null numbers are replaced with "" so equals below cannot throw; two missing numbers
            // therefore count as a match.
            if (NJZPASSApp.getCurrentUserAccountNumber() == null) {
                String string = "CurrentUserAccountNumber is null";
                Utils.sendCrashlyticsLog(string);
                currentUserAccountNumber = "";
            }
            if (userAccountNumber == null) {
                String string = "userAccountNumber is null";
                Utils.sendCrashlyticsLog(string);
                userAccountNumber = "";
            }

            if (currentUserAccountNumber.equals(userAccountNumber))
                intent = new Intent(this, MainActivity.class);
            else
                intent = new Intent(this, LoginTypeMenuActivity.class);

        } else {
            intent = new Intent(this, LoginTypeMenuActivity.class);
        }

        if (priority.equalsIgnoreCase(Consts.HIGH)) {
        } else if (priority.equalsIgnoreCase(Consts.STANDARD)) {
        }
        // These extras carry the payload to whichever activity the tap opens, and
        // FROM_NOTIFICATION marks the launch source.
        intent.putExtra("ACTIVITY_TYPE", activityType);
        intent.putExtra("USER_ACCOUNT_NUMBER", userAccountNumber);
        intent.putExtra("NOTIFICATION_TITLE", notificationTitle);
        intent.putExtra("NOTIFICATION_BODY", notificationBody);
        intent.putExtra("TIMESTAMP", timeStamp);
        intent.putExtra("FROM_NOTIFICATION", true);
        // NEW_TASK is needed to start an activity from a service context, and together with
        // CLEAR_TASK it replaces any existing task, so the tap opens on a fresh stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // From Android 12 a mutability flag is mandatory, so FLAG_IMMUTABLE is added there;
        // UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request code
        // already exists.
        PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), timestamp, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;
        // Vibration waits 0 ms, buzzes 1000 ms, pauses 500 ms and buzzes 1000 ms; lights blink
        // 2000 ms on and 3000 ms off; auto-cancel dismisses the notification on tap. On Android 8
        // and later the channel's settings govern sound and vibration.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setContentTitle(notificationTitle)
                .setContentText(notificationBody)
                .setSound(defaultSoundUri).setTicker(notificationTitle)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationBody))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLights(Color.RED, 2000, 3000).setWhen(System.currentTimeMillis())
                .setVibrate(new long[]{0, 1000, 500, 1000})
                .setContentIntent(resultIntent).setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Posted under the truncated timestamp id, so a later message leaves this one in place
        // unless the ids collide.
        notificationManager.notify(timestamp, notificationBuilder.build());
        // Sent through LocalBroadcastManager, so only receivers registered in this process see it,
        // after the notification is posted.
        Intent intentResponse = new Intent("FROM_NOTIFICATION");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intentResponse);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Plays for every incoming message, including one with an empty data payload that produces
        // no notification.
        playNotificationSound(getApplicationContext());

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only data payloads are handled; a message without data produces no broadcast and no
        // notification.
        if (!remoteMessage.getData().isEmpty()) {

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not duplicate it, so repeating this
            // on each message leaves a single channel.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager.createNotificationChannel(mChannel);

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            String messageId = remoteMessage.getMessageId();

            Log.d(TAG, "Message Id: " + messageId);
            String activityType = remoteMessage.getData().get("activityType");
            String notificationTitle = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");

            String accountNumber = remoteMessage.getData().get("userAccountNumber");

            // A missing key and an empty or null value all fall back to Consts.STANDARD, so
            // showNotification always gets a non-null priority for equalsIgnoreCase.
            String priority = "";
            if (remoteMessage.getData().containsKey("priority")) {
                priority = remoteMessage.getData().get("priority");
            }
            if (priority == null || priority.isEmpty()) {
                priority = Consts.STANDARD;
            }
            // setPackage limits this system broadcast to receivers in this app, and it goes out
            // before the notification is built.
            Intent intent = new Intent("NOTIFICATION_RECEIVED");
            intent.setPackage(getPackageName());
            intent.putExtra("ACTIVITY_TYPE", activityType);
            intent.putExtra("NOTIFICATION_BODY", body);
            intent.putExtra("USER_ACCOUNT_NUMBER", accountNumber);
            intent.putExtra("PRIORITY_NOTIFICATION", priority);
            sendBroadcast(intent);
            // Passes the raw map, so showNotification reads the fields again rather than using the
            // values extracted above.
            showNotification(remoteMessage.getData(), messageId, priority);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {

        super.onNewToken(token);

        // Instead of storing the given token directly, the current token is requested from
        // FirebaseMessaging and handled when the task completes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> handleTaskComplete(this, task));

    }

    /**
     * A failed task is ignored; on success the token is saved in the app and sent under "key" on
     * the local "intentKey" action to receivers in this process.
     */
    public static void handleTaskComplete(MyFirebaseMessagingService service, Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String tokenTemp = task.getResult();
        NJZPASSApp.setFirebaseToken(tokenTemp);
        Intent intent = new Intent("intentKey");
        intent.putExtra("key", tokenTemp);
        LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Any exception, such as a null Ringtone when no sound resolves, is caught and printed so a
     * sound failure never stops message handling.
     */
    public void playNotificationSound(Context context) {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
