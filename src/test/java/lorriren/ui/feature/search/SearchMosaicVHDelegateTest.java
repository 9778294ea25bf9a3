/*
 * Renders SearchMosaicVHDelegate through MosaicRows.show and checks its header row. The related
 * searches appear as children of related_layout in the given order, and a tap on one is emitted on
 * relatedItemClickSubject. With no related items, the related header is hidden.
 */
package lorriren.ui.feature.search;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.SearchRelatedItem;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchMosaicVHDelegateTest {

    @Test
    public void theHeaderListsTheRelatedSearchesAndReportsTheTappedOne() {
        SearchMosaicVHDelegate delegate = new SearchMosaicVHDelegate();
        SearchRelatedItem beach = new SearchRelatedItem("beach", null);
        // The second item, whose second argument is null, is kept in a variable so the emitted
        // item can be compared against it.
        delegate.setRelatedItems(Arrays.asList(new SearchRelatedItem("cat", "tag"), beach));
        List<SearchRelatedItem> tapped = new ArrayList<>();
        delegate.relatedItemClickSubject.subscribe(tapped::add);
        // setRelatedItems and subscribe come before show, so the header is bound with the items
        // and the tap already has a subscriber.
        MosaicView view = MosaicRows.show(delegate);

        View header = MosaicRows.row(view, 0);
        ViewGroup related = header.findViewById(R.id.related_layout);
        // people_header stays gone because no people were set.
        assertEquals(View.GONE, header.findViewById(R.id.people_header).getVisibility());
        assertEquals(2, related.getChildCount());
        // Child 1 is the second item given, which shows the order is kept.
        assertEquals("beach", ((TextView) related.getChildAt(1)).getText().toString());
        related.getChildAt(1).performClick();
        assertEquals(Arrays.asList(beach), tapped);
    }

    @Test
    public void withoutRelatedSearchesTheirPartIsHidden() {
        View header = MosaicRows.row(MosaicRows.show(new SearchMosaicVHDelegate()), 0);
        // A fresh delegate, with setRelatedItems never called.
        assertEquals(View.GONE, header.findViewById(R.id.related_header).getVisibility());
    }
}
