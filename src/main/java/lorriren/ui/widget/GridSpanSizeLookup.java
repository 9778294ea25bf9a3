/*
 * Tells a grid which adapter positions span a full row: headers, each section title and footers;
 * every other position takes one column.
 */
package lorriren.ui.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import lorriren.ui.widget.mosaic.MediaSection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public Set<Integer> section = new HashSet<Integer>();
    public final int colCount;
    public final int header;
    public final int footer;

    public GridSpanSizeLookup(int headerCount, int colCount, int footerCount) {
        this.header = headerCount;
        this.colCount = colCount;
        for (int i = 0; i < headerCount; i++) {
            section.add(i);
        }

        this.footer = footerCount;
    }

    public void updateSectionList(List<MediaSection> sections) {
        section.clear();

        int pos = 0;
        for (int i = 0; i < header; i++) {
            section.add(pos);
            pos++;
        }

        for (MediaSection s : sections) {
            section.add(pos);
            pos++;
            // Rounds the item count up to whole rows (colCount must be nonzero); e.g. colCount 3,
            // header 1, sections of 4 and 2 items mark positions 0, 1 and 8, and one footer lands
            // at 13 after the extra step below.
            pos += (s.items.size() + colCount - 1) / colCount * colCount;
        }

        if (footer > 0) {
            pos++;
            for (int i = 0; i < footer; i ++) {
                section.add(pos);
                pos++;
            }
        }
    }

    @Override
    public int getSpanSize(int position) {
        return section.contains(position) ? colCount : 1;
    }
}
