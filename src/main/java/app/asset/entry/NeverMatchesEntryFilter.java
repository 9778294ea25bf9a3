/*
 * Predicate that rejects every asset entry: it hands the entry to AssetQueryManager.neverMatches
 * and then returns false regardless of that call.
 */
package app.asset.entry;

import cn.lorriren.domain.core.entity.AssetEntry;

import io.reactivex.functions.Predicate;

public final class NeverMatchesEntryFilter implements Predicate<AssetEntry> {
    public static final NeverMatchesEntryFilter INSTANCE = new NeverMatchesEntryFilter();

    private NeverMatchesEntryFilter() {
    }

    @Override
    public final boolean test(AssetEntry assetEntry) {
        AssetQueryManager.neverMatches(assetEntry);
        return false;
    }
}
