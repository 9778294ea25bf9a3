package cn.lorriren.lite.ep5.ui.moment;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The moments page lists the space's moments, newest first. */
@RunWith(RobolectricTestRunner.class)
public class Ep5MomentActivityTest {
    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    private static Moment moment(String title, long time) {
        MomentBuilder builder = new MomentBuilder();
        builder.id = title;
        builder.title = title;
        builder.composeType = new ComposeType(Collections.singletonList(13));
        Moment moment = new Moment(builder, 1, time, time);
        moment.assets = Collections.singletonList("asset-" + title);
        return moment;
    }

    @Test
    public void listsTheSpacesMomentsNewestFirst() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        SpaceContext mine = SpaceContext.mySpace();
        off(() -> {
            ServiceLocator.getSpaceComponent(mine).assetStore().init(); // as the start's asset-store stage does
            ServiceLocator.getSpaceComponent(mine).getMomentManager().repository.getMomentRepository()
                    .insert(Arrays.asList(moment("Spring", 1_700_000_000_000L), moment("Summer", 1_710_000_000_000L)));
            return null;
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ep5MomentActivity.class).putExtra("space_context", mine);
        Ep5MomentActivity activity = Robolectric.buildActivity(Ep5MomentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.moments_container);
        long until = System.currentTimeMillis() + 10_000;
        String title = activity.getString(R.string.moment_ep5, 0);
        while ((list.getAdapter().getItemCount() == 0 || !title.equals(activity.getTitle().toString())) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the list shows 200 ms after the page
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.moment_title);
            if (row != null) titles.add(((TextView) row).getText().toString());
        }
        assertEquals(Arrays.asList("Summer", "Spring"), titles);
        assertEquals(title, activity.getTitle().toString());
    }
}
