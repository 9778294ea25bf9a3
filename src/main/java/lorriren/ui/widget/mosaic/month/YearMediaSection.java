/*
 * Groups a list of media sections with a header and a detail header; the final fields keep the
 * given list reference without copying it.
 */
package lorriren.ui.widget.mosaic.month;

import lorriren.ui.data.media.SectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;

import java.util.List;

public class YearMediaSection{
    public final List<MediaSection> items;
    public final SectionHeader header;
    public final SectionHeader headerDetail;

    public YearMediaSection(List<MediaSection> items, SectionHeader header, SectionHeader headerDetail) {
        this.items = items;
        this.header = header;
        this.headerDetail = headerDetail;
    }
}
