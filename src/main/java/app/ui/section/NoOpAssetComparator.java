/*
 * Singleton comparator that treats every pair of assets as equal; MOMENT_NONE_RULE uses it.
 */
package app.ui.section;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.Comparator;

public final class NoOpAssetComparator implements Comparator<AssetEntry> {
    public static final NoOpAssetComparator INSTANCE = new NoOpAssetComparator();

    private NoOpAssetComparator() {
    }

    @Override
    public final int compare(AssetEntry o1, AssetEntry o2) {
        // The result is discarded, and 0 is returned in every case.
        GroupingRule.compareNone(o1, o2);
        return 0;
    }
}
