/*
 * Robolectric tests of the background-music list that the story editor opens. storyWithTwoTracks
 * registers a StoryModel in ServiceLocator, backed by a reflective StoryApi proxy and a saved
 * template with tracks 3 and 5, and makes the IO scheduler immediate so loads finish on the
 * calling thread. open sets each activity up, records its controller and idles the main looper.
 * tearDown walks every recorded activity through pause, stop and destroy, then resets RxJavaHooks
 * so the immediate scheduler does not carry into other tests. One test follows a chosen track back
 * to the editor as an activity result; the other checks MediaPlayer previews across row taps and a
 * pause and resume.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.StoryModel;
import lorriren.model.api.internal.StoryApi;
import lorriren.model.api.response.NStory;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.data.Story;
import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;
import lorriren.util.NavUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryBGMListActivityTest {

    /**
     * Controllers are kept so tearDown can end every activity opened, including the list that the
     * second test builds by hand.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Pause, stop and destroy are called in the normal lifecycle order, so each activity's
            // teardown callbacks run as they would on a device.
            controller.pause().stop().destroy();
        }
        // Resetting here undoes the scheduler hook set in storyWithTwoTracks once the activities
        // are gone.
        RxJavaHooks.reset();
    }

    /** The story model over a story api that answers story 42 with music 3, and a template of two tracks. */
    private static void storyWithTwoTracks() {
        // Any scheduler asked for as the IO scheduler becomes Schedulers.immediate(), so work
        // subscribed on it runs at once on the calling thread.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // The proxy answers every StoryApi method the same way and casts args[0] to Long, so it
        // only suits calls whose first argument is the story id.
        StoryApi api = (StoryApi) Proxy.newProxyInstance(StoryApi.class.getClassLoader(), new Class<?>[] {StoryApi.class},
                (proxy, method, args) -> {
                    NStory response = new NStory();
                    response.data = new Story();
                    response.data.storyId = (Long) args[0];
                    response.data.themeId = "classic";
                    // Music 3 matches the first template track, so that track is the one the list
                    // should show as checked.
                    response.data.bgmId = 3;
                    response.data.resources = new ArrayList<>();
                    return response;
                });
        StoryModel model = new StoryModel(RuntimeEnvironment.getApplication(), api, null);
        NStoryTemplate template = new NStoryTemplate();
        StoryTheme theme = new StoryTheme();
        theme.id = "classic";
        template.themes = List.of(theme);
        // Tracks 3 "Rain" and 5 "Waves" in that order; the list puts a default entry before them,
        // giving three rows.
        template.bgm = List.of(track(3, "Rain"), track(5, "Waves"));
        model.saveStoryTemplate(RuntimeEnvironment.getApplication(), template);
        // The second test reads the model back from this same key to reach its track list.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_SESSION_STORY_MODEL, model);
    }

    private static StoryBgm track(int id, String title) {
        StoryBgm bgm = new StoryBgm();
        bgm.id = id;
        bgm.title = title;
        bgm.tag = "Calm";
        return bgm;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void theMusicButtonOpensTheListAndTheChosenTrackGoesBackToTheEditor() {
        storyWithTwoTracks();
        // The story id 42 goes through the editor to the proxy, which echoes it back as the
        // story's id.
        NavUtils.gotoEditStory(RuntimeEnvironment.getApplication(), 42, 1);
        StoryEditActivity editor = open(StoryEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 3 is the bgmId that the proxy's story carries.
        assertEquals(3, editor.bgmId);

        editor.findViewById(R.id.bgm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // RC_MUSIC is the request code under which the list's result is later handed back to the
        // editor.
        assertEquals(StoryEditActivity.RC_MUSIC, request.requestCode);
        StoryBGMListActivity list = open(StoryBGMListActivity.class, request.intent);

        // the default entry first, then the template's tracks, the story's own one checked
        RecyclerView rows = list.findViewById(R.id.list);
        // One default entry plus the template's two tracks makes three rows.
        assertEquals(3, rows.getChildCount());
        assertEquals("Waves", ((TextView) rows.getChildAt(2).findViewById(R.id.name)).getText().toString());
        // Row 1 is Rain, music 3, the story's current choice, so its check mark is shown.
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(1).findViewById(R.id.select).getVisibility());

        // Row 2 is Waves, music 5.
        rows.getChildAt(2).performClick();
        list.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        ShadowActivity shadow = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // receiveResult passes the list's result into the editor as its onActivityResult would get
        // it, because two separately built activities are not linked by Robolectric.
        shadowOf(editor).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        // 5 is the id of Waves, the track chosen in the list.
        assertEquals(5, editor.bgmId);
    }
    @Test
    public void aPreviewPlaysAfterTheDefaultEntryStoppedOneAndAgainAfterAPause() {
        storyWithTwoTracks();
        // Each template track gets a url, and ShadowMediaPlayer is told that url's media lasts
        // 60000 ms with a preparation delay of 0, so preparing it succeeds at once.
        for (StoryBgm track : ServiceLocator.getInstance().<StoryModel>get(BeanKeys.BEAN_SESSION_STORY_MODEL).getBgmList()) {
            track.url = "https://cdn.example/bgm/" + track.title + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Players fail as a device's do on a call in a wrong state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        NavUtils.gotoEditStory(RuntimeEnvironment.getApplication(), 42, 1);
        StoryEditActivity editor = open(StoryEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        editor.findViewById(R.id.bgm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is built here rather than through open because the test needs its controller to
        // drive pause and resume itself.
        ActivityController<StoryBGMListActivity> list = Robolectric.buildActivity(StoryBGMListActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup();
        controllers.add(list);
        RecyclerView rows = list.get().findViewById(R.id.list);

        // Waves, then the default entry, which stops it, then Rain
        rows.getChildAt(2).performClick();
        // Tapping the default entry while Waves plays must stop that preview without leaving the
        // player in a state where the next start fails.
        rows.getChildAt(0).performClick();
        // Rain is tapped last, so the player asserted below should be playing it.
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // player is the list activity's own field, read directly because the test sits in the same
        // package.
        MediaPlayer player = list.get().player;
        assertTrue(player.isPlaying());

        // Pausing the activity must stop playback, and resuming it, after an idle, must start it
        // again on the same player.
        list.pause();
        assertFalse(player.isPlaying());
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
    }
}
