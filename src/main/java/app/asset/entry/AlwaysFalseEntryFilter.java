/*
 * Predicate that rejects every asset entry. It hands the entry to AssetQueryManager.alwaysFalse
 * and then returns false whatever that call does.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

import io.reactivex.functions.Predicate;

public final class AlwaysFalseEntryFilter implements Predicate<AssetEntry> {
    public static final AlwaysFalseEntryFilter INSTANCE = new AlwaysFalseEntryFilter();

    private AlwaysFalseEntryFilter() {
    }

    @Override
    public final boolean test(AssetEntry assetEntry) {
        AssetQueryManager.alwaysFalse(assetEntry);
        return false;
    }
}
