/*
 * Checks that binding a photo header whose HeaderInfo carries no sync state shows the pinned bar
 * again after it was hidden.
 */
package lorriren.ui.feature.main.photos;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class PhotoHeaderViewHolderTest {

    @Test
    public void headerWithNoSyncStateShowsTheBar() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        PhotoHeaderViewHolder holder = new PhotoHeaderViewHolder(activity, parent);
        // Hiding the bar first makes the assertion prove that bindState shows it, rather than
        // finding it still visible from construction.
        holder.pinnedBar.hide();

        holder.bindState(new HeaderInfo(), PublishSubject.<Integer>create());

        assertTrue(holder.pinnedBar.isBarShown());
    }
}
