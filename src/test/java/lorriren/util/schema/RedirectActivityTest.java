/*
 * Drives RedirectActivity under Robolectric the way a real caller would. caller() signs in and
 * stores one cloud photo, and the test then starts the redirect through one of its static
 * starters. redirect() builds the redirect from the intent the caller just recorded, and pick()
 * answers the picker with a media key. Types 1 and 2 are checked through the editor intent and its
 * single preset item, and types 3 and 4 through the extras of the feed picker intent. Every
 * activity built is kept in controllers so that close() destroys it after the test.
 */
package lorriren.util.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.EditItem;
import lorriren.EmptyEditItem;
import lorriren.FilterEditItem;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.ui.feature.pick.FeedPickActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.xeditor.EditorActivity;
import lorriren.xeditor.filter.FilterManager;

/** The redirect: each type opens its picker, and types 1 and 2 open the picked photo in the editor. */
@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {
    /**
     * Gets each controller that caller() and redirect() build, in build order. JUnit makes a new
     * test instance per test, so the list only ever holds one test's activities.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Destroys every activity the test built, so none stays alive into the next test.
     */
    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    /**
     * Signs in with profile 5 and saves one cloud JPEG through the session library model before
     * any activity exists. It then returns a plain, fully set up Activity whose only role is to
     * start the redirect.
     */
    private Activity caller() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(
                new CloudMedia(8, 1008, "md5-8", Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
        // setup() takes the activity through create, start and resume.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        controllers.add(caller);
        return caller.get();
    }

    /**
     * Robolectric records the intent that startRedirect sent rather than launching it. This takes
     * that recorded intent off the caller's queue and builds the real RedirectActivity from it, so
     * it must run once after each start call.
     */
    private RedirectActivity redirect(Activity caller) {
        ActivityController<RedirectActivity> redirect =
                Robolectric.buildActivity(RedirectActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        controllers.add(redirect);
        return redirect.get();
    }

    /** Answers the picker that the redirect opened with this key, and returns what the redirect opened then. */
    private static Intent pick(RedirectActivity redirect, String mediaKey) {
        // The redirect must have opened PickActivity for a result with request code 100.
        ShadowActivity.IntentForResult picker = shadowOf(redirect).getNextStartedActivityForResult();
        assertEquals(PickActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(100, picker.requestCode);
        // Answering that same intent with RESULT_OK and a media_key extra delivers the pick to the
        // redirect as its activity result.
        shadowOf(redirect).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("media_key", mediaKey));
        // The redirect finishes once the pick comes back; the refusal test shows this holds even
        // when the photo is not accepted.
        assertTrue(redirect.isFinishing());
        ShadowActivity.IntentForResult next = shadowOf(redirect).getNextStartedActivityForResult();
        // Returns the editor intent, or null when the next activity started for a result is some
        // other screen. A null here stands for "the redirect did not go on to the editor".
        return next.intent.getComponent().getClassName().equals(EditorActivity.class.getName()) ? next.intent : null;
    }

    /**
     * Checks that the editor got the picked key unchanged and exactly one default action, and
     * returns that action so each test can check its kind.
     */
    private static EditItem editItem(Intent editor) {
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("media-8", editor.getStringExtra("media_key"));
        ArrayList<EditItem> items = editor.getParcelableArrayListExtra("default_actions");
        assertEquals(1, items.size());
        return items.get(0);
    }

    @Test
    public void typeOneOpensThePickedPhotoInTheEditorWithThePresetFilter() {
        Activity caller = caller();
        RedirectActivity.startRedirect(caller, 1);
        FilterEditItem item = (FilterEditItem) editItem(pick(redirect(caller), "media-8"));
        assertEquals(FilterManager.getInstance().getFilter(0), item.filter);
    }

    @Test
    public void typeTwoOpensThePickedPhotoInTheEditorOnItsDecorations() {
        Activity caller = caller();
        RedirectActivity.startRedirect(caller, 2);
        assertTrue(editItem(pick(redirect(caller), "media-8")) instanceof EmptyEditItem);
    }

    @Test
    public void aPhotoNotInTheCloudIsRefused() {
        Activity caller = caller();
        RedirectActivity.startRedirect(caller, 2);
        assertNull(pick(redirect(caller), "local-3"));
        assertEquals(caller.getString(R.string.media_online_filter_notValid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeThreeHandsTheStickersToTheFeedPicker() {
        Activity caller = caller();
        Bundle extras = new Bundle();
        RedirectActivity.startRedirectWithStickers(caller, 3, new ArrayList<>(Arrays.asList("s1")), extras);
        RedirectActivity redirect = redirect(caller);

        Intent feedPick = shadowOf(redirect).getNextStartedActivity();
        assertEquals(FeedPickActivity.class.getName(), feedPick.getComponent().getClassName());
        assertEquals(3, feedPick.getIntExtra("from", 0));
        assertEquals(Arrays.asList("s1"), feedPick.getStringArrayListExtra("sticker_ids"));
        assertEquals(extras, feedPick.getBundleExtra("transparent_extras"));
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void typeFourHandsTheMakeToTheFeedPicker() {
        Activity caller = caller();
        RedirectActivity.startRedirectWithMake(caller, 4, "cartoon", "{\"style\":[\"ink\"]}", null);
        RedirectActivity redirect = redirect(caller);

        Intent feedPick = shadowOf(redirect).getNextStartedActivity();
        assertEquals(4, feedPick.getIntExtra("from", 0));
        assertEquals("cartoon", feedPick.getStringExtra("active_make_type"));
        assertEquals("{\"style\":[\"ink\"]}", feedPick.getStringExtra("active_make_params"));
        assertNull(feedPick.getStringArrayListExtra("sticker_ids"));
        assertTrue(redirect.isFinishing());
    }
}
