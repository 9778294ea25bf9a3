/*
 * A Robolectric test of the external pick activity, started as a caller would start it, with a
 * kind of pick and a Messenger to reply through. On setup the activity starts a gallery
 * GET_CONTENT request for images, which the test reads back from the ShadowActivity. It then
 * delivers a cancelled result. The reply, handled on the main looper, must be one message with no
 * object, and the activity must finish.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalActivityTest {

    @Test
    public void aGalleryPickThatIsCancelledRepliesWithAnEmptyMessage() {
        // The external storage state is reported as mounted for the pick.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Message> replies = new ArrayList<>();
        // Replies go to a main-looper handler; each message is copied with Message.obtain because
        // Android recycles the original once the callback returns.
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            replies.add(Message.obtain(msg));
            return true;
        }));
        // As PickScreen starts it, with the reply messenger and the kind of pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalActivity.class)
                .putExtra("type", "open_gallery").putExtra("messenger", messenger);
        // Setup alone makes the activity start the pick for a result; Robolectric records the
        // request instead of launching anything.
        ExternalActivity activity = Robolectric.buildActivity(ExternalActivity.class, intent).setup().get();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Feeds back a cancel with no data, then idles so the reply message reaches the handler.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        // A cancelled pick replies with a null object rather than a picked item.
        assertNull(replies.get(0).obj);
        assertTrue(activity.isFinishing());
    }
}
