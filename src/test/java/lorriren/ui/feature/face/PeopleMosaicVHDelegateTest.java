/*
 * Checks the header row that the people mosaic delegate draws for a person with no name. The
 * delegate is given a fresh Person, shown through MosaicRows, and its first row is read and then
 * tapped; the tap on the confirm area is expected to reach subscribers of the delegate's confirm
 * subject.
 */
package lorriren.ui.feature.face;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;
import lorriren.model.data.Person;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeopleMosaicVHDelegateTest {

    @Test
    public void anUnnamedPersonsHeaderAsksForANameAndReportsTheTap() {
        PeopleMosaicVHDelegate delegate = new PeopleMosaicVHDelegate(RuntimeEnvironment.getApplication());
        delegate.setPersonData(new Person(), 3);
        List<Object> confirms = new ArrayList<>();
        // Subscribing before the view is built means the single tap below must leave exactly one
        // element in confirms.
        delegate.getConfirmSubject().subscribe(confirms::add);
        MosaicView view = MosaicRows.show(delegate);

        View header = MosaicRows.row(view, 0);
        assertEquals("Add a name", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.relation_tip).getVisibility());
        header.findViewById(R.id.confirm_layout).performClick();
        assertEquals(1, confirms.size());
    }
}
