/*
 * Saves two albums, one marked secret, and opens the secret-streams page through NavUtils. It
 * waits for the list to bind a row, then checks that the row is the secret album and that tapping
 * it starts StreamActivity for id 42.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.util.NavUtils;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SecretStreamActivityTest {

    /** The secret streams' page lists the secret stream only, and a tap opens it. */
    @Test
    public void listsTheSecretStreamAndOpensIt() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        Stream vault = new Stream(42, Stream.TYPE_ALBUM);
        vault.name = "Vault";
        vault.secret = true;
        Stream seaside = new Stream(41, Stream.TYPE_ALBUM);
        seaside.name = "Seaside";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Arrays.asList(seaside, vault));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoSecretStream(host);
        SecretStreamActivity activity = Robolectric.buildActivity(SecretStreamActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.list);
        // The list fills asynchronously. Up to 250 rounds of a 20 ms sleep plus a main-looper
        // drain wait for the first bound title view.
        for (int i = 0; i < 250 && list.findViewById(R.id.title) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // findViewById returns the first match in a depth-first search, so this reads the first
        // row's title.
        TextView title = list.findViewById(R.id.title);
        assertEquals("Vault", title.getText().toString());
        // findContainingItemView climbs from the title to its row, whose click is expected to
        // start the stream screen.
        list.findContainingItemView(title).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StreamActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(42L, opened.getLongExtra("stream_id", 0));
    }
}
