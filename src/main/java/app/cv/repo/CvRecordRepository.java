/*
 * Defines storage of CvRecord entries: a single save, a batch read by asset ids, and a batch
 * upsert.
 */
package app.cv.repo;

import app.pelnelia.CvRecord;

import java.util.List;

public interface CvRecordRepository {
    void save(CvRecord cvRecord);

    List<CvRecord> getBatch(List<String> assetIds);

    void upsert(List<CvRecord> cvRecords);
}
