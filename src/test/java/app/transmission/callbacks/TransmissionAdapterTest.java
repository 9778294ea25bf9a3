/*
 * Builds a RecyclerView around TransmissionAdapter over a BackupFailedState, feeds it one failed
 * and one waiting item, and lays it out so the header and row views exist to inspect. Both
 * listeners append to one list, so the order of its entries shows which tap reached which
 * listener.
 */
package app.transmission.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.transmission.backup.TransmissionItem;
import app.transmission.delegate.BackupFailedState;
import tc.lorriren.R;

/** The failed-backup group on the transmission screen: header, rows, and the taps handed to the screen's listeners. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionAdapterTest {

    @Test
    public void showsTheGroupAndHandsTapsToTheListeners() throws Exception {
        BackupFailedState delegate = new BackupFailedState();
        List<Object> tapped = new ArrayList<>();
        // The item listener receives a single tapped item; the data listener receives the group's
        // items.
        delegate.setItemListener(tapped::add);
        delegate.setDataListener(tapped::add);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new TransmissionAdapter(delegate));

        TransmissionItem failed = new TransmissionItem(null, "a", "a.jpg", "failed", 1, 7L, 0, null);
        TransmissionItem waiting = new TransmissionItem(null, "b", "b.jpg", "waiting", 0, 7L, 0, null);
        // updateData runs on a worker while the loop below idles the main looper between 10 ms
        // joins, until the worker ends.
        Thread worker = new Thread(() -> delegate.updateData(new ArrayList<>(Arrays.asList(failed, waiting))));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // Without an exact measure and layout, the RecyclerView creates no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // One header plus both rows: the waiting item is shown in this group too, which is why the
        // title counts 2.
        assertEquals(3, list.getChildCount());
        View header = list.getChildAt(0);
        assertEquals("备份失败 (2)", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        TextView tip = header.findViewById(R.id.tv_click);
        assertEquals("全部重试", tip.getText().toString());
        View failedRow = list.getChildAt(1);
        assertEquals("a.jpg", ((TextView) failedRow.findViewById(R.id.tv_asset_name)).getText().toString());
        assertEquals(View.VISIBLE, failedRow.findViewById(R.id.img_operation).getVisibility());
        // A waiting row shows no operation, only the size (0 when the entry is unknown).
        View waitingRow = list.getChildAt(2);
        assertEquals(View.GONE, waitingRow.findViewById(R.id.img_operation).getVisibility());

        tip.performClick();
        // The retry-all tip hands the delegate's whole item list to the data listener.
        assertEquals(delegate.getItems(), tapped.get(0));
        ((ImageView) failedRow.findViewById(R.id.img_operation)).performClick();
        // The operation icon on the failed row hands over that very item, checked by identity.
        assertSame(failed, tapped.get(1));
    }
}
