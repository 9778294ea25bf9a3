/*
 * Drives RecommendStoryActivity against a local StreamApiServer for recommendation card 3. The
 * tests preview the card's photos, save them as a story once, ignore the card, retry a refused
 * save and share the saved story. Each test first sets the server's replies, then opens the card
 * through the musical story service and builds the activity from the intent it started. Where a
 * result depends on a reply, the tests poll with idleUntil, and they read the recorded requests in
 * order with nextChange. tearDown destroys the activity and stops the server.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServerConfig;
import lorriren.ServiceLocator2;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.presentation.module.service.MusicalStoryService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class RecommendStoryActivityTest {
    /**
     * Each test creates it with its own replies; tearDown stops it unconditionally, so every test
     * must assign it.
     */
    private StreamApiServer server;
    /**
     * Set by openCardThree; it stays null if a test fails before that, hence the check in
     * tearDown.
     */
    private ActivityController<RecommendStoryActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Polls up to 200 times, each round sleeping 30 ms of real time and then advancing the paused
     * main looper by 50 ms, so the wall time is at most about 6 s. On timeout it returns silently
     * and leaves the failure to the assertion that follows.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Signs in with photos 7 and 9 and video 8 in the cloud library, and opens card 3's story of 7, 8, 9 and 10
     * (10 is not in the library) through the musical story service, up to its creation.
     */
    private RecommendStoryActivity openCardThree() {
        App app = App.getInstance();
        Profile user = new Profile(5);
        user.name = "Ann";
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", user);
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(cloud(7, Media.FORMAT_JPG),
                cloud(8, Media.FORMAT_VIDEO), cloud(9, Media.FORMAT_JPG)));
        // Card 3, title Seaside, theme-2 and 4 come back in the expected preview URL and POST
        // bodies as the card path, title, theme_id and bgm_id.
        ServiceLocator2.get(MusicalStoryService.class).gotoRecommendStory(app, 3, "Seaside", Arrays.asList("7", "8", "9", "10"),
                "theme-2", 4, null);
        // The test picks up the intent the service started and only creates the activity from it;
        // each test then drives start and resume itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(RecommendStoryActivity.class, started).create();
        return controller.get();
    }

    private static CloudMedia cloud(long id, byte format) {
        // All media share the same values apart from id, md5 and format; for example, id 9 gives
        // md5-9.
        return new CloudMedia(id, 1000, "md5-" + id, format, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    @Test
    public void theCardsPhotosArePreviewedAndSavedOnceAsAStory() throws Exception {
        // Every path answers code 0, and /stories also returns story id 61.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/stories", "{\"code\":0,\"data\":{\"story_id\":61}}");
        RecommendStoryActivity activity = openCardThree();

        // Only 7 and 9 appear in the preview, because 8 is a video and 10 is not in the library;
        // each id is sent as mid_ plus the number.
        assertEquals("http://gallery.example/stories/preview?resource_id=mid_7&resource_id=mid_9&bgm_id=4&theme_id=theme-2&title=Seaside",
                shadowOf(activity.screen.webView).getLastLoadedUrl());
        // Resuming starts the page's music, which replaces the preview as the last loaded URL.
        controller.start().resume().visible();
        assertEquals("javascript:startPlayMusic()", shadowOf(activity.screen.webView).getLastLoadedUrl());
        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // The save posts the same values as the preview, with the title moved to the front.
        assertEquals("POST /stories title=Seaside&resource_id=mid_7&resource_id=mid_9&bgm_id=4&theme_id=theme-2", server.nextChange());
        idleUntil(() -> activity.getString(R.string.stories_toast_didSave).equals(ShadowToast.getTextOfLatestToast()));
        // After the save, the web view moves to the saved story's page, built from
        // ServerConfig.WWW and id 61.
        assertEquals(ServerConfig.WWW + "/stories/61?epcallback=instantShare", shadowOf(activity.screen.webView).getLastLoadedUrl());
        // the two card reports go out side by side, in either order
        List<String> reports = new ArrayList<>(Arrays.asList(server.nextChange(), server.nextChange()));
        // Sorting fixes the order so that action 3 and action 5 with the create-story callback can
        // be compared as one string.
        Collections.sort(reports);
        assertEquals("[POST /cards/3/actions action=3, POST /cards/3/actions action=5&action_url=lorriren%3A%2F%2Fcreate-story]",
                reports.toString());

        // saved once: a second save only says so
        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        assertEquals(activity.getString(R.string.stories_toast_didSaveToStream), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ignoringTheCardClosesOnlyWhenTheServerTakesIt() throws Exception {
        // /cards/3/actions first answers code 1, which the activity must treat as a refusal.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/cards/3/actions", "{\"code\":1}");
        RecommendStoryActivity activity = openCardThree();
        controller.start().resume().visible();

        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Ignoring the card posts action 5 with the delete-story callback.
        assertEquals("POST /cards/3/actions action=5&action_url=lorriren%3A%2F%2Fdelete-story", server.nextChange());
        shadowOf(Looper.getMainLooper()).idle();
        // With code 1 the activity stays open.
        assertFalse(activity.isFinishing());

        // Changing the reply on the running server lets the same request succeed on the second
        // try.
        server.reply("/cards/3/actions", "{\"code\":0}");
        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Only after code 0 does the activity finish and show the ignored toast.
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.recommendations_toast_didIgnoreRecommendation_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoryTheServerRefusesIsToldAndTheNextSaveTriesAgain() throws Exception {
        // Every request gets HTTP 500, so the save fails.
        server = new StreamApiServer(500, "{}");
        RecommendStoryActivity activity = openCardThree();
        controller.start().resume().visible();
        String notSaved = activity.getString(R.string.stories_toast_didNotSave);

        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // Only the start of the request is checked here, not the body.
        assertTrue(server.nextChange().startsWith("POST /stories "));
        idleUntil(() -> notSaved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notSaved, ShadowToast.getTextOfLatestToast());

        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        // A second POST shows that the failed save left the story unsaved, so it is sent again.
        assertTrue(server.nextChange().startsWith("POST /stories "));
    }

    @Test
    public void theSavedStoryGoesToTheAppPickedInTheShareSheet() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0}").reply("/stories",
                "{\"code\":0,\"data\":{\"story_id\":61,\"title\":\"Seaside\",\"share_url\":\"http://gallery.example/s/61\"}}");
        RecommendStoryActivity activity = openCardThree();
        controller.start().resume().visible();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        // A text/plain ACTION_SEND handler is registered so the share sheet has a Mail entry to
        // pick.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        activity.screen.toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // the first share ever asks once whether to share the saved story now
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the confirmation, the latest dialog is the share sheet, and selecting item 0 picks
        // Mail.
        MaterialDialog sheet = (MaterialDialog) ShadowDialog.getLatestDialog();
        sheet.onItemSelected(sheet, new View(activity), 0, "Mail", false);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", shared.getComponent().getClassName());
        // The shared text joins the title and share URL with a comma and a space.
        assertEquals("Seaside, http://gallery.example/s/61", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
