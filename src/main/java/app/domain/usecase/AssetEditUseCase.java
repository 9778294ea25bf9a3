/*
 * Wraps one AssetsEditReq in a singleton list and hands it to AssetStore.editAssets on the shared
 * executor, emitting true once that call returns without throwing.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import app.util.executor.ExecutorHolder;
import app.asset.entry.AssetStore;

public class AssetEditUseCase {
    public AssetStore editRepo;

    public AssetEditUseCase(AssetStore editRepo) {
        this.editRepo = editRepo;
    }

    public io.reactivex.Observable<Boolean> editAssets(AssetsEditReq e) {
        // The empty-string seed only triggers the chain; SingletonListMapper ignores it.
        return io.reactivex.Observable.just("").map(new SingletonListMapper(e)).map(reqs -> {
            editRepo.editAssets((java.util.List<AssetsEditReq>) reqs);
            return true;
        }).subscribeOn(ExecutorHolder.getExecutor());
    }

}
