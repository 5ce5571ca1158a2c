/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid, which
 * no registry here serves). Firebase starts this service with com.google.firebase.INSTANCE_ID_EVENT
 * when the token of this install changes; here every start calls onTokenRefresh().
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
