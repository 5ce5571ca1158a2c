/*
 * Schedules a repeating RTC_WAKEUP alarm that broadcasts to NetworkReceiver, then releases
 * UpdateReceiver's wake lock. Using INTERVAL_HALF_DAY as the start time names a wall-clock moment
 * long past, so the alarm fires at once and then every twelve hours.
 */
package com.quarinia.kamerayangu.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarinia.kamerayangu.receivers.NetworkReceiver;
import com.quarinia.kamerayangu.receivers.UpdateReceiver;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ServiceManager", "Service Started");
        Context context = this.getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, NetworkReceiver.class);
        // Request code 0 with no flags yields the same PendingIntent on each run, so rescheduling
        // replaces the earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, AlarmManager.INTERVAL_HALF_DAY,AlarmManager.INTERVAL_HALF_DAY, alarmIntent);
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        UpdateReceiver.completeWakefulIntent(intent);
    }
}
