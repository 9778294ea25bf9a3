/*
 * Renders the person header of SearchResultMosaicVHDelegate through MosaicRows and checks two
 * paths. With unconfirmed items, the confirm layout shows and a tap on the name emits the person
 * id on getNameClick. With none, the confirm layout is invisible and a tap on the row emits on
 * getItemClick.
 */
package lorriren.ui.feature.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.Person;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultMosaicVHDelegateTest {

    @Test
    public void aPersonsHeaderShowsTheNameAndReportsItsIdOnTap() {
        // Neither test asserts the int passed here (3, and 4 below).
        SearchResultMosaicVHDelegate delegate = new SearchResultMosaicVHDelegate(RuntimeEnvironment.getApplication(), 3);
        Person person = new Person();
        person.id = 7;
        person.name = "Ann";
        // In this test unconfirmedCount is 2 and the confirm layout is visible; the second test
        // leaves the count unset.
        person.unconfirmedCount = 2;
        delegate.setPerson(person);
        List<Long> tapped = new ArrayList<>();
        delegate.getNameClick().subscribe(tapped::add);

        View header = MosaicRows.row(MosaicRows.show(delegate), 0);
        TextView name = header.findViewById(R.id.name);
        assertEquals("Ann", name.getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.confirm_layout).getVisibility());
        name.performClick();
        // The id is emitted boxed as a Long, hence 7L in the expected list.
        assertEquals(Arrays.asList(7L), tapped);
    }

    @Test
    public void withNothingToConfirmTheWholeRowTakesTheTap() {
        SearchResultMosaicVHDelegate delegate = new SearchResultMosaicVHDelegate(RuntimeEnvironment.getApplication(), 4);
        Person person = new Person();
        person.name = "Bo";
        delegate.setPerson(person);
        // The stream carries no payload, only the fact of a tap, so the number of items is what
        // gets asserted.
        List<Void> taps = new ArrayList<>();
        delegate.getItemClick().subscribe(taps::add);

        View header = MosaicRows.row(MosaicRows.show(delegate), 0);
        // INVISIBLE rather than GONE, so the layout keeps its space in the row.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.confirm_layout).getVisibility());
        header.performClick();
        assertEquals(1, taps.size());
    }
}
