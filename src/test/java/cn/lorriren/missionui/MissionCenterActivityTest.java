/*
 * Drives the mission center screen against a local API server and checks what it shows. A
 * signed-in profile is set, and a dispatcher answers the missions, reward summary and check-in
 * requests by path, giving code 1 to anything else. The activity is then built, and the test waits
 * until one mission group is in the container and the check-in button is disabled. Three nested
 * RecyclerViews, for groups, cards and tasks, are each measured and laid out in turn, because each
 * inner list lives inside a child of the outer one and a list makes no child views until laid out.
 */
package cn.lorriren.missionui;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import app.network.api.LocalApiServer;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tc.lorriren.R;

/** The mission center shows the server's daily tasks, the obtained rewards and today's check-in state. */
@RunWith(RobolectricTestRunner.class)
public class MissionCenterActivityTest {
    /**
     * Its server field is the mock web server whose dispatcher is replaced in the test.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void signOut() {
        UserProfileManager.logout();
        // The check-in info is held in the session cache, so it is removed along with the profile
        // and database to keep this reply from reaching a later test.
        SettingsStore.getInstance().sessionCache.remove(SettingKey.CHECK_IN_INFO);
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theCenterListsTheDailyTasksAndTheCheckInOfToday() throws Exception {
        // The profile gives the screen a signed-in user for its requests; the id, VIP level and
        // creation time are fixture values.
        Profile profile = new Profile(7);
        profile.vipLevel = 2;
        profile.createdAt = 1600000000000L;
        UserProfileManager.updateProfile(profile);
        StringBuilder rules = new StringBuilder();
        // Builds seven reward rules, one per day, each worth day × 1048576 bytes: day 1 gives
        // 1048576 and day 7 gives 7340032. The comma is left off the first entry so the array
        // stays valid JSON.
        for (int day = 1; day <= 7; day++) {
            rules.append(day > 1 ? "," : "").append("{\"continuity\":").append(day)
                    .append(",\"reward_in_bytes\":").append(day * 1048576L).append('}');
        }
        // can_checkin false is what must leave the button disabled, and continuity 3 is the streak
        // that the last assertion reads back.
        String checkInInfo = "{\"code\":0,\"data\":{\"can_checkin\":false,\"continuity\":3,\"checkin_push\":1,"
                + "\"factor\":1.0,\"reward_rule_list\":[" + rules + "]}}";
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Requests are told apart by a substring of the path; GetMissions does not occur
                // inside GetMissionRewardsSummary, since the letter after GetMission differs, so
                // neither branch catches the other's request.
                if (path.contains("GetMissions")) {
                    // One group named Daily holding one task; it becomes the single adapter item
                    // waited for and the two texts checked at the end.
                    return new MockResponse().setBody("{\"code\":0,\"data\":[{\"id\":\"d\",\"name\":\"Daily\",\"type\":1,"
                            + "\"missions\":[{\"id\":\"t1\",\"name\":\"Back up a photo\",\"type\":1,\"status\":0}]}]}");
                }
                if (path.contains("GetMissionRewardsSummary")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"daily_max_rewards\":0,\"obtained_rewards\":2048}}");
                }
                if (path.contains("GetCheckIn")) {
                    return new MockResponse().setBody(checkInInfo);
                }
                // Any request not stubbed above is answered with a non-zero code.
                return new MockResponse().setBody("{\"code\":1}");
            }
        });

        MissionCenterActivity activity = Robolectric.buildActivity(MissionCenterActivity.class).setup().get();
        MissionContainer container = activity.findViewById(R.id.mission_container);
        Button checkIn = activity.findViewById(R.id.btn_checkin);
        // Waits until both the mission list holds its one group and the check-in reply has
        // disabled the button.
        await(() -> container.adapter.getItemCount() == 1 && !checkIn.isEnabled());
        RecyclerView tabs = container.recyclerView;
        // Width is fixed at exactly 1080 while the height spec is 0, which is UNSPECIFIED, so rows
        // lay out at full width with no height limit.
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        tabs.layout(0, 0, 1080, 1920);
        // The cards list sits inside the first group row, so it exists only after the outer list
        // has been laid out.
        RecyclerView cards = tabs.getChildAt(0).findViewById(R.id.rv_daily);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        cards.layout(0, 0, 1080, 1920);
        View card = cards.getChildAt(0);
        RecyclerView tasks = card.findViewById(R.id.rv_daily_mission);
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        tasks.layout(0, 0, 1080, 1920);

        assertEquals("Daily", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Back up a photo",
                ((TextView) tasks.getChildAt(0).findViewById(R.id.mission_task_name)).getText().toString());
        assertFalse(checkIn.isEnabled());
        // The streak text carries the continuity of 3 from the check-in reply.
        assertEquals("已连续签到 3 天", ((TextView) activity.findViewById(R.id.tv_continue)).getText().toString());
    }
}
