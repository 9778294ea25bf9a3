package lorriren.activity;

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
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamInviteCodeActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStreamsInviteCodeIsShownAndTheMessageButtonOpensTheContactInvite() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"code\":\"K7Q2\",\"token\":\"tk\"}}");
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));

        NavUtils.gotoStreamInviteCode(app, 41);
        StreamInviteCodeActivity activity = Robolectric.buildActivity(StreamInviteCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The content shows from the start; the code arrives with the server's answer.
        TextView code = activity.findViewById(R.id.code);
        for (int i = 0; i < 200 && code.getText().length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("K7Q2", ((TextView) activity.findViewById(R.id.code)).getText().toString());
        assertEquals("Stream invite code: Seaside", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        activity.findViewById(R.id.share_sms).performClick();
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamInviteContactActivity.class.getName(), contacts.getComponent().getClassName());
        assertEquals(41, contacts.getLongExtra("stream_id", 0));
    }
}
