/*
 * Loads the faces stored for one asset as a single-emission Observable.
 */
package app.cv.service;

import java.util.List;

import app.pelnelia.FaceInfo;
import app.cv.repo.FaceRepository;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

public class FaceLoader {
    public FaceRepository faceRepository;

    public FaceLoader(FaceRepository faceRepo) {
        this.faceRepository = faceRepo;
    }

    public Observable<List<FaceInfo>> loadFaces(String assetId) {
        // just(0) only starts the chain, so the query runs at subscribe time on the ExecutorHolder
        // scheduler; the 0 is ignored.
        return Observable.just(0).map(l -> faceRepository.getFacesByAssetId2(assetId)).subscribeOn(ExecutorHolder.getExecutor());
    }
}
