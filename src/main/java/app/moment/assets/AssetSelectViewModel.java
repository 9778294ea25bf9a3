/*
 * Holds the latest selected asset list and a PublishSubject that AssetSelectCallback feeds. A
 * PublishSubject replays nothing, so only subscribers present at onNext get a list; assets stays
 * null until the first result.
 */
package app.moment.assets;

import cn.lorriren.domain.core.entity.AssetEntry;

import java.util.List;

import app.space.ui2.SpaceViewModel;
import app.space.SpaceContext;

import io.reactivex.subjects.Subject;

public class AssetSelectViewModel extends SpaceViewModel {
    public Subject<List<AssetEntry>> resultSubject;
    public List<AssetEntry> assets;

    public AssetSelectViewModel(SpaceContext spaceContext) {
        super(spaceContext);
        this.resultSubject = io.reactivex.subjects.PublishSubject.create();
    }
}
