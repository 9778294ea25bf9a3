/*
 * Exercises SecretAlbumActivity through the SecretManager singleton and the session models taken
 * from App's beans. One test marks a fingerprint setup as pending from another activity. The album
 * page must then show the not-set-up toast on its first resume, clear the flag, and show nothing
 * on the next resume. The other test inserts a local photo, creates a type 101 album holding it
 * and a type 100 album, and waits for the page's grid to fill. Only the type 101 album is listed,
 * and tapping it opens PersonalAlbumActivity with the album's id as "tag_id".
 */
package lorriren.secret.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.LibModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.ui.feature.personalalbum.PersonalAlbumActivity;
import lorriren.ui.feature.secret.SecretManager;
import tc.lorriren.R;

/** The secret album page: its secret albums, and a fingerprint unlock asked for before reported once on resume. */
@RunWith(RobolectricTestRunner.class)
public class SecretAlbumActivityTest {

    @After
    public void clearPending() {
        // SecretManager is a singleton shared across tests, so the pending flag is cleared here
        // even when an assertion fails first.
        SecretManager.getInstance().clearFingerprintPending();
    }

    @Test
    public void aPendingFingerprintSetupIsReportedOnResumeAndThenCleared() {
        // The throwaway activity only hosts the request; the pending flag itself lives in
        // SecretManager.
        SecretManager.getInstance().requestFingerprintSetup(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<SecretAlbumActivity> controller = Robolectric.buildActivity(SecretAlbumActivity.class).setup();
        SecretAlbumActivity activity = controller.get();

        assertEquals(activity.getString(R.string.auth_toast_didNotSetupTouchId), ShadowToast.getTextOfLatestToast());
        assertFalse(SecretManager.getInstance().isFingerprintPending());
        // Clearing the toasts means the null below shows that the second resume posted none.
        ShadowToast.reset();
        controller.pause().resume();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The page lists the secret albums (tags of type 101), not the other albums; a tapped one opens its page. */
    @Test
    public void theSecretAlbumsAreListedAndATappedOneOpens() throws Exception {
        TagModel tags = App.getInstance().getBean(BeanKeys.BEAN_SESSION_TAG_MODEL);
        LocalMedia photo = new LocalMedia(81, "/sdcard/DCIM/s.jpg", 1000, 1000, "jpg", 10, 1000, 0, 0, 0);
        ((LibModel) App.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(photo));
        Album diary = tags.createAlbum("Diary", 101);
        tags.setMediaInAlbum(diary.id, Collections.singletonList(photo), true);
        tags.createAlbum("Trip", 100);

        SecretAlbumActivity activity = Robolectric.buildActivity(SecretAlbumActivity.class).setup().get();
        RecyclerView grid = null;
        // Polls up to 100 rounds, each sleeping 20 ms and advancing the main looper 50 ms, until
        // content's first child is a grid with items.
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ViewGroup content = activity.findViewById(R.id.content);
            // The grid appears only once loading adds it to content, so an empty content is read
            // as no grid yet.
            grid = content.getChildCount() == 0 ? null : (RecyclerView) content.getChildAt(0);
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // A RecyclerView creates its child rows only on layout, so the grid is measured and laid
        // out here before findViewById can reach a title.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Diary", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());

        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalAlbumActivity.class.getName(), opened.getComponent().getClassName());
        // Reads "tag_id" with a default of 0, so a missing extra fails against the album's id.
        assertEquals(diary.id, opened.getLongExtra("tag_id", 0));
    }
}
