/*
 * End-to-end Robolectric test that runs BloggerServer in a child JVM on the port of
 * Const.BLOGGER_API, drives boot, the alarm and NetworkService, waits for NetworkService's "Timer
 * Cancelled" log, then checks each label from the posts file was stored exactly once.
 */
package com.quarinia.kamerayangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarinia.kamerayangu.app.Const;
import com.quarinia.kamerayangu.database.BloggerDB;
import com.quarinia.kamerayangu.services.NetworkService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/** The whole chain from boot, against the Blogger stand-in serving stubs/blogger/posts.jsonl. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private Process server;

    @Before
    public void startServer() throws Exception {
        // getPort is -1 for a URL without an explicit port, such as the default https base, so
        // blogger.api must name a port; with -1 the server fails and readLine prints its error
        // instead.
        String port = String.valueOf(URI.create(Const.BLOGGER_API).getPort());
        // Launching a .java file directly needs a JDK with single-file source launch; both paths
        // are relative to the working directory.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/blogger/BloggerServer.java", port, "stubs/blogger/posts.jsonl")
                .redirectErrorStream(true).start();
        // The stand-in prints one line once it listens.
        System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    @After
    public void stopServer() {
        // Ends the child JVM so the port is free for the next test's server.
        server.destroy();
    }

    @Test
    public void bootSyncsEveryLabelOnce() throws Exception {
        AppTest.boot().operation.send();
        Intent network = AppTest.nextStartedService();
        // Runs NetworkService's work on this thread; the page fetches then finish later, which is
        // why the loop below waits.
        Robolectric.buildIntentService(NetworkService.class, network).create().handleIntent();

        long deadline = System.currentTimeMillis() + 60_000;
        // Each pass idles the main looper so Volley's responses, delivered there, are handled; the
        // loop stops on the log line or after 60 seconds.
        while (!timerCancelled() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(timerCancelled());
        // The alarm's wake lock is released once the last page is in.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        BloggerDB db = new BloggerDB(RuntimeEnvironment.getApplication());
        for (String label : new String[]{"Sport", "News", "Economy", "Politics", "Infrastructure", "Culture",
                "Weather", "Education", "Health", "Agriculture", "Technology"}) {
            // Exactly 1 per label: a duplicate insert would make the count 2.
            assertEquals(label, 1, db.getLabelCount(label));
        }
        assertEquals(0, db.getLabelCount("Travel"));
        db.close();
    }

    private static boolean timerCancelled() {
        // Completion is detected only through this exact log message, so changing it in
        // NetworkService breaks the test.
        return ShadowLog.getLogsForTag("NetworkService").stream().anyMatch(log -> log.msg.equals("Timer Cancelled"));
    }
}
