package app.backup.data;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class AssetPageTokenStoreTest {

    /** Room refuses the main thread, where Robolectric runs the test, so each call goes to a worker. */
    private static <T> T off(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void theTokenIsEmptyUntilSetAndANullTokenIsStoredEmpty() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(12L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            AssetPageTokenStore store = new AssetPageTokenStore(db);
            assertEquals("", off(store::getToken));
            off(() -> {
                store.setToken("page-2");
                return null;
            });
            assertEquals("page-2", off(new AssetPageTokenStore(db)::getToken));
            off(() -> {
                store.setToken(null);
                return null;
            });
            assertEquals("", off(store::getToken));
        } finally {
            db.close();
        }
    }
}
