/*
 * Builds a stream of CvProgressInfo snapshots from two sources: progress records from the
 * CvManager pipeline and a working flag from the LocalEntryStore. The two are joined with
 * combineLatest, held in a ProgressPair and rate-limited. Each pair is then turned into a
 * CvProgressInfo with counts and running and finished flags. Each call to observeProgress builds a
 * new chain.
 */
package app.cv.service;

import java.util.concurrent.TimeUnit;

import app.asset.entry.LocalEntryStore;
import app.pelnelia.CvManager;
import app.pelnelia.CvProgressInfo;
import app.pelnelia.CvProgressRecord;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;

import io.reactivex.Observable;

public class CvProgressInfoProvider {
    public final CvManager pipeline;
    public final LocalEntryStore progressService;

    public CvProgressInfoProvider(CvManager cvPipeline, LocalEntryStore assetProgressService) {
        this.pipeline = cvPipeline;
        this.progressService = assetProgressService;
    }

    public Observable<CvProgressInfo> observeProgress() {
        Logger2.debug("GetCvProgressInfo", "getAllInfo:");
        // combineLatest emits nothing until both sources have emitted at least once. The progress
        // side is debounced by 2 seconds, so a burst of changes collapses to its last record.
        return Observable.combineLatest(pipeline.getAssetChangeSubject().debounce(2L, TimeUnit.SECONDS, ExecutorHolder.getExecutor()),

                progressService.getWorkingSubject(),
                (CvProgressRecord progress, Boolean working) -> {
                    ProgressPair pair = new ProgressPair();
                    pair.finished = !working;
                    pair.progressRecord = progress;
                    return pair;
                }).throttleLast(2L, TimeUnit.SECONDS, ExecutorHolder.getExecutor()).map(pair -> {
            CvProgressInfo info = new CvProgressInfo();
            info.pendingCount = pair.progressRecord.getTodo();
            info.totalCount = pair.progressRecord.getTotal();
            info.doneCount = pair.progressRecord.getFinished();
            info.finished = pair.finished;
            // Example: done=false with working=true gives running=true. Once working turns false,
            // finished becomes true and the check below forces running to false whatever done
            // says.
            info.running = !pair.progressRecord.getDone();
            if (info.finished) {
                info.running = false;
            }
            return info;
        }).doOnNext(info -> {
            Logger2.debug("GetCvProgressInfo", "notify:" + info);
        });
    }

    public static class ProgressPair {
        public boolean finished;
        public CvProgressRecord progressRecord;

        public ProgressPair() {
        }
    }
}
