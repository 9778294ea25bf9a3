/*
 * Builds the face notice card on the application context and checks its button label and that taps
 * reach an InlineCard.ActionListener. The first ok click happens before any listener is set and
 * must not fail. After setOnActionListener, ok and cancel each report once, in that order.
 */
package lorriren.stream.widget.notify;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import lorriren.ui.widget.notify.InlineCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class FaceInlineCardTest {

    @Test
    public void theCardHandsItsTapsToItsListenerAndIgnoresThemWithoutOne() {
        FaceInlineCard card = new FaceInlineCard(RuntimeEnvironment.getApplication());
        Button ok = card.findViewById(R.id.btn_ok);
        View cancel = card.findViewById(R.id.cancel);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.general_iSee), ok.getText().toString());
        ok.performClick();

        List<String> taps = new ArrayList<>();
        card.setOnActionListener(new InlineCard.ActionListener() {
            @Override
            public void onOk() {
                taps.add("ok");
            }

            @Override
            public void onCancel() {
                taps.add("cancel");
            }
        });
        ok.performClick();
        cancel.performClick();
        // The earlier tap left no trace, so only the two taps made after the listener was set are
        // recorded.
        assertEquals(List.of("ok", "cancel"), taps);
    }
}
