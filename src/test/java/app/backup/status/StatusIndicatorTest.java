/*
 * Checks that StatusIndicator shows the manage-transmit text on a hand-built card before it
 * subscribes. Once a running backup row is stored, the card must show the uploading text. The card
 * holds five views carrying the IDs the indicator looks up. The graph's backup facade and download
 * presenter are built before the state repository is taken. Teardown deletes space 0's rows and
 * clears the graph database.
 */
package app.backup.status;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.extra.GlobalStateRepository;
import app.res2.StringResources;
import app.res2.ViewIds;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.GlobalBackupState;
import support.app.global.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StatusIndicatorTest {
    /**
     * Set in the test and used by teardown to delete the rows the test wrote.
     */
    private GlobalStateRepository states;

    @After
    public void forgetGraphs() throws Exception {
        off(() -> {
            states.deleteStateBySpaceId(0L); // the application's database outlives the test
            return null;
        });
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theCardShowsAllDoneThenTheRunningUpload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.setAppContext(context); // as the start does
        states = off(() -> {
            ServiceLocator.mySpace().backupFacade();
            ServiceLocator.mySpace().downloadPresenter();
            return ServiceLocator.mySpace().globalStateRepository();
        });
        FrameLayout card = new FrameLayout(context);
        // Only the message view is kept; the other four are added so that every ID is present on
        // the card.
        TextView message = view(card, new TextView(context), ViewIds.tv_msg);
        view(card, new TextView(context), ViewIds.tv_sub_msg);
        view(card, new TextView(context), ViewIds.btn_jump_to);
        view(card, new ImageView(context), ViewIds.img_indicator);
        view(card, new ImageView(context), ViewIds.ic_arrow);

        StatusIndicator indicator = new StatusIndicator(card);
        // Before subscribe, the card already shows the manage-transmit string.
        assertEquals(context.getString(StringResources.data_status_indicator_manage_transmit), message.getText().toString());

        indicator.subscribe();
        off(() -> {
            // A backup row for space 0 with the same values the other status tests use for a
            // running upload.
            states.insertBackupState(new GlobalBackupState(0L, 1, 3, 0, 0, 0));
            return null;
        });
        String uploading = context.getString(StringResources.data_status_indicator_uploading);
        long until = System.currentTimeMillis() + 10_000;
        // The text changes only after work on other threads and the main looper. The loop idles
        // the looper and sleeps 50 ms until the text matches or ten seconds pass.
        while (!uploading.equals(message.getText().toString()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(uploading, message.getText().toString());
    }

    /**
     * Gives the view its ID, adds it to the card and returns it with its own type so callers can
     * keep it.
     */
    private static <V extends android.view.View> V view(FrameLayout card, V view, int id) {
        view.setId(id);
        card.addView(view);
        return view;
    }
}
