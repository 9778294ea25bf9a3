package app.push2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.info.AppInfoHolder;
import app.net.client.CvAssetWrapper;
import app.net.client.FallbackNetworkClient;
import app.net.impl.DefaultNetWorkClient;
import app.process4.ProcessUtils;

/**
 * Checks how PushStarter2.hookApplicationOnCreate behaves in each process, chosen by setting
 * ProcessUtils.processName directly. The main process returns true, sets sInitialized and keeps
 * the network client. The ":smp" process returns false and gets a DefaultNetWorkClient. Any other
 * process returns true and keeps a client the app set. The static flags and client are reset
 * before each test, and the name is cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushStarter2Test {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1128", "album", "album")); // App.onCreate sets it first
        // The flags are static, so each test starts uninitialized with push enabled.
        PushStarter2.sInitialized = false;
        PushStarter2.sPushEnable = true;
        // A known client is installed, so a test can tell whether the call replaced it.
        CvAssetWrapper.networkClient = new FallbackNetworkClient();
    }

    @After
    public void tearDown() {
        // Clearing the name makes later code look up the real process name again.
        ProcessUtils.processName = null;
    }

    @Test
    public void mainProcessStartEnablesPushOnceAndKeepsItsNetworkClient() {
        ProcessUtils.processName = application.getPackageName();
        Object client = CvAssetWrapper.networkClient;

        assertTrue(PushStarter2.hookApplicationOnCreate(application));
        assertTrue(PushStarter2.sInitialized);
        assertSame(client, CvAssetWrapper.networkClient);

        // A later call answers the first call's result without setting up again.
        ProcessUtils.processName = application.getPackageName() + ":smp";
        // A fresh ":smp" start returns false, as the next test shows, so this true can only be the
        // stored result.
        assertTrue(PushStarter2.hookApplicationOnCreate(application));
    }

    @Test
    public void smpProcessReportsPushDisabledAndGetsTheDefaultNetworkClient() {
        ProcessUtils.processName = application.getPackageName() + ":smp";

        assertFalse(PushStarter2.hookApplicationOnCreate(application));
        assertTrue(CvAssetWrapper.networkClient instanceof DefaultNetWorkClient);
    }

    @Test
    public void otherProcessKeepsANetworkClientThatTheAppSet() {
        ProcessUtils.processName = application.getPackageName() + ":pushservice";
        // A plain object is enough to check by identity that the client is kept.
        Object appClient = new Object();
        CvAssetWrapper.networkClient = appClient;

        assertTrue(PushStarter2.hookApplicationOnCreate(application));
        assertSame(appClient, CvAssetWrapper.networkClient);
    }
}
