/*
 * Renders PersonalAlbumMosaicVHDelegate through MosaicRows.show with one empty section and checks
 * two rows. Row 0 is the header, built from the album given to setAlbum and the text given to
 * setDateText. Row 1 is the section, whose date comes from its MosaicSection2 text and whose place
 * view is hidden when no place is given.
 */
package lorriren.ui.feature.personalalbum;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import java.util.Collections;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalAlbumMosaicVHDelegateTest {

    @Test
    public void theAlbumHeadsTheGridAndATripSectionShowsItsDateWithoutAPlace() {
        // Since the section is empty, the MediaLoader has no media to load.
        PersonalAlbumMosaicVHDelegate delegate = new PersonalAlbumMosaicVHDelegate(new MediaLoader(RuntimeEnvironment.getApplication()));
        Album album = new Album();
        album.name = "Kyoto";
        delegate.setAlbum(album);
        delegate.setDateText("2020.05");
        MosaicView view = MosaicRows.show(delegate,
                new MosaicSection(257, Collections.<Media>emptyList(), new MosaicSection2("May 3")));

        View header = MosaicRows.row(view, 0);
        assertEquals("Kyoto", ((TextView) header.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2020.05", ((TextView) header.findViewById(R.id.tv_date)).getText().toString());
        View trip = MosaicRows.row(view, 1);
        assertEquals("May 3", ((TextView) trip.findViewById(R.id.tv_date)).getText().toString());
        // With no place in the section, tv_place is GONE rather than shown empty.
        assertEquals(View.GONE, trip.findViewById(R.id.tv_place).getVisibility());
    }
}
