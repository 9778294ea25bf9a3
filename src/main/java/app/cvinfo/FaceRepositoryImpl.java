/*
 * Reads and writes FaceInfo records in the SpaceDatabase through FaceDao. The readers query DbFace
 * rows and convert them with CommonUtils. upsert copies each FaceInfo into a new DbFace and sends
 * the whole list to a single insert.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.DbFace;
import cn.lorriren.repository.persistent.DbFaceFeature;
import cn.lorriren.repository.persistent.FaceDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.pelnelia.FaceInfo;
import app.pelnelia.FaceQuality;
import app.cv.repo.FaceRepository;
import app.util2.CommonUtils;
import app.util3.ThreadUtils;

public class FaceRepositoryImpl implements FaceRepository {

    public SpaceDatabase database;

    public FaceRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public List<FaceInfo> getFacesByAssetId2(String assetId) {
        List<DbFace> faceInfos = database.faceDao().getFacesByAssetId(assetId);
        return CommonUtils.toFaceInfoList(faceInfos);
    }

    @Override
    public List<FaceInfo> getFacesByAssetIds2(List<String> assetIds) {
        List<DbFace> faceInfos = database.faceDao().getFacesByAssetIds(assetIds);
        return CommonUtils.toFaceInfoList(faceInfos);
    }

    @Override
    public FaceInfo getFace2(long faceId) {
        // getFace2 refuses to run on the main thread via ThreadUtils; the other readers here have
        // no such check.
        ThreadUtils.assertNotMainThread();
        return CommonUtils.toFaceInfo(database.faceDao().getFace(faceId));
    }

    @Override
    public List<String> getAssetIdsByFaceIds(List<Long> faceIds) {
        // The dao's list is returned as is, with no conversion.
        return database.faceDao().getAssetIdsbyFaceIds(faceIds);
    }

    @Override
    public List<FaceInfo> getFacesByIds(List<Long> faceIds) {
        // The ids are turned into a long array because the dao's getFaces takes one.
        return CommonUtils.toFaceInfoList(database.faceDao().getFaces(CommonUtils.toLongArray(faceIds)));
    }

    @Override
    public void upsert(List<FaceInfo> faceInfos) {
        FaceDao faceDao = database.faceDao();
        List<DbFace> dbFaces = new ArrayList<>();
        for (FaceInfo faceInfo : faceInfos) {
            DbFace dbFace = new DbFace();
            // faceInfo.feature must not be null, because its data is read here to build the stored
            // feature.
            dbFace.faceFeature = DbFaceFeature.create(faceInfo.feature.data);
            dbFace.assetId = faceInfo.assetId;
            dbFace.region = faceInfo.region;
            dbFace.faceId = faceInfo.faceId;
            dbFace.videoFrame = faceInfo.videoFrame;
            dbFace.yaw = faceInfo.yaw;
            dbFace.pitch = faceInfo.pitch;
            dbFace.roll = faceInfo.roll;
            FaceQuality faceQuality = faceInfo.faceQuality;
            // With no FaceQuality, realFaceProb, quality and happyScore keep whatever values a new
            // DbFace starts with.
            if (faceQuality != null) {
                dbFace.realFaceProb = faceQuality.realFaceProb;
                dbFace.quality = faceQuality.quality;
                dbFace.happyScore = faceQuality.happyScore;
            }
            dbFaces.add(dbFace);
        }
        // All faces go in one insert; empty input still calls insert, with an empty list.
        faceDao.insert(dbFaces);
    }
}
