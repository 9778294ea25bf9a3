package lorriren.ui.feature.main.mineassists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.UploadState;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.feature.settings.SettingsPresenter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class ConsistencyExpandActivityTest {
    private static final long ID = 9200001L;
    private final LibModel library = (LibModel) ServiceLocator.getInstance().get("session_lib_model");

    @After
    public void removeAddedMedia() {
        library.deleteLocalMediaSync(Collections.singletonList(ID));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * The settings page's consistency row lists the backed-up photos whose cloud copy is gone;
     * selecting them all and recovering them backs them up again, and the emptied page closes.
     */
    @Test
    public void recoveringTheCloudDeletedPhotosBacksThemUpAgain() throws Exception {
        LocalMedia media = new LocalMedia(ID, File.createTempFile("backed", ".jpg").getPath(), 1L, 1L, "jpg", 10L, 1L, 0, 0, 0);
        media.syncState = UploadState.STATE_UPLOADED;
        media.md5 = "md5-whose-cloud-copy-is-gone";
        library.insertLocalMediaList(Collections.singletonList(media));
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new SettingsPresenter(settings).consistencyAction().call(null);
        Intent opened = shadowOf(settings).getNextStartedActivity();

        ConsistencyExpandActivity activity = Robolectric.buildActivity(ConsistencyExpandActivity.class, opened).setup().get();
        ConsistencyExpandScreen screen = (ConsistencyExpandScreen) activity.screen;
        waitFor(() -> !screen.mosaicAdapter.getMediaList().isEmpty());
        int listed = screen.mosaicAdapter.getMediaList().size();
        assertTrue(listed >= 1);
        assertEquals(activity.getString(R.string.recommendations_card_deleteSyncedMedia_title, listed),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(!screen.saveBtn.isEnabled());

        screen.selectAll.performClick();
        waitFor(() -> screen.saveBtn.isEnabled());
        assertEquals(activity.getString(R.string.library_action_deselectAll), screen.selectAll.getText().toString());
        screen.saveBtn.performClick();
        waitFor(activity::isFinishing);

        assertEquals(UploadState.STATE_WAITING, library.queryLocalMediaById(ID).syncState);
        assertTrue(activity.isFinishing());
    }
}
