/*
 * Holds one section of media for the mosaic grid: a header, an optional detail header, the
 * section's items and a bestId value. Each constructor copies the given list into a new ArrayList,
 * so later changes to the caller's list do not show here.
 */
package lorriren.ui.widget.mosaic;

import lorriren.model.data.Media;
import lorriren.ui.data.media.SectionHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaSection {
    public final SectionHeader header;
    public final SectionHeader headerDetail;
    public final List<Media> items;
    /**
     * Set to 0 unless the four-argument constructor supplies it. It is the only field that is not
     * final.
     */
    public long bestId;

    public MediaSection(List<? extends Media> items, SectionHeader header) {
        // A null list becomes the immutable empty list, so items is never null but cannot be added
        // to in that case.
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            this.items = new ArrayList<>(items);
        }
        this.header = header;
        this.headerDetail = null;
        this.bestId = 0L;
    }

    public MediaSection(List<? extends Media> items, SectionHeader header, SectionHeader headerDetail) {
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            this.items = new ArrayList<>(items);
        }
        this.header = header;
        this.headerDetail = headerDetail;
        this.bestId = 0L;
    }

    public MediaSection(List<? extends Media> items, SectionHeader header, SectionHeader headerDetail, long bestId) {
        if (items == null) {
            this.items = Collections.emptyList();
        } else {
            this.items = new ArrayList<>(items);
        }
        this.header = header;
        this.headerDetail = headerDetail;
        this.bestId = bestId;
    }
}
