/*
 * Stores a page token, presses the reset button of the sync debug page, and waits until reading
 * the token back gives the empty string. Every store read and write goes through offMain.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.backup.data.AssetPageTokenStore;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SyncDemoActivityTest {

    @Test
    public void resetClearsTheStoredSyncCursor() throws Exception {
        SyncDemoActivity activity = Robolectric.buildActivity(SyncDemoActivity.class).setup().get();
        // A second store over the page's own space database, so it sees whatever the page writes.
        AssetPageTokenStore store = new AssetPageTokenStore(activity.getSpaceComponent2().spaceDatabase());
        // Room refuses the main thread: the store is read and written off it, as the page does.
        offMain(() -> { store.setToken("page-7"); return null; });
        activity.findViewById(R.id.resetSync).performClick();
        String token = "page-7";
        // The local variable starts as the written value, so the loop queries at least once. It
        // makes up to 100 checks, 20 ms apart.
        for (int i = 0; i < 100 && !token.isEmpty(); i++) {
            Thread.sleep(20);
            token = offMain(store::getToken);
        }
        assertEquals("", token);
    }

    /**
     * Runs the call on a newly made single-thread executor and blocks on get until it returns. An
     * exception thrown by the call comes back wrapped in ExecutionException.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }
}
