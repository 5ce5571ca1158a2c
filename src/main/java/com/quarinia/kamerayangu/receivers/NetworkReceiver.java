/*
 * Receives the repeating alarm broadcast and starts NetworkService under a wake lock, which that
 * service releases through completeWakefulIntent once its label crawl ends.
 */
package com.quarinia.kamerayangu.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.quarinia.kamerayangu.services.NetworkService;

public class NetworkReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceManager", "Alarm Started");
        Intent startServiceIntent = new Intent(context, NetworkService.class);
        startWakefulService(context, startServiceIntent);
    }
}
