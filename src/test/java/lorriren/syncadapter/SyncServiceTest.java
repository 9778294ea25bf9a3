/*
 * Creates the sync service under Robolectric with the sync adapter intent and checks that onBind
 * returns a binder whose descriptor names the platform ISyncAdapter interface.
 */
package lorriren.syncadapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Android binds the declared sync adapter service (action android.content.SyncAdapter) and gets the adapter's binder. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void bindingHandsOutTheSyncAdaptersBinder() throws Exception {
        Intent intent = new Intent("android.content.SyncAdapter");
        SyncService service = Robolectric.buildService(SyncService.class, intent).create().get();

        // onBind is called directly on the created service rather than through a bound connection.
        IBinder binder = service.onBind(intent);

        assertEquals("android.content.ISyncAdapter", binder.getInterfaceDescriptor());
    }
}
