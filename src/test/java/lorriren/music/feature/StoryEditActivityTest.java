/*
 * Drives StoryEditActivity against a local StreamApiServer. After signing in and storing a story
 * template, the editor is opened through MusicalStoryProxy on cloud media keys. The tests follow
 * the preview URL as the title, music and media change, then check the POST /stories body. One
 * test saves with a title and a track picked in the music picker fragment; the other shows a
 * single photo refused until the media screen returns two. tearDown destroys the controller and
 * stops the server, which each test must set.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator2;
import lorriren.activity.StoryAddActivity;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Profile;
import lorriren.model.data.Resource;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.presentation.module.proxy.MusicalStoryProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryEditActivityTest {
    /**
     * Every preview URL starts with this prefix, and openEditor waits for it before returning.
     */
    private static final String PREVIEW = "http://gallery.example/stories/preview?";

    private StreamApiServer server;
    private ActivityController<StoryEditActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Up to 200 rounds, each a 30 ms sleep followed by a 50 ms main looper advance; on timeout it
     * returns quietly and the next assertion decides.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Signs in with the themes "classic" and "film" and the tracks Rain (3) and Waves (5), and opens the
     * editor on these cloud photos with film and Rain, as the recommended story's edit does.
     */
    private StoryEditActivity openEditor(long... mediaIds) throws InterruptedException {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        NStoryTemplate template = new NStoryTemplate();
        template.themes = List.of(theme("classic"), theme("film"));
        template.bgm = List.of(track(3, "Rain"), track(5, "Waves"));
        ((StoryModel) app.getBean(BeanKeys.BEAN_SESSION_STORY_MODEL)).saveStoryTemplate(app, template);
        String[] keys = new String[mediaIds.length];
        for (int i = 0; i < keys.length; i++) {
            // Each id becomes a cloud media key string, which the preview lists as mid_7, mid_9
            // and so on.
            keys[i] = MediaKey.ofCloudMedia(mediaIds[i]).toString();
        }
        // film and 3 show up in the preview as theme_id=film and bgm_id=3.
        ServiceLocator2.get(MusicalStoryProxy.class).gotoNewStory(app, keys, "film", 3, false, 1);
        // setup runs the editor through resume, but the preview URL may come later, hence the wait
        // below.
        controller = Robolectric.buildActivity(StoryEditActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        StoryEditActivity editor = controller.get();
        idleUntil(() -> preview(editor).startsWith(PREVIEW));
        return editor;
    }

    private static StoryTheme theme(String id) {
        StoryTheme theme = new StoryTheme();
        theme.id = id;
        theme.title = id;
        return theme;
    }

    private static StoryBgm track(int id, String title) {
        StoryBgm bgm = new StoryBgm();
        bgm.id = id;
        bgm.title = title;
        bgm.tag = "Calm";
        return bgm;
    }

    /**
     * Returns the BgmPickerFragment while it is shown, or null once it is dismissed.
     */
    private static Fragment picker(StoryEditActivity editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BgmPickerFragment) {
                return fragment;
            }
        }
        return null;
    }

    private static String preview(Activity editor) {
        // String.valueOf turns a missing last URL into "null", so the startsWith check in
        // idleUntil cannot throw.
        return String.valueOf(shadowOf((WebView) editor.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theNewStoryIsSavedWithTheTitleAndMusicChosen() throws Exception {
        server = new StreamApiServer(200, "{\"code\":0}").reply("/stories", "{\"code\":0,\"data\":{\"story_id\":61}}");
        StoryEditActivity editor = openEditor(7, 9);
        // There is no title yet, so the preview ends at theme_id.
        assertEquals(PREVIEW + "resource_id=mid_7&resource_id=mid_9&bgm_id=3&theme_id=film", preview(editor));

        editor.findViewById(R.id.title).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("lorriren.music.feature.StoryTitleActivity", request.intent.getComponent().getClassName());
        // Feeding the title screen's result back appends &title=Seaside to the preview.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("title", "Seaside"));
        assertEquals(PREVIEW + "resource_id=mid_7&resource_id=mid_9&bgm_id=3&theme_id=film&title=Seaside", preview(editor));
        shadowOf(Looper.getMainLooper()).idle();

        // the music list: the default entry, the tag's header, Rain (checked) and Waves; a tap previews it
        editor.findViewById(R.id.bgm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment picker = picker(editor);
        RecyclerView rows = picker.requireView().findViewById(R.id.list);
        assertEquals(4, rows.getChildCount());
        // Child 3 is Waves, the last of the four rows.
        rows.getChildAt(3).performClick();
        // The tap alone updates the preview to bgm_id=5, before any confirmation.
        assertTrue(preview(editor).contains("&bgm_id=5&"));
        picker.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK closes the picker and keeps the choice, as the saved body shows.
        assertNull(picker(editor));

        editor.findViewById(R.id.btn_save).performClick();
        // The body puts the title first and carries the confirmed track 5.
        assertEquals("POST /stories title=Seaside&resource_id=mid_7&resource_id=mid_9&bgm_id=5&theme_id=film", server.nextChange());
        idleUntil(editor::isFinishing);
        // The editor finishes with RESULT_OK after the server returns story 61.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void oneLoadedPhotoIsNoStoryUntilAnotherIsAdded() throws Exception {
        // Every path returns a story id, so the save can succeed once it is allowed.
        server = new StreamApiServer(200, "{\"code\":0,\"data\":{\"story_id\":61}}");
        StoryEditActivity editor = openEditor(7);

        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(editor.getString(R.string.stories_toast_belowLimit_title), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        // the media screen sends back two photos, and the next save goes out
        editor.findViewById(R.id.medias).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StoryAddActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("resources", new Resource[] {Resource.ofMedia(7), Resource.ofMedia(8)}));
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();
        // Without a chosen title the body carries an empty title= and keeps track 3 and film.
        assertEquals("POST /stories title=&resource_id=mid_7&resource_id=mid_8&bgm_id=3&theme_id=film", server.nextChange());
    }
}
