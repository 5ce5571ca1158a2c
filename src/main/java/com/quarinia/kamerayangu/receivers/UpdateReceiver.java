/*
 * Reacts to any broadcast routed to it, without checking the action, by logging and starting
 * UpdateService through startWakefulService, so a partial wake lock is held from here on.
 */
package com.quarinia.kamerayangu.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.quarinia.kamerayangu.services.UpdateService;

/**
 * Boot target; starts UpdateService while holding a wake lock, which UpdateService releases.
 */
public class UpdateReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceManager", "Boot Completed");
        Intent startServiceIntent = new Intent(context, UpdateService.class);
        startWakefulService(context, startServiceIntent);
    }
}
