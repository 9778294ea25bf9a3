/*
 * Links an asset-list picker to AssetSelectViewModel: it supplies the starting list through
 * getAssetList, and it takes each result list into the view model. allowsEmpty returns true.
 */
package app.moment.assets;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.album.ui.AssetListCallback;

public class AssetSelectCallback extends AssetListCallback {
    public final AssetSelectViewModel state;
    public final List<AssetEntry> assets;

    public AssetSelectCallback(AssetSelectViewModel state, List<AssetEntry> assets) {
        this.state = state;
        this.assets = assets;
    }

    @Override
    public List<AssetEntry> getAssetList() {
        return this.assets;
    }

    @Override
    public void onResult(List<AssetEntry> list) {
        AssetSelectViewModel viewModel = this.state;
        // The list is stored before it is emitted, so subscribers that read viewModel.assets see
        // the same list they were sent.
        viewModel.assets = list;
        viewModel.resultSubject.onNext(viewModel.assets);
    }

    @Override
    public boolean allowsEmpty() {
        return true;
    }
}
