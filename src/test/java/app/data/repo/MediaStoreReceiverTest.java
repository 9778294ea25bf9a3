/*
 * Builds MediaStoreRepoImpl through its factory, subscribes to getChange, and sends broadcasts. A
 * scanner-finished intent with a file: URI comes through as its action name, and a mount intent
 * with no data does not. After disconnect, an eject intent adds nothing.
 */
package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import common.base.ContextHolder;

import io.reactivex.subscribers.TestSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreReceiverTest {
    @Test
    public void scannerBroadcastReachesChangeStreamUntilDisconnect() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared context is put in place before the repo is built below.
        ContextHolder.instance.context = context;
        MediaStoreRepoImpl repo = (MediaStoreRepoImpl) new MediaStoreRepoFactory(new RepositoryModule()).get();
        TestSubscriber<String> changes = repo.getChange().test();

        Uri volume = Uri.parse("file:///sdcard");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, volume));
        // Without a file: URI the filter does not match.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // Broadcasts are delivered on the main looper, so it is idled before checking; otherwise
        // nothing would have arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
        changes.assertValues(Intent.ACTION_MEDIA_SCANNER_FINISHED);

        // After disconnect the eject broadcast no longer reaches the stream, so the count stays at
        // one.
        repo.disconnect();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, volume));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.values().size());
    }
}
