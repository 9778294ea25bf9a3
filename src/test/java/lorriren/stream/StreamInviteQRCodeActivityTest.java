/*
 * Checks the invite QR-code page. Given a stream id, an image URL and an expiry time as extras, it
 * shows the stored stream's name and a line with the expiry's month and day. RxJava IO work runs
 * immediately so the stream lookup is done before the single main-looper idle, and the hook is
 * reset afterwards.
 */
package lorriren.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteQRCodeActivityTest {

    @After
    public void tearDown() {
        // Removes the immediate-scheduler hook so later tests get the real IO scheduler again.
        RxJavaHooks.reset();
    }

    @Test
    public void theInviteCodeShowsItsStreamAndHowLongItHolds() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        Stream stream = new Stream(31, Stream.TYPE_ALBUM);
        stream.name = "Trip";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));
        Calendar expiry = Calendar.getInstance();
        // Only the year, month, day, hour and minute are set. The seconds keep their current
        // value, which does not change the date shown.
        expiry.set(2026, Calendar.JULY, 5, 12, 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamInviteQRCodeActivity.class)
                .putExtra("stream_id", 31L)
                .putExtra("url", "https://invite.example/qr/31.png")
                .putExtra("stream_qrcode_expired_timestamp", expiry.getTimeInMillis());
        StreamInviteQRCodeActivity activity = Robolectric.buildActivity(StreamInviteQRCodeActivity.class, intent)
                .setup().get();
        // Runs any work still posted to the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Trip", ((TextView) activity.findViewById(R.id.stream_name)).getText().toString());
        // The expiry of July 5 appears as 7月5日 after the "Valid until" text, without the year.
        assertEquals("Valid until 7月5日",
                ((TextView) activity.findViewById(R.id.stream_qrcode_expired_date)).getText().toString());
    }
}
