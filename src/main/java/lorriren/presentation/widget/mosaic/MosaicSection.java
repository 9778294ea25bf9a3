package lorriren.presentation.widget.mosaic;

import lorriren.model.data.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A run of media under one header in a mosaic list. The type is the view type of its cells
 * (256 for plain media cells); the list is copied, so later changes to the caller's list do not
 * show through.
 */
public class MosaicSection {
    public final int type;
    public final List<Media> mediaList;
    public final MosaicSection2 header;
    /** The header's second line, such as the section's place; null when it has none. */
    public MosaicSection2 detail;

    public MosaicSection(int type, List<? extends Media> mediaList, MosaicSection2 header) {
        this.type = type;
        this.mediaList = mediaList == null ? Collections.<Media>emptyList() : new ArrayList<Media>(mediaList);
        this.header = header;
    }

    // Part b (the moment page): the second line of the section's title, such as its places; null when it has none.
    public MosaicSection2 subtitle;
}
