/*
 * Orders tag entries by the generatedAt of their media, newest first. An entry without media
 * counts as time zero, so it sorts after any entry with a positive time.
 */
package lorriren.util.functor;

import lorriren.model.data.TagEntry;

import java.util.Comparator;

final class ByLatestMediaComparator implements Comparator<TagEntry> {
    ByLatestMediaComparator() {
    }
    @Override
    public int compare(TagEntry lhs, TagEntry rhs) {
        long a = 0L;
        long b = 0L;
        if(lhs.media != null) {
            a = lhs.media.generatedAt;
        }

        if(rhs.media != null) {
            b = rhs.media.generatedAt;
        }

        return a < b?1:(a > b?-1:0);
    }
}
