package app.cv.service;

import java.util.List;

import app.pelnelia.FaceInfo;
import app.cv.repo.FaceRepository;
import app.util.executor.ExecutorHolder;

import v.a.j;

public class FaceLoader {
    public FaceRepository faceRepository;

    public FaceLoader(FaceRepository faceRepo) {
        this.faceRepository = faceRepo;
    }

    /**
     * The emitted value is ignored; the lambda uses only assetId to query faces.
     */
    public j<List<FaceInfo>> loadFaces(String assetId) {
        return j.d(0).f(l -> faceRepository.getFacesByAssetId2(assetId)).b(ExecutorHolder.getExecutor());
    }
}
