/*
 * Drives the mission center view model with a signed-in profile and one server response, and
 * checks the tabs it publishes. Each test sets the profile's join time, queues a newbie card and a
 * daily card, refreshes, and then runs the main looper so the posted tab list can be read.
 */
package app.mission.vm;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import account.entity.UserProfileManager;
import app.mission.ui.MissionCardType;
import app.mission.ui.MissionTab;
import app.mission.ui.MissionVipModel;
import app.network.api.LocalApiServer;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import okhttp3.mockwebserver.MockResponse;

/** The mission center's tabs: newbie missions only for users who joined after the cutoff, then daily, then the VIP levels above the user's. */
@RunWith(RobolectricTestRunner.class)
public class MissionCenterViewModelTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void signOut() {
        // Both the signed-in profile and the database are process-wide, so they are cleared to
        // keep one test's user out of the next.
        UserProfileManager.logout();
        ServiceLocator.clearDatabase();
    }

    /**
     * Signs in profile 7 at VIP level 1 with the given join time, queues a newbie card (type 0)
     * and a daily card (type 1) with no missions, and returns the tabs after one refresh.
     */
    private List<MissionTab> refreshFor(long createdAt) throws Exception {
        Profile profile = new Profile(7);
        profile.vipLevel = 1;
        profile.createdAt = createdAt;
        UserProfileManager.updateProfile(profile);
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":["
                + "{\"id\":\"n\",\"name\":\"Newbie\",\"type\":0,\"missions\":[]},"
                + "{\"id\":\"d\",\"name\":\"Daily\",\"type\":1,\"missions\":[]}]}"));
        MissionCenterViewModel viewModel = new MissionCenterViewModel();
        viewModel.refreshMissions();
        // The tab list is delivered through the main looper, so getValue would not yet hold it
        // without this step.
        ShadowLooper.idleMainLooper();
        return viewModel.getMissionGroups().getValue();
    }

    @Test
    public void anEarlyIntermediateUserSeesDailyMissionsAndTheTwoHigherLevels() throws Exception {
        // This join time is before the cutoff, so the newbie card is dropped: the tabs are the
        // daily card and one VIP tab.
        List<MissionTab> tabs = refreshFor(1600000000000L);

        assertEquals(2, tabs.size());
        assertEquals(MissionCardType.MISSION_DAILY, tabs.get(0).getTabType());
        assertEquals(MissionCardType.VIP_RIGHTS_AND_INTERESTS, tabs.get(1).getTabType());
        List<?> benefits = (List<?>) tabs.get(1).getData();
        // The VIP tab holds one benefit per level above the user's level 1, two in all, starting
        // with the next level's title.
        assertEquals(2, benefits.size());
        assertEquals("成为中级会员", ((MissionVipModel) benefits.get(0)).getTitle());
    }

    @Test
    public void aUserWhoJoinedAfterTheCutoffSeesTheNewbieTabFirst() throws Exception {
        // The later join time keeps the newbie card: newbie, daily and the VIP tab make three
        // tabs, with newbie first.
        List<MissionTab> tabs = refreshFor(1700000000000L);

        assertEquals(3, tabs.size());
        assertEquals(MissionCardType.MISSION_NEWBIE, tabs.get(0).getTabType());
    }
}
