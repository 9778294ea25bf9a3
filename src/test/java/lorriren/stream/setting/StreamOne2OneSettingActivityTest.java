/*
 * Opens the private settings screen for a stored stream and checks its member grid and pin switch.
 * The test logs in user 5, saves stream 42 owned by 5 with pin set, and inserts two members on a
 * separate thread. It then starts the activity from the intent that
 * StreamNavigator.openPrivateSettings produced. Members load asynchronously, so the test polls the
 * grid with looper idles until names appear.
 */
package lorriren.stream.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.StreamNavigator;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamOne2OneSettingActivityTest {

    /**
     * Collects the non-empty name texts from the grid's children. Children with no name view or an
     * empty one are skipped, so blank tiles do not count.
     */
    private static List<String> names(ViewGroup grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.length() > 0) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void thePrivateSettingsShowTheTwoMembersAndThePinState() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        Stream stream = new Stream(42, Stream.TYPE_ALBUM);
        stream.name = "Us";
        stream.owner = 5;
        stream.pin = true;
        model.saveStreamList(Collections.singletonList(stream));
        User me = new User(5);
        me.name = "Me";
        User ann = new User(6);
        ann.name = "Ann";
        // The member insert runs on its own thread and is joined, so the rows are stored before
        // the activity starts.
        Thread insert = new Thread(() -> model.insertMemberList(42, Arrays.asList(me, ann)));
        insert.start();
        insert.join();

        StreamNavigator.openPrivateSettings(app, 42);
        // The intent captured from the application carries stream 42, as set by the navigator.
        StreamOne2OneSettingActivity activity = Robolectric.buildActivity(StreamOne2OneSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup grid = activity.findViewById(R.id.member_item);
        // Polls up to 200 times. Each pass sleeps 30 ms of real time for background work and then
        // advances the main looper 50 ms, about 6 s in all before the assertion is left to fail.
        for (int i = 0; i < 200 && names(grid).isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The grid must show exactly the two inserted names, Me before Ann.
        assertEquals(Arrays.asList("Me", "Ann"), names(grid));
        assertTrue(((SwitchCompat) activity.findViewById(R.id.pin_switch)).isChecked());
    }
}
