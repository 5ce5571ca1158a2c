/*
 * Robolectric tests for the boot-to-alarm chain, the service registered for the Firebase
 * instance-ID event, and PrefManager persistence. The static helpers boot and nextStartedService
 * are shared with SyncTest, which fires the alarm that boot returns.
 */
package com.quarinia.kamerayangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quarinia.kamerayangu.receivers.NetworkReceiver;
import com.quarinia.kamerayangu.services.NetworkService;
import com.quarinia.kamerayangu.services.UpdateService;
import com.quarinia.kamerayangu.utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Delivers pending broadcasts and returns the service that they started. */
    static Intent nextStartedService() {
        // Broadcasts are dispatched through the main looper, so idling it runs receivers such as
        // UpdateReceiver before the started service is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedService();
    }

    /** Sends BOOT_COMPLETED as Android does and runs the UpdateService that it starts. */
    static ShadowAlarmManager.ScheduledAlarm boot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent update = nextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // Robolectric does not run started services on its own; handleIntent runs UpdateService's
        // onHandleIntent synchronously on this thread.
        Robolectric.buildIntentService(UpdateService.class, update).create().handleIntent();
        // Gives null when UpdateService scheduled no alarm, which makes callers fail on the first
        // field access.
        return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void bootSetsHalfDailyAlarmThatStartsNetworkService() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = boot();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        assertEquals(NetworkReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Handling UpdateService must end with the boot wake lock released; startWakefulService
        // took it in UpdateReceiver.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Firing the PendingIntent delivers its saved intent to NetworkReceiver, which must start
        // NetworkService and leave a newer wake lock held.
        alarm.operation.send();
        Intent network = nextStartedService();
        assertEquals(NetworkService.class.getName(), network.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void instanceIdEventLogsTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's manifest; if no service declares the action,
        // info is null and the next line throws.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // startCommand(0, 1) calls onStartCommand, which in the stub calls onTokenRefresh.
        Robolectric.buildService(type, event).create().startCommand(0, 1);

        // FirebaseInstanceId keeps one token per process, so this matches the token the service
        // logged.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(ShadowLog.getLogsForTag("MyInstanceIDLS").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token: " + token)));
    }

    @Test
    public void prefFlagsStartAtDefaultsAndPersist() {
        Application app = RuntimeEnvironment.getApplication();
        PrefManager fresh = new PrefManager(app);
        // A fresh app's preferences give first-launched true and both GCM flags false.
        assertTrue(fresh.getFirstLaunched());
        assertFalse(fresh.getGCMTokenSent());
        assertFalse(fresh.getGCMRegistrationStatus());

        fresh.setFirstLaunched(false);
        fresh.setGCMTokenSent(true);
        fresh.setGCMRegistrationStatus(true);
        // A second PrefManager reads the stored preferences, so this checks that the values were
        // written, not just held in the first object.
        PrefManager again = new PrefManager(app);
        assertFalse(again.getFirstLaunched());
        assertTrue(again.getGCMTokenSent());
        assertTrue(again.getGCMRegistrationStatus());
    }
}
