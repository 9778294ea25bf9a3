/*
 * Covers the share target. With a signed-in user, an image sent from another app resolves to
 * Share2StreamActivity, whose dialog lists the saved streams and closes once one is picked.
 * Without a profile, the screen finishes and opens the splash. The stream list is found by walking
 * the dialog's view tree for a RecyclerView backed by a SelectStreamAdapter, and the test polls
 * the main looper until that adapter has items.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.ui.adapter.SelectStreamAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class Share2StreamActivityTest {

    @Test
    public void aPhotoSharedFromAnotherAppOffersTheUsersStreams() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        ((StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL)).saveStreamList(Collections.singletonList(stream));

        // A content URI of the kind a gallery app sends. setPackage below limits resolution to
        // this app's own filters.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
        // Android finds the screen for a shared photo through its declared filter.
        assertEquals(Share2StreamActivity.class.getName(),
                app.getPackageManager().resolveActivity(send.setPackage(app.getPackageName()), 0).activityInfo.name);
        // setup runs create through resume, after which the picker dialog is the latest shown
        // dialog.
        Robolectric.buildActivity(Share2StreamActivity.class, send).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = findStreamList(dialog);
        // Up to 200 rounds of 30 ms sleep and 50 ms looper time, until the adapter holds the saved
        // stream.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The placeholder layout leaves the picker's page no height here, so its stream row is bound by hand.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Seaside", ((TextView) holder.itemView.findViewById(R.id.name)).getText().toString());
        // A click on the bound Seaside row picks it, and the dialog must then be gone.
        holder.itemView.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAProfileTheSplashOpensInstead() {
        // Only create runs, so both the finish and the splash start must happen inside onCreate.
        Share2StreamActivity activity = Robolectric.buildActivity(Share2StreamActivity.class, shared()).create().get();

        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Carries an explicit component and a file URI, so this intent reaches the activity without
     * any filter match.
     */
    private static Intent shared() {
        return new Intent(RuntimeEnvironment.getApplication(), Share2StreamActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/a.jpg"));
    }

    /** The picker's stream page: the list whose adapter holds the streams. */
    private static RecyclerView findStreamList(Dialog dialog) {
        // Starts the search at the window's decor view so every view in the dialog is covered.
        return findStreamList(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first search that checks the view itself, then each child in order. It returns the
     * first RecyclerView whose adapter is a SelectStreamAdapter, or null if the subtree has none.
     */
    private static RecyclerView findStreamList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SelectStreamAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findStreamList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
