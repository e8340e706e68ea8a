/*
 * Turns an alarm broadcast into a status-bar notification that opens the launcher activity when
 * tapped. The title is fixed, and the text comes from the broadcast's "message" extra. Each new
 * notification replaces the one shown before it.
 */
package com.veldevo.panels.android.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.mineto.puzzlegame.R;

//ローカル通知を受け取ってリマインドを行う
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent notifyIntent;
        try {
            // The activity class is looked up by name at runtime. If it is not found, the stack
            // trace is printed and no notification is shown.
            notifyIntent = new Intent(context, Class.forName("com.mineto.puzzlegame.AndroidLauncher"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String title = "PANELS";
        // This is set by the scheduling side. If the extra is absent it is null, and the
        // notification has no body text.
        String message = intent.getStringExtra("message");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id));
        // Request code 0 and flags 0 give every tap the same launch intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setSmallIcon(R.drawable.ic_gcm);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // The notification id is a fixed resource id, so a later notification overwrites the
        // previous one instead of stacking.
        notificationManager.notify(R.string.app_name, notificationBuilder.build());
    }
}
