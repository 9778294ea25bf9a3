/*
 * Checks the dialog that asks someone how they relate to a baby stream. Each test builds a
 * Robolectric activity and opens the dialog through show, then clicks its views and drains the
 * main looper before asserting. The dialog's text and its dismissal only appear once that queued
 * main-thread work has run.
 */
package lorriren.stream.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BabyStreamJoinTipDialogTest {

    /**
     * Builds and shows the dialog. The listener is registered before show, so passing a null list
     * exercises the path with no listener. Idling the main looper lets posted layout and text
     * updates land before callers read the views.
     */
    private BabyStreamJoinTipDialog show(Stream stream, List<String> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BabyStreamJoinTipDialog dialog = new BabyStreamJoinTipDialog(activity, stream);
        if (picked != null) {
            dialog.setRelationListener(picked::add);
        }
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Stream babyStream(String name, String nickName) {
        // Both tests use id 3, album type and subType 10. Only the name and nickname vary, and
        // they drive the title and tip texts asserted below.
        Stream stream = new Stream(3, Stream.TYPE_ALBUM);
        stream.subType = 10;
        stream.name = name;
        stream.nickName = nickName;
        return stream;
    }

    @Test
    public void aPickedRelationGoesToTheListenerAndClosesTheSheet() {
        List<String> picked = new ArrayList<>();
        BabyStreamJoinTipDialog dialog = show(babyStream("Lily's album", ""), picked);

        // an empty nickname falls back to the stream's name
        assertEquals("Who are you to Lily's album?", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        // The mom view should pass the string Mom to the listener exactly once and dismiss the
        // dialog. The following idle lets the dismissal finish before isShowing is read.
        dialog.findViewById(R.id.mom).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("Mom", picked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAListenerThePickIsDroppedAndBackCloses() {
        BabyStreamJoinTipDialog dialog = show(babyStream("Lily's album", "Lily"), null);

        assertEquals("Tell the family how you are related to Lily.",
                ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
        // With no listener set, a relation click leaves the dialog open. Only the back item closes
        // it.
        dialog.findViewById(R.id.dad).performClick();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.back_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
