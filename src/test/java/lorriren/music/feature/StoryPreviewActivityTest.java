/*
 * Tests the story preview's create mode, whose photos, theme and title live in the
 * StoriesRepository fetched by fromIntent with a null intent and StoryPreviewActivity, not in the
 * intent. openCreated fills that repository, starts the preview from a plain host activity and
 * checks the url loaded during create before bringing the screen to visible. The tests then use
 * the more sheet and the name dialog and assert on the reloaded url, on finishing and on the next
 * started activity. tearDown destroys both controllers, stops the server if one was made, unpauses
 * the choreographer and releases the shared repository so no state reaches the next test.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorriren.activity.StoryAddActivity;
import lorriren.activity.StreamApiServer;
import lorriren.model.data.Resource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryPreviewActivityTest {
    /**
     * Each preview url starts with this prefix, followed by one resource_id per photo in list
     * order, then theme_id and, once the story is named, title.
     */
    private static final String PREVIEW = "http://gallery.example/stories/preview?";
    /**
     * Only the naming test creates a server, so tearDown checks it for null.
     */
    private StreamApiServer server;
    private ActivityController<Activity> starter;
    private ActivityController<StoryPreviewActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
        starter.destroy();
        if (server != null) {
            server.stop();
        }
        ShadowChoreographer.setPaused(false);
        // The repository is shared state outside the activities; releasing it after every test
        // keeps one test's photos, theme and title out of the next.
        StoriesRepository.fromIntent(null, StoryPreviewActivity.class).release();
    }

    /** The create mode's page of two photos, shown; its music icon turns while it is shown, so frames come only as the test moves the clock. */
    private StoryPreviewActivity openCreated() {
        StoriesRepository repository = StoriesRepository.fromIntent(null, StoryPreviewActivity.class);
        // A mutable copy, since List.of gives an immutable list.
        repository.resources = new ArrayList<>(List.of(Resource.ofMedia(7), Resource.ofMedia(9)));
        repository.setThemeId("film");
        // Stays paused until tearDown unpauses it.
        ShadowChoreographer.setPaused(true);
        starter = Robolectric.buildActivity(Activity.class).setup();
        StoryPreviewActivity.startCreate(starter.get());
        // Only create runs here, so the url asserted next is the one loaded during onCreate;
        // start, resume and visible follow afterwards.
        controller = Robolectric.buildActivity(StoryPreviewActivity.class, shadowOf(starter.get()).getNextStartedActivity()).create();
        // Photos 7 and 9 become mid_7 and mid_9 in that order, followed by the film theme.
        assertEquals(PREVIEW + "resource_id=mid_7&resource_id=mid_9&theme_id=film",
                shadowOf((WebView) controller.get().findViewById(R.id.webview)).getLastLoadedUrl());
        controller.start().resume().visible();
        return controller.get();
    }

    @Test
    public void theStoryIsPreviewedAndItsPhotosReordered() {
        StoryPreviewActivity preview = openCreated();

        // more: the create mode's sheet; adjust order opens the media list, whose new order replaces the photos
        preview.findViewById(R.id.more).performClick();
        // The sheet's items are reached through the bottom sheet library's grid view id; create
        // mode shows two items.
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        assertEquals(2, sheet.getAdapter().getCount());
        sheet.performItemClick(null, 0, sheet.getItemIdAtPosition(0));
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(StoryAddActivity.class.getName(), request.intent.getComponent().getClassName());
        // The list screen answers with the new order as a Parcelable array under "resources"; 9
        // before 7 reloads the page with mid_9 first.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("resources", new Parcelable[] {Resource.ofMedia(9), Resource.ofMedia(7)}));
        assertEquals(PREVIEW + "resource_id=mid_9&resource_id=mid_7&theme_id=film",
                shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Removing every photo on the adjust screen leaves no story, so the preview closes. */
    @Test
    public void removingEveryPhotoClosesThePreview() {
        StoryPreviewActivity preview = openCreated();

        preview.findViewById(R.id.more).performClick();
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        sheet.performItemClick(null, 0, sheet.getItemIdAtPosition(0));
        // An empty array leaves the story with no photos.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("resources", new Parcelable[0]));
        assertTrue(preview.isFinishing());
    }

    /** Create asks for the story's name, offering the server's first title, and opens the result page with the name given. */
    @Test
    public void theCreatedStoryIsNamedAndTheResultPageOpens() throws Exception {
        // Every path answers code 0 by default, and "/stories/titles" answers a list with one
        // title, which the name dialog then offers.
        server = new StreamApiServer(200, "{\"code\":0}").reply("/stories/titles", "{\"code\":0,\"data\":[\"Summer\"]}");
        StoryPreviewActivity preview = openCreated();

        preview.findViewById(R.id.create_story).performClick();
        // The titles arrive from work outside the main looper, so the loop alternates a 30 ms
        // sleep with 50 ms of looper time, for at most 100 rounds, until a dialog exists.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Summer", dialog.getInputEditText().getText().toString());
        // The name is typed with surrounding spaces, but the expected url has title=Seaside, so
        // the name is trimmed before it reaches the repository.
        dialog.getInputEditText().setText(" Seaside ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Read from the repository rather than the web view: after naming, the title is appended
        // to the preview url after the theme, and the result screen is started.
        assertEquals(PREVIEW + "resource_id=mid_7&resource_id=mid_9&theme_id=film&title=Seaside",
                StoriesRepository.fromIntent(null, StoryPreviewActivity.class).getPreviewUrl());
        assertEquals(StoryResultActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
