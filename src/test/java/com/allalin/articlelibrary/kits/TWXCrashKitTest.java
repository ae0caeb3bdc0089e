/*
 * Launches the app, then throws an exception on a separate named thread. It polls the test content
 * server's list of received crash reports until the message shows up. Finally it checks that the
 * joined reports carry the message and the two JSON keys asserted below.
 */
package com.allalin.articlelibrary.kits;

import static org.junit.Assert.assertTrue;

import com.allalin.articlelibrary.StartApp;
import com.allalin.articlelibrary.TestContentServer;
import com.allalin.articlelibrary.data.room.TWXDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A crash after the app's start-up tasks reaches the crash-report endpoint with the kit's tags. */
@RunWith(RobolectricTestRunner.class)
public class TWXCrashKitTest {
    @After
    public void closeDatabase() {
        TWXDatabaseHelper.INSTANCE.closeDatabase();
    }

    @Test
    public void uncaughtExceptionIsReportedWithTheKitsTags() throws Exception {
        StartApp.launch(RuntimeEnvironment.getApplication());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash from a worker");
        }, "worker");
        crashing.start();
        // join waits at most 20 s; the thread ends as soon as it throws, so this normally returns
        // at once.
        crashing.join(20000);
        List<String> reports = TestContentServer.server().crashReports();
        String all = "";
        // Polls up to 100 times at 100 ms, about 10 s in all, because the report may reach the
        // server after the thread has ended; the loop stops early once the message appears.
        for (int i = 0; i < 100 && !all.contains("crash from a worker"); i++) {
            Thread.sleep(100);
            // Locks the list while joining it, so the snapshot stays consistent with any writer
            // that synchronizes on the same list.
            synchronized (reports) {
                all = String.join("\n", reports);
            }
        }
        assertTrue(all, all.contains("crash from a worker"));
        assertTrue(all, all.contains("\"deviceUUID\""));
        assertTrue(all, all.contains("\"twixlVersion\""));
    }
}
