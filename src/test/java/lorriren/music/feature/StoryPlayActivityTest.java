/*
 * Robolectric tests of the story play screen, opened the way the app opens it: through
 * MusicalStoryProxy's gotoStoryPlay route, whose started intent is captured and used to build the
 * activity. A dynamic proxy implements StoryApi, logs each call as its method name and first
 * argument, and backs a StoryModel registered in the ServiceLocator. RxJava's io scheduler is made
 * immediate for the test and restored afterwards. The tests assert on the call log, the toolbar
 * title, the web view's last url, the window flags and the intents the screen starts.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.BeanKeys;
import lorriren.ServiceLocator2;
import lorriren.model.StoryModel;
import lorriren.model.api.internal.StoryApi;
import lorriren.model.api.response.NStory;
import lorriren.model.data.Story;
import lorriren.ServiceLocator;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StoryPlayActivityTest {

    @After
    public void resetSchedulers() {
        // Restores RxJava's default scheduler hooks so the immediate io scheduler set in
        // storiesAnswer does not carry into other tests run in the same JVM.
        RxJavaHooks.reset();
    }

    /** The story model over a story api that answers every story with the title Summer and records the calls. */
    private static List<String> storiesAnswer() {
        // Makes work scheduled on the io scheduler run synchronously on the subscribing thread, so
        // a single idle of the main looper is enough to deliver what the model fetched.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        List<String> calls = new ArrayList<>();
        StoryApi api = (StoryApi) Proxy.newProxyInstance(StoryApi.class.getClassLoader(), new Class<?>[] {StoryApi.class},
                (proxy, method, args) -> {
                    // Each call is logged as name, space, first argument: getStory with 42 gives
                    // "getStory 42". The tests compare the whole list's toString, so both the
                    // order and the count of calls matter.
                    calls.add(method.getName() + " " + args[0]);
                    // Only getStory gets an answer; deleteStory and every other method return
                    // null.
                    if (!method.getName().equals("getStory")) {
                        return null;
                    }
                    NStory response = new NStory();
                    response.data = new Story();
                    // The answer echoes the requested id, so the screen receives the same story id
                    // it asked for.
                    response.data.storyId = (Long) args[0];
                    response.data.title = "Summer";
                    return response;
                });
        // Both tests call this before openedByTheProxy, so the model is registered by the time the
        // screen is created.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_SESSION_STORY_MODEL,
                new StoryModel(RuntimeEnvironment.getApplication(), api, null));
        return calls;
    }

    private static StoryPlayActivity openedByTheProxy(long storyId) {
        // Called with the application context, so the activity is not launched; the application's
        // shadow records the intent as its next started activity.
        ServiceLocator2.get(MusicalStoryProxy.class).gotoStoryPlay(RuntimeEnvironment.getApplication(), storyId, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume on an activity built from the captured intent, so
        // its extras are exactly what the proxy put there.
        StoryPlayActivity activity = Robolectric.buildActivity(StoryPlayActivity.class, intent).setup().get();
        // Runs whatever the screen posted to the main thread during setup, so fetched data is on
        // screen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theStoryOpensWithItsTitleAndPlaysItsPage() {
        List<String> calls = storiesAnswer();
        StoryPlayActivity activity = openedByTheProxy(42);

        // A single getStory 42 shows that the id passed to the proxy arrived intact through the
        // intent and that the story was fetched only once.
        assertEquals("[getStory 42]", calls.toString());
        assertEquals("Summer", activity.screen.toolbar.getTitle().toString());
        assertEquals("http://gallery.example/stories/42", shadowOf(activity.screen.webView).getLastLoadedUrl());
        // Masks FLAG_KEEP_SCREEN_ON out of the window flags; any non-zero result means the screen
        // keeps the display on while the story plays.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        activity.findViewById(R.id.action_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("lorriren.activity.StoryEditActivity", edit.intent.getComponent().getClassName());
        // -1 is only the default for a missing extra, so getting 42 proves the editor receives the
        // played story's id under "id".
        assertEquals(42L, edit.intent.getLongExtra("id", -1));
    }

    @Test
    public void deletingTheStoryAsksFirstThenDeletesAndCloses() {
        List<String> calls = storiesAnswer();
        StoryPlayActivity activity = openedByTheProxy(42);

        // Emits directly into the screen's deleteClick stream instead of tapping a view; the null
        // value carries nothing.
        activity.screen.deleteClick.onNext(null);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Still only getStory: nothing is deleted until the dialog is confirmed.
        assertEquals("[getStory 42]", calls.toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming and idling, deleteStory 42 is logged second, and the screen finishes
        // right after.
        assertEquals("[getStory 42, deleteStory 42]", calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStoryIdTheScreenCloses() {
        // The intent has no story id, and the controller runs only create.
        ActivityController<StoryPlayActivity> controller = Robolectric.buildActivity(StoryPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryPlayActivity.class)).create();
        // The screen has already decided to finish by the end of create.
        assertTrue(controller.get().isFinishing());
        // the screen was never built, and it still goes away cleanly
        controller.destroy();
    }
}
