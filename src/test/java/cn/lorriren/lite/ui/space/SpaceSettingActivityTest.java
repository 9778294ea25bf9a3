/*
 * Checks the space setting page for a signed-in user who is a plain member of space 42. Setup
 * saves one Space2 through the my-space component's repository. The test opens the page with a
 * cloud-space context for 42 plus the space id extra and waits for the stored name to appear. It
 * then checks the rows a member sees and the rows hidden from a member, flips the notification
 * switch and reads the request sent to the local API server.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.Space2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceSettingActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @Before
    public void storeTheSpace() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        // a plain member (level 1) of space 42, muted
        Space2 space = new Space2(42L, 7L, "Trip", "Bob", 1, 0, null, 0L, false, true, 0L, true, 3, 0, 0, 0,
                2048L, 0L, 0, 1, new java.util.ArrayList<Long>());
        off(() -> {
            // Saved under the my-space context, although the page is opened in the cloud context
            // for 42; the name wait below passes only if the page finds this record.
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).getSpaces().getSpaceRepository()
                    .saveSpaces(Collections.singletonList(space));
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aMemberSeesTheSpaceWithoutTheOwnersRowsAndTurnsNotificationsBackOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceSettingActivity.class)
                .putExtra("space_context", SpaceContext.Companion.cloudSpace(42L)) // as SpaceNavigator.startIntentInSpace hands it on
                .putExtra("key_goto_space_id", 42L); // as Navigator.openSpaceSetting puts it
        SpaceSettingActivity activity = Robolectric.buildActivity(SpaceSettingActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_space_name_value);
        // The name appearing marks the stored space as loaded; every other field is read only
        // after it.
        await(() -> "Trip".equals(name.getText().toString()));

        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // The join rule label shown for this stored space.
        assertEquals("需要管理员审核加入", ((TextView) activity.findViewById(R.id.tv_space_invite_value)).getText().toString());
        // The name row and the transfer row are both hidden for this member.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_space_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_space_transfer).getVisibility());
        // Pin is on and notifications are off, matching the stored space.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.pin_switch)).isChecked());
        SwitchCompat notification = activity.findViewById(R.id.notification_switch);
        assertFalse(notification.isChecked());

        // Queued so the notification change gets a successful reply.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"id\":42,\"name\":\"Trip\"}}"));
        notification.performClick();
        RecordedRequest request = api.server.takeRequest(10, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // Loosely matched: the body only has to contain 42 and false somewhere, not under a given
        // key.
        assertTrue(body, body.contains("42") && body.contains("false"));
    }
}
