/*
 * Checks that ActivitySubscriber shows the network-check toast when the stream it subscribes to
 * fails with an IOException.
 */
package lorriren;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ActivitySubscriberTest {

    @Test
    public void aScreensFailedStreamIsToldAsAToast() {
        Context context = RuntimeEnvironment.getApplication();
        // Observable.error fails at subscribe time on this thread, so the toast exists as soon as
        // subscribe returns.
        Observable.<String>error(new IOException("timeout")).subscribe(new ActivitySubscriber<String>(context));
        assertEquals(context.getString(R.string.network_toast_check), ShadowToast.getTextOfLatestToast());
    }
}
