/*
 * Starts OCRDisplayActivity with recognised text in the "ocr" extra and checks that its list shows
 * that text as one TextView row.
 */
package cn.lorriren.presentation.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.base.ui.R;

@RunWith(RobolectricTestRunner.class)
public class OCRDisplayActivityTest {

    @Test
    public void showsTheRecognisedTextInOneRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCRDisplayActivity.class)
                .putExtra("ocr", "Receipt 42");
        ActivityController<OCRDisplayActivity> controller =
                Robolectric.buildActivity(OCRDisplayActivity.class, intent).setup();
        // Idling runs the work posted during setup before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.ocr_content);
        // Children exist only after measure and layout; the raw ints carry no mode bits, so they
        // act as UNSPECIFIED specs of those sizes.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        // The row view itself is the TextView, so this cast would fail if the row layout wrapped
        // it.
        assertEquals("Receipt 42", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
