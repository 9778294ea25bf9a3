/*
 * Tests the result screen, which saves the preview's story as soon as it is set up. previewStory
 * signs in and fills the shared StoriesRepository with two photos, a theme and a title. A local
 * StreamApiServer records the request and gives the reply. The success test checks the exact
 * request, waits until the repository is replaced, then shares through a tile on the share bar.
 * The failure test waits for the screen to finish with a toast. tearDown destroys the screen if it
 * was built, stops the server and releases the repository.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Resource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryResultActivityTest {
    /**
     * Each test creates it before building the screen, so tearDown stops it without a null check.
     */
    private StreamApiServer server;
    private ActivityController<StoryResultActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
        StoriesRepository.fromIntent(null, StoryPreviewActivity.class).release();
    }

    /** The preview's story: two photos, the film theme and a title. */
    private static StoriesRepository previewStory() {
        Profile profile = new Profile(5);
        profile.name = "Ann";
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", profile);
        StoriesRepository repository = StoriesRepository.fromIntent(null, StoryPreviewActivity.class);
        repository.resources = new ArrayList<>(List.of(Resource.ofMedia(7), Resource.ofMedia(9)));
        repository.setThemeId("film");
        repository.setTitle("Seaside");
        return repository;
    }

    /** The saved story ends the flow and goes, with its title and link, to the app picked on the share bar. */
    @Test
    public void thePreviewedStoryIsSavedAndTheFlowEnds() throws Exception {
        // Every path answers code 0 by default; "/stories" also returns the saved story with id
        // 61, its title and a share url.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/stories",
                "{\"code\":0,\"data\":{\"story_id\":61,\"title\":\"Seaside\",\"share_url\":\"http://gallery.example/s/61\"}}");
        StoriesRepository repository = previewStory();
        controller = Robolectric.buildActivity(StoryResultActivity.class).setup();

        // The body lists the title, then one resource_id per photo in order, then bgm_id -1, since
        // the repository was given no music, then the theme.
        assertEquals("POST /stories title=Seaside&resource_id=mid_7&resource_id=mid_9&bgm_id=-1&theme_id=film", server.nextChange());
        // The end of the flow shows as fromIntent returning a different object, so the loop polls
        // identity for at most 100 rounds of a 30 ms sleep and 50 ms of looper time.
        for (int i = 0; i < 100 && StoriesRepository.fromIntent(null, StoryPreviewActivity.class) == repository; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // the saved story ends the flow: the next preview starts on a story of its own
        assertNotSame(repository, StoriesRepository.fromIntent(null, StoryPreviewActivity.class));

        StoryResultActivity result = controller.get();
        // A PackageInfo that holds only a package name is installed in the shadow package manager,
        // so the tile at index 2 resolves to that package and the started intent's component
        // carries it.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(result.getPackageManager()).installPackage(qq);
        result.screen.shareBar.shareGrid.getChildAt(2).performClick();
        Intent shared = shadowOf(result).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", shared.getComponent().getPackageName());
        // The shared text is the title, a comma and a space, then the share url from the server's
        // reply.
        assertEquals("Seaside, http://gallery.example/s/61", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedSaveSaysSoAndCloses() throws Exception {
        // Every path answers status 500 with code 1.
        server = new StreamApiServer(500, "{\"code\":1}");
        previewStory();
        controller = Robolectric.buildActivity(StoryResultActivity.class).setup();
        StoryResultActivity result = controller.get();
        // Polls, for at most 100 rounds, until the failed save finishes the screen.
        for (int i = 0; i < 100 && !result.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(result.isFinishing());
        // The toast shows the stories_alert_didNotSave_title string.
        assertEquals(result.getString(R.string.stories_alert_didNotSave_title), ShadowToast.getTextOfLatestToast());
    }
}
