/*
 * Checks that the space usage page, opened in the my-space context, lists the one stored Space2 by
 * its name. Before the page starts, the signed-in profile gets a quota and its display text, the
 * app's permissions are granted, and the space is saved through the my-space component's
 * repository. The test then polls for up to ten seconds of real time until the list has rows, lays
 * it out and reads the first row's name.
 */
package cn.lorriren.lite.ui.usage;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.Space2;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SpaceUsageActivityTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void openedInItsSpaceItListsTheOwnedSpaces() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        Profile me = new Profile(1L);
        // The quota fields are set before updateProfile so the stored profile carries them.
        me.quota = 4096L;
        me.quotaDisplay = "4KB";
        UserProfileManager.updateProfile(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        Space2 trip = new Space2(7L, 1L, "Trip", "me", 1, 1, null, 0L, false, false, 0L, false,
                3, 12, 0, 0, 1024L, 0L, 0, 0, new ArrayList<>());
        off(() -> {
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaceRepository().saveSpaces(Collections.singletonList(trip));
            return null;
        });

        // as the navigator starts it: an intent carrying the space it is opened in
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceUsageActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        SpaceUsageActivity activity = Robolectric.buildActivity(SpaceUsageActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_space_list);
        // A wall-clock deadline: each round runs posted main-thread work and sleeps 20 ms so
        // loading on other threads can finish. After 10 s the loop stops and the count assertion
        // reports the failure.
        long until = System.currentTimeMillis() + 10_000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Rows exist as views only after a layout pass, so findViewByPosition below would return
        // null without it.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_space_name);
        assertEquals("Trip", name.getText().toString());
    }
}
