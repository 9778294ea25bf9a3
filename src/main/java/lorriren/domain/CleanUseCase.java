package lorriren.domain;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.LocalMedia;
import lorriren.presentation.slim.MediaSlimer;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The clean screen's storage clean: the phone's copies that can go now (backed up, with a cloud
 * copy of the same md5) and those that can go once backed up. A clean deletes the first, then those
 * of the second that are backed up by then; the others stay on the phone.
 */
public final class CleanUseCase {
    /** The bytes freed by each deletion of a running clean, and 0 when it ends unstopped. */
    public static final PublishSubject<Long> cleanProgress = PublishSubject.create();

    private CleanUseCase() {
    }

    public static final class CleanResult {
        public final long nowSize;
        public final long backupSize;
        public final List<List<LocalMedia>> cleanPlan;

        CleanResult(long nowSize, long backupSize, List<List<LocalMedia>> cleanPlan) {
            this.nowSize = nowSize;
            this.backupSize = backupSize;
            this.cleanPlan = cleanPlan;
        }
    }

    /** Sorts the phone's media into the two groups; the latest week stays when the session asks so. */
    public static Observable<CleanResult> prepare(LibModel libModel, SessionModel sessionModel) {
        return Observable.fromCallable(() -> {
            long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
            boolean keepWeek = sessionModel.shouldKeepLatestWeekWhenClean();
            List<LocalMedia> now = new ArrayList<>();
            List<LocalMedia> backup = new ArrayList<>();
            long nowSize = 0;
            long backupSize = 0;
            for (LocalMedia media : libModel.queryLocalMedia()) {
                if (keepWeek && media.generatedAt >= weekAgo) {
                    continue;
                }
                if (MediaSlimer.isBackedUp(libModel, media)) {
                    now.add(media);
                    nowSize += media.fileSize;
                } else {
                    backup.add(media);
                    backupSize += media.fileSize;
                }
            }
            List<List<LocalMedia>> plan = new ArrayList<>();
            plan.add(now);
            plan.add(backup);
            return new CleanResult(nowSize, backupSize, plan);
        });
    }

    /**
     * Deletes the plan's backed-up media one by one, counting the freed bytes in the session, until
     * the slimer's stop. The slimer reads as disabled while it runs.
     */
    public static Observable<Void> execute(List<List<LocalMedia>> cleanPlan, LibModel libModel,
                                           DeviceMediaModel deviceMediaModel, SessionModel sessionModel,
                                           MediaSlimer mediaSlimer) {
        return Observable.fromCallable(() -> {
            mediaSlimer.setEnabled(false);
            try {
                for (List<LocalMedia> group : cleanPlan) {
                    for (LocalMedia media : group) {
                        if (mediaSlimer.isEnabled()) {
                            return null;
                        }
                        if (MediaSlimer.isBackedUp(libModel, media)) {
                            libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, media);
                            sessionModel.addFreedSize(media.fileSize);
                            cleanProgress.onNext(media.fileSize);
                        }
                    }
                }
            } catch (Exception e) {
                mediaSlimer.setEnabled(true);
                throw e;
            }
            mediaSlimer.setEnabled(true);
            cleanProgress.onNext(0L);
            return null;
        });
    }
}
