/*
 * Callback for an asset list screen: loaded assets, selected assets, and a selection change
 * reported as an int.
 */
package app.album.ui;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

public interface AssetListListener {
    void onAssetsLoaded(List<AssetEntry> list);

    void onAssetsSelected(List<AssetEntry> list);

    void onSelectionChanged(int i);
}
