/*
 * Runs the daily check-in screen against a local server whose dispatcher answers the two check-in
 * endpoints with fixed data and records every path it sees. Opening the page loads the rules
 * through GetCheckIn and checks in through PostCheckIn. The result popup, counters, rule list and
 * reminder switch are then filled from those answers. The source id that shapes the URLs and the
 * stored check-in info are reset before and after the test.
 */
package cn.lorriren.lite.ui.profile;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/** The check-in centre: it loads the rules, checks in at once and shows the reward, the streak and the reminder switch. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();
    /**
     * A thread-safe list, since the dispatcher adds to it on the server's threads while the test
     * reads it on the main thread.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void answerTheCheckInCalls() {
        SettingsStore.getInstance().setSourceFrom("3");
        // Clears stored check-in info so nothing from an earlier run is in the store when the page
        // starts.
        SettingsStore.getInstance().setCheckInInfo(null);
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // Paths are matched by their ending, after the /sf/3/v4 prefix that source 3
                // gives.
                if (request.getPath().endsWith("/GetCheckIn")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"can_checkin\":true,\"continuity\":2,"
                            + "\"reward_rule_title\":\"Rules\",\"reward_rule_content\":\"Check in daily\","
                            + "\"reward_rule_list\":[{\"continuity\":1,\"reward\":\"10MB\"},{\"continuity\":2,\"reward\":\"20MB\"}],"
                            + "\"member_list_title\":\"Members\",\"member_list_data\":[{\"level\":\"Junior\",\"privilege\":\"x2\"}]}}");
                }
                if (request.getPath().endsWith("/PostCheckIn")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"checkin_result\":true,\"reward\":52428800,"
                            + "\"promtp\":\"See you tomorrow\",\"continuity\":3,\"total_reward\":104857600,"
                            + "\"tomorrow_reward\":31457280,\"checkin_push\":1}}");
                }
                // Any other call gets a bare success answer with code 0.
                return new MockResponse().setBody("{\"code\":0}");
            }
        });
    }

    @After
    public void forgetTheCheckIn() {
        SettingsStore.getInstance().setSourceFrom(null);
        SettingsStore.getInstance().setCheckInInfo(null);
    }

    @Test
    public void checksInAndShowsTheRewardStreakAndReminder() throws Exception {
        DailyCheckInActivity activity = Robolectric.buildActivity(DailyCheckInActivity.class).setup().get();
        View popUp = activity.findViewById(R.id.pop_up_check_in_result);
        // Waits for the check-in result to be shown before reading the fields it fills.
        await(() -> popUp.getVisibility() == View.VISIBLE);

        // Reward bytes are shown in megabytes: 52428800 / 1048576 = 50, hence 50MB.
        assertEquals("签到成功 您已获得50MB", ((TextView) activity.findViewById(R.id.pop_up_title)).getText().toString());
        assertEquals("See you tomorrow", ((TextView) activity.findViewById(R.id.pop_up_subtitle)).getText().toString());
        // Total 104857600 bytes is 100MB, and tomorrow's 31457280 bytes, checked below, is 30MB.
        assertEquals("100MB", ((TextView) activity.findViewById(R.id.mb_got_so_far)).getText().toString());
        // The streak is the 3 from PostCheckIn, not the 2 that GetCheckIn sent, so the check-in
        // answer is what is shown.
        assertEquals("已连续签到3天", ((TextView) activity.findViewById(R.id.days_in_a_row)).getText().toString());
        assertEquals("明日可领30MB", ((TextView) activity.findViewById(R.id.daily_check_in_top_info)).getText().toString());
        assertEquals("Rules", ((TextView) activity.findViewById(R.id.daily_check_in_title_upper)).getText().toString());
        // One row per reward_rule_list entry: two sent, two shown.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rule_recycler_view)).getAdapter().getItemCount());
        // checkin_push 1 in the check-in answer turns the reminder switch on.
        assertTrue(((SwitchCompat) activity.findViewById(R.id.checkin_thumb)).isChecked());
        assertTrue(paths.toString(), paths.contains("/sf/3/v4/GetCheckIn"));
        assertTrue(paths.toString(), paths.contains("/sf/3/v4/PostCheckIn"));

        // a touch on the result hides it
        popUp.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // INVISIBLE rather than GONE, so the popup keeps its space in the layout.
        assertEquals(View.INVISIBLE, popUp.getVisibility());
    }
}
