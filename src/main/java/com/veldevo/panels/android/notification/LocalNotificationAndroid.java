/*
 * Schedules and cancels local notifications with AlarmManager by sending broadcasts to the
 * receiver class given at construction. sendMessage sets one wake-up alarm for each key and action
 * pair. resetNotificationSchedule rebuilds the matching PendingIntent for every
 * LocalNotificationMessages entry and cancels it. An alarm can only be cancelled there if it was
 * scheduled with that entry's request code as key and its type as action.
 */
package com.veldevo.panels.android.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veldevo.panels.notification.LocalNotificationMessages;
import com.veldevo.panels.platform.notification.LocalNotificationInterface;

import java.util.Calendar;

public class LocalNotificationAndroid implements LocalNotificationInterface{
    private Activity activity = null;
    private Class<?> receiverClass = null;

    public LocalNotificationAndroid(Activity activity , Class<?> receiverClass){
        this.activity = activity;
        this.receiverClass = receiverClass;
    }

    @Override
    public void sendMessage(String message, int key, String action, int time){
        //ここで次の通知のタイマーをセットする
        Calendar cal = Calendar.getInstance();
        // time is a delay in milliseconds from now. For example, 60000 fires about one minute
        // later.
        cal.add(Calendar.MILLISECOND, time);

        Intent intent = new Intent(activity , receiverClass);
        // The request code and type identify the PendingIntent, and the extras do not. A second
        // call with the same key and action therefore updates the message and replaces the earlier
        // alarm instead of adding another.
        intent.setType(action);
        intent.putExtra("message" , message);
        PendingIntent pendingIntent =  PendingIntent.getBroadcast(activity, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //intent送り出し
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void resetNotificationSchedule(){
        //各通知のリクエストコードとタイプで通知タイマーを消去する
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (LocalNotificationMessages message : LocalNotificationMessages.values()) {
            Intent intent = new Intent(activity, receiverClass);
            intent.setType(message.getType());
            // The rebuilt intent must match the scheduled one in component, type and request code,
            // or cancel finds nothing.
            am.cancel(PendingIntent.getBroadcast(activity, message.getReqCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    @Override
    public boolean isEnable(){
        // No check is made, so this always reports true.
        return true;
    }
}
