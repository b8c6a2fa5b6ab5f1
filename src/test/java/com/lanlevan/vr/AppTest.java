package com.lanlevan.vr;

import android.os.Looper;

import com.lanlevan.module.app.ActivityUmengAnalytics;
import com.lanlevan.module.offlineroam.cache.DetuRoamCacheMananger;
import com.lanlevan.stubserver.StubServer;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.application.DTDelegate;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.update.AppUpdateManager;
import com.lanlevan.vr.data.bean.PanoDataManager;
import com.lanlevan.vr.filecache.single.DownloadManager;
import com.lanlevan.vr.filecache.vrcache.VRFileCacheManager;
import com.lanlevan.vr.ui.common.LocalMediaManager;
import com.player.calibration.CalibrationManager;
import com.player.configuration.machine.MachineXmlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the API stand-in server, which is started once
 * and shared by every test of the run (tests make their own data rather than expect a fresh server). Robolectric
 * keeps the app's classes from test to test, so each test ends its "process" (newProcess).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Static fields (class, names) a new process starts without: singletons and database handles, which hold the
     * application, database or screens of the test that made them; the stored user; the update dialogs. */
    private static final Object[][] STATICS = {
            {DTDelegate.class, "instance"}, {PanoDataManager.class, "instance"}, {CardManager.class, "instance"},
            {DownloadManager.class, "instance"}, {VRFileCacheManager.class, "instance"},
            {DetuRoamCacheMananger.class, "instance"}, {MachineXmlManager.class, "instance"},
            {CalibrationManager.class, "instance"}, {UserStatus.class, "userInfo"},
            {AppUpdateManager.class, "upDtateManager", "updateDialog", "tipIsDownLoadDialog"},
            {com.lanlevan.vr.filecache.db.DBFactory.class, "db", "downloadDao", "fileCacheDao"},
            {com.lanlevan.module.offlineroam.db.DBFactory.class, "roamCacheDao"}};

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take a free port; what start returns is kept in a system property
        // for the app to read.
        System.setProperty("lanlevan.server", StubServer.start(0));
    }

    /** The media check the application starts runs a timer on the wall clock, which tests don't drive (they move the
     * looper's clock): it stops, and the test's screens get a media check of this test's application, without timer
     * (Robolectric ends each test's application with onTerminate, which makes one for the ended application). */
    @Before
    public void newMediaCheck() {
        // Stopped before the instance is cleared, since a cleared instance could no longer be
        // reached to stop its timer.
        LocalMediaManager.getInstance().stopTimer();
        ReflectionHelpers.setStaticField(LocalMediaManager.class, "instance", null);
    }

    /** Ends the test's process, so that the next test's application starts as a new process would: the app's statics
     * unset, no screen left listening for the user or for events, the double-tap guard unused; the server offers its
     * seed update again. */
    @After
    public void newProcess() {
        // Entry 0 of each row is the class, the rest are field names; each field is set to null.
        for (Object[] row : STATICS) {
            for (int i = 1; i < row.length; i++) {
                ReflectionHelpers.setStaticField((Class<?>) row[0], (String) row[i], null);
            }
        }
        // Emptied, not nulled, so code in the next test can still add to it.
        ReflectionHelpers.<List<?>>getStaticField(UserStatus.class, "mListeners").clear();
        // The default EventBus outlives the test; its subscriptions would keep ended screens
        // receiving events.
        ReflectionHelpers.<List<?>>getField(EventBus.getDefault(), "subscriptions").clear();
        // 0 makes the next click count as a first click, so an early click in the next test is not
        // dropped as a double tap.
        ReflectionHelpers.setStaticField(ActivityUmengAnalytics.class, "lastClickTime", 0L);
        // Puts back the server's seed update, which a test may have changed.
        StubServer.setUpdate("9.9.9", 0);
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets background work (network, files) and the main looper run until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // Wall clock, not the looper's: each turn moves the looper clock by 50 ms, so the limit is
        // 10 s of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs main-looper work due in the next 50 ms of looper time; the sleep then gives
            // background threads real time.
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
