/*
 * Stores three moments, two in March and one in April of the same year, opens the month view for
 * March, and checks that it lists only the two March moments, later one first. A dynamic proxy is
 * installed as the space navigator. It records each navigation method called and its second
 * argument, so the click on the first row is checked without opening another screen. The proxy and
 * the locator's databases are reset after the test.
 */
package cn.lorriren.lite.ui.moment;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
import app.moment.ui2.MomentItemsHelper;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import app.util3.Permissions;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The moments of one month: newest first, each opening its moment. */
@RunWith(RobolectricTestRunner.class)
public class MonthMomentsActivityTest {
    @After
    public void forget() {
        // Removes the recording proxy so later tests reach the real navigator again.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        ServiceLocator.clearDatabase();
    }

    /**
     * Builds a local-time timestamp at noon on the given day of 2024. The month is a zero-based
     * Calendar constant such as Calendar.MARCH. The milliseconds are not reset and keep the
     * current time's value, which does not change the day.
     */
    private static long day(int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, month, dayOfMonth, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the title as the moment's id too, so the id the navigator receives reads as the title.
     * The same time goes into both time arguments, and one asset id is built from the title, e.g.
     * "asset-Late spring".
     */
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
    public void listsTheMonthsMomentsNewestFirstAndOpensOne() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // Cleared again at the start, so a graph built by an earlier test cannot carry its data
        // into this one.
        ServiceLocator.clearDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        List<Object> opened = new ArrayList<>();
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // Records the method name plus args[1]. For openMomentAssets that is the
                    // moment id, here equal to its title, giving "openMomentAssets Late spring".
                    opened.add(method.getName() + " " + args[1]);
                    return null;
                }));
        SpaceContext mine = SpaceContext.mySpace();
        long early = day(Calendar.MARCH, 3);
        off(() -> {
            // The asset store is initialised before the moments are inserted, following the
            // start-up order.
            ServiceLocator.getSpaceComponent(mine).assetStore().init(); // as the start's asset-store stage does
            ServiceLocator.getSpaceComponent(mine).getMomentManager().repository.getMomentRepository()
                    .insert(Arrays.asList(moment("Early spring", early), moment("Late spring", day(Calendar.MARCH, 21)),
                            moment("April showers", day(Calendar.APRIL, 2))));
            return null;
        });
        // The month string is formatted from the 3 March timestamp. It is both the title the
        // screen is expected to show and the month_date extra it is opened with.
        String month = MomentItemsHelper.formatYearMonth(String.valueOf(early));

        // as the navigator's openMonthMoments starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthMomentsActivity.class)
                .putExtra("space_context", mine)
                .putExtra("month_date", month);
        MonthMomentsActivity activity = Robolectric.buildActivity(MonthMomentsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.moments_container);
        long until = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 seconds until the adapter has items; the count assertion below
        // reports a timeout.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // bounded: an animating view keeps idle() from returning
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(month, activity.getTitle().toString());
        // Two, because the 2 April moment falls outside the month.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        // Position 0 is "Late spring" (21 March) and position 1 is "Early spring" (3 March):
        // newest first.
        assertEquals("Late spring", ((TextView) first.findViewById(R.id.moment_title)).getText().toString());
        assertEquals("Early spring", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.moment_title)).getText().toString());

        first.performClick();
        // Clicking the row calls only openMomentAssets, with the Late spring moment's id.
        assertEquals(Collections.singletonList("openMomentAssets Late spring"), opened);
    }
}
