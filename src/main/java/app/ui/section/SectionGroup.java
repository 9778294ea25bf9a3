/*
 * Holds a list of assets with the header shown for them; the constructor stores the given
 * references as they are.
 */
package app.ui.section;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

public class SectionGroup {
    public List<AssetEntry> assets;
    public SectionHeader header;

    public SectionGroup(List<AssetEntry> assets, SectionHeader header) {
        this.assets = assets;
        this.header = header;
    }
}
