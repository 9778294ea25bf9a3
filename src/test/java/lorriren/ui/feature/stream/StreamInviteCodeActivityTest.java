/*
 * Drives the stream invite-code screen against a local StreamApiServer that answers with a chosen
 * HTTP status and body. open logs a user in, starts the server and saves one stream with id 42. It
 * then builds the activity from the intent that Navigator.showStreamInviteCode starts. waitFor
 * polls while advancing the main looper, so the server's answer can reach the views. The server
 * field is shared between open and the @After hook, which stops it after each test.
 */
package lorriren.ui.feature.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.Navigator;
import lorriren.activity.StreamApiServer;
import lorriren.activity.StreamInviteContactActivity;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteCodeActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The stream is saved before the activity is built, so its name "Harbour" is in the session
     * stream model when the screen sets its toolbar title, as the first test expects.
     */
    private StreamInviteCodeActivity open(int status, String reply) throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(status, reply);
        Stream stream = new Stream(42, Stream.TYPE_ALBUM);
        stream.name = "Harbour";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));

        Navigator.showStreamInviteCode(app, 42);
        return Robolectric.buildActivity(StreamInviteCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 30 ms sleep plus 50 ms of looper time gives about 6 s of wall time
        // and 10 s of main-thread time before giving up. If the wait runs out, the caller's
        // assertions report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void theCodeAndStreamNameShowAndTheMessageButtonOpensTheContactInvite() throws Exception {
        // A 200 reply with code 0 carries the invite code H8W3, which should appear in the code
        // view once the content layout is shown.
        StreamInviteCodeActivity activity = open(200, "{\"code\":0,\"data\":{\"code\":\"H8W3\",\"token\":\"tk\"}}");
        TextView code = activity.findViewById(R.id.code);
        waitFor(() -> code.getText().length() > 0);
        assertEquals("H8W3", code.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals("Invite code of Harbour", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // The share_sms button should start the contact-invite screen and pass the same stream id,
        // 42, under "stream_id".
        activity.findViewById(R.id.share_sms).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamInviteContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(42, contacts.getLongExtra("stream_id", 0));
    }

    @Test
    public void aFailedCodeHidesTheContentAndIsTold() throws Exception {
        // A 500 status makes the code request fail, so the test waits for the general_fail toast,
        // then checks that both the content and the progress view are gone.
        StreamInviteCodeActivity activity = open(500, "{\"code\":0}");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.general_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }
}
