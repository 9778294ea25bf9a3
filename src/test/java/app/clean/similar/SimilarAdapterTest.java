/*
 * Shows one similar-photo group in a RecyclerView inside a started activity. The test clicks the
 * cover checkboxes and the delete or reserve buttons, then checks the lists handed to the
 * delegate's callback. In the three-entry group, the first cover starts unchecked and the others
 * checked. Delete passes the checked covers as deleted and the rest as kept, while reserve keeps
 * them all. Delete does nothing when no cover is checked.
 */
package app.clean.similar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.Similar;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SimilarAdapterTest {
    private final AssetEntry best = entry("a");
    private final AssetEntry second = entry("b");
    private final AssetEntry third = entry("c");
    /**
     * Each callback appends two lists, first the deleted entries and then the reserved ones.
     */
    private final List<List<? extends AssetEntry>> cleaned = new ArrayList<>();

    private static AssetEntry entry(String localId) {
        // The entries differ only in their local id.
        return new AssetEntry(new Asset(localId, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
    }

    /**
     * Builds a single group with id 1, whose cover delegate renders the given entries. It hooks
     * the callback, lays out the list by draining the main looper, and returns the first card.
     */
    private View showGroup(AssetEntry... entries) {
        Similar similar = new Similar();
        similar.id = 1;
        similar.assetEntries = Arrays.asList(entries);
        SimilarCleanDelegate delegate = new SimilarCleanDelegate();
        delegate.setItems(Collections.singletonList(
                new SimilarCleanDelegate.SimilarDelegateData(similar, new CoverDelegate(similar))));
        delegate.setCallback((deleted, reserved) -> {
            cleaned.add(deleted);
            cleaned.add(reserved);
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SimilarAdapter(delegate));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    @Test
    public void deleteRemovesTheCheckedCoversAndKeepsTheBestOne() {
        View card = showGroup(best, second, third);
        RecyclerView covers = card.findViewById(R.id.covers);
        // The user unchecks the second cover, then deletes.
        covers.getChildAt(1).findViewById(R.id.checkbox).performClick();
        card.findViewById(R.id.delete).performClick();

        // Unchecking "b" leaves only "c" checked, so "c" is deleted and "a" and "b" are kept.
        assertEquals(Arrays.asList(Collections.singletonList(third), Arrays.asList(best, second)), cleaned);

        cleaned.clear();
        // Reserve deletes nothing and keeps all three entries, whatever their checkboxes show.
        card.findViewById(R.id.reserve).performClick();
        assertEquals(Arrays.asList(Collections.emptyList(), Arrays.asList(best, second, third)), cleaned);
    }

    @Test
    public void deleteDoesNothingWhileNoCoverIsChecked() {
        View card = showGroup(best);
        // The only cover in a one-entry group starts unchecked, so delete never calls the
        // callback.
        card.findViewById(R.id.delete).performClick();
        assertTrue(cleaned.isEmpty());
    }
}
