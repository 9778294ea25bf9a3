/*
 * Exposes a sort comparator together with a grouping rule.
 */
package app.ui.section;

import java.util.Comparator;

public interface SectionDefinition<T> {
    Comparator<T> getComparator();
    GroupingRule getGrouping();
}
