/*
 * Predicate that rejects every asset entry: it passes the entry to AssetQueryManager.falseFilter,
 * then returns false regardless.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

import io.reactivex.functions.Predicate;

public final class FalseEntryFilter implements Predicate<AssetEntry> {
    public static final FalseEntryFilter INSTANCE = new FalseEntryFilter();

    private FalseEntryFilter() {
    }

    @Override
    public final boolean test(AssetEntry assetEntry) {
        AssetQueryManager.falseFilter(assetEntry);
        return false;
    }
}
