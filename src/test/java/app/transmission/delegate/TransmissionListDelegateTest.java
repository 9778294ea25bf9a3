/*
 * Tests TransmissionListDelegate through BackupFailedState. Updated items reach the list as diff
 * callbacks shifted past the header at position 0, and size changes are reported as before and
 * after counts. The checked state ties the header's select-all to the rows. Updates go through a
 * helper that runs updateData on a worker while the main looper turns.
 */
package app.transmission.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.glide.list.AdapterListUpdateCallback;
import app.transmission.backup.TransmissionItem;
import io.reactivex.observers.TestObserver;

/** The failed-backup list: its rows swapped in by a diff, and the header's select-all over them. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionListDelegateTest {

    private static TransmissionItem item(String assetId, int state) {
        // Only the asset id and state vary; the name is the id plus ".jpg" and the other fields
        // are fixed.
        return new TransmissionItem(null, assetId, assetId + ".jpg", "", state, 7L, 0, null);
    }

    /** updateData blocks on the main dispatcher, so it runs on a worker while the main looper turns. */
    private static void update(TransmissionListDelegate delegate, List<TransmissionItem> items) throws Exception {
        Thread worker = new Thread(() -> delegate.updateData(new ArrayList<>(items)));
        worker.start();
        // Joining in 10 ms slices lets each turn of the loop idle the main looper, so the work
        // updateData waits on can run.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    @Test
    public void updateDataDispatchesTheDiffToTheList() throws Exception {
        BackupFailedState delegate = new BackupFailedState();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // One more than the delegate's rows, for the header row at position 0.
                return delegate.getItemCount() + 1;
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("insert " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes.add("change " + positionStart + " " + payload);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("remove " + positionStart + "+" + itemCount);
            }
        });
        list.setAdapter(adapter);
        // AdapterListUpdateCallback forwards the delegate's diff results to the adapter, where the
        // observer above records them.
        delegate.setListCallback(new AdapterListUpdateCallback(list));
        List<String> sizes = new ArrayList<>();
        delegate.setSizeChangeListener((before, after) -> sizes.add(before + "->" + after));

        update(delegate, Arrays.asList(item("a", 3), item("b", 3)));
        assertEquals(2, delegate.getItemCount());
        assertEquals(Arrays.asList("0->2"), sizes); // the header hears the size the list had before
        assertEquals("全部重试", delegate.getItem(0).getTotalOperation());
        // Position 0 is the header, so position 2 is the second row, asset b.
        assertEquals("b", delegate.getItem(2).getAssetId());
        // The two rows are inserted at adapter position 1, after the header.
        assertTrue(changes.contains("insert 1+2"));

        changes.clear();
        // Same asset with another state: kept in place, its payload flags the state (bit 1).
        update(delegate, Arrays.asList(item("a", 3), item("b", 4)));
        // Only b changed, so the single callback is a change at position 2.
        assertEquals(Arrays.asList("change 2 1"), changes);
    }

    @Test
    public void selectAllChecksTheHeaderAndUncheckingOneClearsIt() throws Exception {
        BackupFailedState delegate = new BackupFailedState();
        // No list callback is set in this test, and diffing is switched off before the update.
        delegate.setDiffEnabled(false);
        update(delegate, Arrays.asList(item("a", 3), item("b", 3), item("c", 3)));
        // skip(1) drops the first emission, so the observer counts only the changes caused below.
        TestObserver<Boolean> header = delegate.getCheckedStateSubject().skip(1).test();

        delegate.setAllItemsChecked(true);
        header.awaitCount(1);
        // Checking all rows also checks the header at position 0, and all three rows are reported
        // as checked.
        assertTrue(delegate.isItemChecked(0));
        assertEquals(3, delegate.getCheckedItems().size());

        // Position 2 is row b; unchecking it clears the header and leaves a and c checked.
        delegate.setItemChecked(2, false);
        header.awaitCount(2);
        assertEquals(Arrays.asList(true, false), header.values());
        assertFalse(delegate.isItemChecked(0));
        assertFalse(delegate.isItemChecked(2));
        assertTrue(delegate.isItemChecked(1));
        List<String> left = new ArrayList<>();
        // Each checked item is a pair whose second value is the asset id.
        for (kotlin.Pair<Long, String> checked : delegate.getCheckedItems()) {
            left.add(checked.getSecond());
        }
        // Sorted so the comparison does not depend on the order getCheckedItems returns.
        left.sort(null);
        assertEquals(Arrays.asList("a", "c"), left);

        // Leaving multi-select drops every checked item.
        delegate.observeTotalChecked().test();
        delegate.emitMultipleChecked(false);
        assertTrue(delegate.getCheckedItems().isEmpty());
    }
}
