/*
 * Opens the album settings for album 41 against a local stream server after logging in as profile
 * 5. One test waits for the name and the owner's nickname, clicks the pin row, checks the PATCH,
 * then waits for the switch. The other test serves only errors and checks that the type row then
 * starts nothing.
 */
package lorriren.sharedalbum.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.sharedalbum.R;

/** The album's settings page shows the album and stores a switch that the user turns. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumSettingActivityTest {
    private StreamApiServer server;
    /**
     * Held so tearDown can destroy the activity before the server is stopped.
     */
    private ActivityController<SharedAlbumSettingActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Polls up to 200 times, sleeping 30 ms and then advancing the main looper 50 ms, and gives up
     * silently.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void pinningTheAlbumIsSentAndShown() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"id\":41,\"name\":\"Family\",\"owner\":5,"
                + "\"members\":[5,6],\"members_info\":[{\"id\":5,\"nickname\":\"Dad\"}]}}");
        controller = Robolectric.buildActivity(SharedAlbumSettingActivity.class,
                new Intent().putExtra("stream_id", 41L)).setup();
        SharedAlbumSettingActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.tv_stream_name_value);
        waitFor(() -> "Family".equals(name.getText().toString()));
        assertEquals("Family", name.getText().toString());
        // Owner id 5 is matched against members_info to show the nickname Dad.
        assertEquals("Dad", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        // The page reloads the album after the change, and the server then has it pinned.
        server.reply("/streams/41", "{\"code\":0,\"data\":{\"id\":41,\"name\":\"Family\",\"owner\":5,"
                + "\"pin\":true,\"members\":[5,6],\"members_info\":[{\"id\":5,\"nickname\":\"Dad\"}]}}");
        // Clicking the row, not the switch itself, is what sends pin=1.
        activity.findViewById(R.id.rl_pin).performClick();
        assertEquals("PATCH /streams/41 pin=1", server.nextChange());
        SwitchCompat pin = activity.findViewById(R.id.pin_switch);
        // Waits on the switch, since it turns on only after the reloaded album arrives.
        waitFor(pin::isChecked);
        assertTrue(pin.isChecked());
    }

    @Test
    public void theTypeRowOpensNothingWhileTheAlbumIsNotLoaded() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // Status 500 for every path, so the album never loads.
        server = new StreamApiServer(500, "{}");
        controller = Robolectric.buildActivity(SharedAlbumSettingActivity.class,
                new Intent().putExtra("stream_id", 41L)).setup();
        SharedAlbumSettingActivity activity = controller.get();
        activity.findViewById(R.id.rl_type_setting).performClick();
        // With no album loaded the click starts no activity, so the next started activity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
