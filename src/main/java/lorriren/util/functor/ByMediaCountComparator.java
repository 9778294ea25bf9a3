/*
 * Orders tag entries by media count, largest first. Counts are widened to long before the
 * three-way comparison.
 */
package lorriren.util.functor;

import lorriren.model.data.TagEntry;

import java.util.Comparator;

final class ByMediaCountComparator implements Comparator<TagEntry> {
    ByMediaCountComparator() {
    }
    @Override
    public int compare(TagEntry lhs, TagEntry rhs) {
        long a = (long)lhs.mediaCount;
        long b = (long)rhs.mediaCount;
        return a < b?1:(a > b?-1:0);
    }
}
