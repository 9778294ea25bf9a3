/*
 * Lists the sectioning modes, each combining a GroupingRule with a comparator taken from
 * AssetComparator. Through SectionDefinition, getGrouping returns the rule and getComparator
 * returns the comparator.
 */
package app.ui.section;

import cn.lorriren.domain.core.entity.AssetComparator;
import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.Comparator;

public enum SectionType implements SectionDefinition<AssetEntry> {
    /**
     * GENERATE modes group by display time in their rules while taking the create-time comparator
     * for sorting.
     */
    GENERATE_DAY(GroupingRule.GENERATE_DAY_RULE, AssetComparator.compareAssetEntryCreateTime()),
    GENERATE_MONTH(GroupingRule.GENERATE_MONTH_RULE, AssetComparator.compareAssetEntryCreateTime()),
    GENERATE_YEAR(GroupingRule.GENERATE_YEAR_RULE, AssetComparator.compareAssetEntryCreateTime()),
    UPLOAD_DAY(GroupingRule.UPLOAD_DAY_RULE, AssetComparator.compareAssetEntryUploadTime()),
    UPLOAD_MONTH(GroupingRule.UPLOAD_MONTH_RULE, AssetComparator.compareAssetEntryUploadTime()),
    UPLOAD_YEAR(GroupingRule.UPLOAD_YEAR_RULE, AssetComparator.compareAssetEntryUploadTime()),
    DELETED_DAY(GroupingRule.DELETED_DAY_RULE, AssetComparator.compareAssetEntryDeletedTime()),
    RECYCLE_DAY(GroupingRule.RECYCLE_DAY_RULE, AssetComparator.compareAssetEntryDeletedTime()),
    /**
     * No comparator is given here, so getComparator returns null for this constant.
     */
    MOMENT_NONE(GroupingRule.MOMENT_NONE_RULE, null);

    /**
     * Holds the rule that getGrouping returns.
     */
    public final GroupingRule comparatorHolder;

    public final Comparator<AssetEntry> comparator;

    SectionType(GroupingRule comparatorHolder, Comparator<AssetEntry> comparator) {
        this.comparatorHolder = comparatorHolder;
        this.comparator = comparator;
    }

    @Override
    public Comparator<AssetEntry> getComparator() {
        return this.comparator;
    }

    @Override
    public GroupingRule getGrouping() {
        return this.comparatorHolder;
    }

}
