/*
 * Carries one asset query result together with the builder state used to request it. The result
 * object holds flat asset entries, adapter items, assets grouped by section item, per-key counts,
 * and ascending and deleted flags; its getters substitute a new empty list for a null field.
 * Builder tracks sort type, grouping, paging and loading flags, and sortBy records whether the
 * sort actually changed.
 */
package app.asset.query;

import app.space.SpaceContext;
import app.ui.section.SectionDefinition;
import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetQuery2 {

    public List<AssetEntry> sections;
    public boolean deleted;
    public boolean ascending;
    public Map<MosaicAdapter.SectionItem, List<MosaicAdapter.AssetItem>> groupedAssets;

    public enum GroupType {
        MONTHLY, DAILY, YEARLY;
    }

    public Map<String, Integer> counts;

    public List<MosaicAdapter.Item> assets;

    public AssetQuery2() {
    }

    /**
     * The raw List and Map parameters are assigned unchecked, so their element types are not
     * verified here.
     */
    public AssetQuery2(List assets, List sections, AssetQuery2.SortType sorting, int yearOfTheDate, Map groupedAssets, Map counts, boolean ascending, boolean deleted) {
        this.assets = assets;
        this.sections = sections;
        this.groupedAssets = groupedAssets;
        this.counts = counts;
        this.ascending = ascending;
        this.deleted = deleted;
    }

    /**
     * Returns the sections field, which holds AssetEntry objects, or a fresh empty list when it is
     * null; the empty list is not stored, so each such call returns a new one.
     */
    public List<AssetEntry> getAssets() {
        return this.sections == null ? new ArrayList<>() : this.sections;
    }

    /**
     * Returns the assets field of adapter items, with the same null handling as getAssets.
     */
    public List<MosaicAdapter.Item> getSections() {
        return this.assets == null ? new ArrayList<>() : this.assets;
    }

    /**
     * True when the sections field is null or empty, since getAssets maps null to an empty list.
     */
    public boolean isAssetsEmpty() {
        return getAssets().isEmpty();
    }

    public enum SortType {
        LIB_CREATE_TIME("create_time", 1),
        LIB_UPLOAD_TIME("upload_time", 1),
        RECYCLER_DELETE_TIME("delete_time", 1),
        RECYCLER_RECYCLE_TIME("recycle_time", 1),
        HAPPY_SCORE_DESC("happy_score", 1),
        MOMENT("score", 1);
        SortType(String start_time, int i) {
        }
    }

    public static class Builder {

        public AssetQuery2.SortType sortType = AssetQuery2.SortType.LIB_CREATE_TIME;
        public boolean reverse;
        public GroupType groupType;
        public boolean loading;
        public boolean sortChanged;
        public boolean hasMore;
        public List<AssetEntry> assets;
        public int pageSize;
        public SectionDefinition<AssetEntry> pager;
        /** The built list starts with the header row (a spacer item). */
        public boolean showTopItem;
        /** Keeps the next build from reporting a sort change. */
        public boolean resetOnce;
        /**
         * New builders start with daily grouping, creation-time sorting, hasMore set and
         * sortChanged cleared.
         */
        public Builder(SpaceContext spaceContext) {
            new ArrayList<>();
            this.sortChanged = false;
            this.hasMore = true;
            this.groupType = GroupType.DAILY;
        }

        /**
         * sortChanged is set only when the type differs and is never cleared here, so it stays set
         * after switching back; pager is dropped on every call. Example: from LIB_CREATE_TIME,
         * sortBy(MOMENT) sets sortChanged, while sortBy(LIB_CREATE_TIME) would leave it false.
         */
        public AssetQuery2.Builder sortBy(AssetQuery2.SortType sortType) {
            if (this.sortType != sortType) {
                this.sortChanged = true;
            }
            this.sortType = sortType;
            this.pager = null;
            return this;
        }
    }
}
