package lorriren.ui.feature.settings;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import lorriren.AccountManager;
import lorriren.backup.BackupDetail;
import lorriren.backup.BackupEntry;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupRepository;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.UserInfo;

/**
 * What the backup detail page shows: the backup's state on its card, the queued media with their
 * progress, the user's cloud space; and what it does: turn auto-backup on, cancel a queued media.
 */
public class BackupDetailPresenter {
    private final BackupDetailInfoScreen screen;
    private final BehaviorSubject<UserInfo> info = BehaviorSubject.create();
    private final CompositeDisposable running = new CompositeDisposable();

    public BackupDetailPresenter(Activity activity, BackupDetailInfoScreen screen) {
        this.screen = screen;
    }

    /** Shows the backup's state on the card and the failures, again at each change, until paused. */
    public void start() {
        running.add(Observable.combineLatest(BackupManager2.getInstance().observeStatus(),
                BackupManager2.getInstance().observeAutoBackup(), (status, enabled) -> new Object[]{status, enabled})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    screen.cardView.showStatus((lorriren.backup.BackupStatus) state[0], (Boolean) state[1]);
                    screen.showBackupError((lorriren.backup.BackupStatus) state[0]);
                }));
    }

    /** Reads the user's cloud space and counts the media again. */
    public void refresh() {
        UserInfo user = UserInfo.load();
        if (user != null) {
            info.onNext(user);
        }
        screen.refreshViews();
    }

    public void pause() {
        running.clear();
    }

    public void turnOnAutoBackup() {
        BackupManager2.getInstance().setAutoBackup(true);
    }

    public Consumer<MediaItem2> cancelBackupConsumer() {
        return item -> BackupManager2.getInstance().cancel(item.id);
    }

    public Observable<UserInfo> infoEvent() {
        return info;
    }

    public Consumer<UserInfo> infoConsumer() {
        return screen::showVolume;
    }

    /** The queued media as items of the library, again at each change of the queue. */
    public Observable<List<MediaItem2>> backupListEvent() {
        return BackupRepository.getInstance().getPendingItems().map(entries -> {
            List<MediaItem2> items = new ArrayList<>();
            for (BackupEntry entry : entries) {
                LocalMedia media = AccountManager.mediaSource().queryLocalMediaById(entry.id);
                items.add(media == null ? null : new MediaItem2(null, new LocalFileMedia(media)));
            }
            return items;
        });
    }

    /** Drops the queued media that the library no longer holds. */
    public List filterItems(List list) {
        List<Object> kept = new ArrayList<>();
        for (Object item : list) {
            if (item != null) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** Each media that leaves the queue (backed up, state 1), as the queue changes. */
    public Observable<BackupDetail> backupDetailEvent() {
        return Observable.defer(() -> {
            Set<Long> queued = new HashSet<>();
            return BackupRepository.getInstance().getPendingItems().flatMapIterable(entries -> {
                Set<Long> now = new HashSet<>();
                for (BackupEntry entry : entries) {
                    now.add(entry.id);
                }
                List<BackupDetail> left = new ArrayList<>();
                for (Long id : queued) {
                    if (!now.contains(id)) {
                        left.add(new BackupDetail(id, false));
                    }
                }
                queued.clear();
                queued.addAll(now);
                return left;
            });
        });
    }
}
