package app.common.debug;

import java.util.List;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetsGetter;

/** A fixed list of entries, as the debug pages hand them to a photo grid that shows what it is given. */
public class AssetList implements AssetsGetter {
    public final List<AssetEntry> entries;

    public AssetList(List<AssetEntry> entries) {
        this.entries = entries;
    }

    @Override
    public List<AssetEntry> get() {
        return entries;
    }
}
