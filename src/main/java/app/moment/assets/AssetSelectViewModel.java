package app.moment.assets;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.space.ui2.SpaceViewModel;
import app.space.SpaceContext;

import v.a.b0.f;

public class AssetSelectViewModel extends SpaceViewModel {
    public f<List<AssetEntry>> resultSubject;
    /**
     * Null until AssetSelectCallback delivers a result, then the latest list.
     */
    public List<AssetEntry> assets;

    public AssetSelectViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        this.resultSubject = new v.a.b0.b<>();
    }
}
