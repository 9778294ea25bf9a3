/*
 * Stores CvRecord entries in the SpaceDatabase through its CvRecordDao, converting between
 * CvRecord and DbCvRecord. save merges into an existing row found by asset id, and getBatch copies
 * rows back field by field. upsert converts the whole list and hands it to a single insert call.
 * Each method fetches the dao from the database on every call.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.CvRecordDao;
import cn.lorriren.repository.persistent.DbCvRecord;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.pelnelia.CvRecord;
import app.cv.repo.CvRecordRepository;
import app.util2.CommonUtils;

public class CvRecordRepositoryImpl implements CvRecordRepository {
    public SpaceDatabase database;

    public CvRecordRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public void save(CvRecord cvRecord) {
        // Looks up the stored row by asset id first; if there is no row, the converted record is
        // simply inserted.
        DbCvRecord dbCvRecord = database.cvRecordDao().query(cvRecord.assetId);
        if (dbCvRecord == null) {
            database.cvRecordDao().insert(CommonUtils.toDbCvRecord(cvRecord));
        } else {
            // The porn, bitmap-decode-null and similarity flags are sticky: each is OR-ed with the
            // stored value, so once true it stays true. Example: stored isPorn=true with incoming
            // porn=false keeps true.
            dbCvRecord.isPorn = (dbCvRecord.isPorn || cvRecord.porn);
            dbCvRecord.isBitmapDecodeNull = (dbCvRecord.isBitmapDecodeNull || cvRecord.bitmapDecodeNull);
            // The version numbers and similarityRecognized are overwritten with the incoming
            // values, even when these are lower or false.
            dbCvRecord.cloudFaceVersion = cvRecord.cloudFaceVersion;
            dbCvRecord.cloudOcrVersion = cvRecord.cloudOcrVersion;
            dbCvRecord.localC1Version = cvRecord.localC1Version;
            dbCvRecord.localFaceVersion = cvRecord.localFaceVersion;
            dbCvRecord.isSimilarity = (dbCvRecord.isSimilarity || cvRecord.similarity);
            dbCvRecord.similarityRecognized = cvRecord.similarityRecognized;
            database.cvRecordDao().update(dbCvRecord);
        }
    }

    @Override
    public List<CvRecord> getBatch(List<String> assetIds) {
        List<DbCvRecord> dbCvRecords = database.cvRecordDao().queryBatch(assetIds);
        // The output holds one CvRecord for each row that queryBatch returns, in the same order.
        List<CvRecord> results = new ArrayList<>(dbCvRecords.size());
        for (DbCvRecord dbCvRecord : dbCvRecords) {
            CvRecord cvRecord = new CvRecord();
            cvRecord.assetId = dbCvRecord.assetId;
            cvRecord.bitmapDecodeNull = dbCvRecord.isBitmapDecodeNull;
            cvRecord.cloudFaceVersion = dbCvRecord.cloudFaceVersion;
            cvRecord.cloudOcrVersion = dbCvRecord.cloudOcrVersion;
            cvRecord.localC1Version = dbCvRecord.localC1Version;
            cvRecord.localFaceVersion = dbCvRecord.localFaceVersion;
            cvRecord.porn = dbCvRecord.isPorn;
            cvRecord.similarity = dbCvRecord.isSimilarity;
            cvRecord.similarityRecognized = dbCvRecord.similarityRecognized;
            results.add(cvRecord);
        }
        return results;
    }

    @Override
    public void upsert(List<CvRecord> cvRecords) {
        CvRecordDao cvRecordDao = database.cvRecordDao();
        List<DbCvRecord> dbCvRecords = new ArrayList<>(cvRecords.size());
        for (CvRecord cvRecord : cvRecords) {
            dbCvRecords.add(CommonUtils.toDbCvRecord(cvRecord));
        }
        // All rows go to a single insert call; what happens to a row whose asset id already exists
        // is decided by the dao.
        cvRecordDao.insert(dbCvRecords);
    }

}
