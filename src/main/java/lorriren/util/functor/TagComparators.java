/*
 * Holds package-visible comparators that sort tag entries by newest media or by media count.
 */
package lorriren.util.functor;

import lorriren.model.data.TagEntry;

import java.util.Comparator;

public final class TagComparators {
    static Comparator<TagEntry> byLatestMedia = new ByLatestMediaComparator();
    static Comparator<TagEntry> byMediaCount = new ByMediaCountComparator();
}
