package cn.lorriren.domain.core.entity;

import java.util.ArrayList;
import java.util.List;

/** A group of similar photos; the first entry is the group's cover. */
public class Similar {
    public long id;
    public List<AssetEntry> assetEntries = new ArrayList<>();

    public List<AssetEntry> getAssetEntries() {
        return assetEntries;
    }
}
