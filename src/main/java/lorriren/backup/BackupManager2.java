package lorriren.backup;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import lorriren.AccountManager;
import lorriren.commonutil.AppContext;
import rx.subscriptions.Subscriptions;

import java.util.HashSet;
import java.util.Set;

/** What the screens ask of the backup: its status, one media's detail, cancelling one, and the auto-backup switch. */
public class BackupManager2 {
    private static final String KEY_AUTO_BACKUP = "auto_backup";
    private static BackupManager2 instance;

    private final SharedPreferences preferences;
    private final BehaviorSubject<Boolean> autoBackup;

    private BackupManager2() {
        preferences = AppContext.getContext().getSharedPreferences("backup", Context.MODE_PRIVATE);
        autoBackup = BehaviorSubject.createDefault(preferences.getBoolean(KEY_AUTO_BACKUP, false));
    }

    public static synchronized BackupManager2 getInstance() {
        if (instance == null) {
            instance = new BackupManager2();
        }
        return instance;
    }

    /** How many media are queued and how many failed, again at each change of the queue. */
    public Observable<BackupStatus> observeStatus() {
        return BackupRepository.getInstance().getPendingItems()
                .map(items -> new BackupStatus(items.size(), BackupRepository.getInstance().getErrorCount()));
    }

    /** The queue's state now. */
    public BackupStatus getStatus() {
        return new BackupStatus(BackupRepository.getInstance().getPendingItems().blockingFirst().size(),
                BackupRepository.getInstance().getErrorCount());
    }

    public boolean isBackupEnabled() {
        return autoBackup.getValue();
    }

    public Observable<BackupDetail> getDetail(Long mediaId) {
        return BackupRepository.getInstance().getPendingItems()
                .map(items -> new BackupDetail(mediaId, BackupRepository.getInstance().isPending(mediaId)))
                .distinctUntilChanged(detail -> detail.pending);
    }

    /** Forgets the media's failed upload. */
    public void removeError(Long mediaId) {
        BackupRepository.getInstance().removeError(mediaId);
    }

    public void cancel(Long mediaId) {
        BackupRepository.getInstance().finish(mediaId, "canceled");
    }

    public Observable<Boolean> observeAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(boolean enabled) {
        preferences.edit().putBoolean(KEY_AUTO_BACKUP, enabled).apply();
        autoBackup.onNext(enabled);
    }

    /**
     * For the older screens' RxJava 1 streams: the detail of each media as it enters the queue
     * (pending) or leaves it (state 1).
     */
    public rx.Observable<BackupDetail> getStatusObservable() {
        return rx.Observable.create(subscriber -> {
            Set<Long> queued = new HashSet<>();
            Disposable changes = BackupRepository.getInstance().getPendingItems().subscribe(entries -> {
                Set<Long> now = new HashSet<>();
                for (BackupEntry entry : entries) {
                    now.add(entry.id);
                    if (!queued.contains(entry.id)) {
                        subscriber.onNext(new BackupDetail(entry.id, true));
                    }
                }
                for (Long id : queued) {
                    if (!now.contains(id)) {
                        subscriber.onNext(new BackupDetail(id, false));
                    }
                }
                queued.clear();
                queued.addAll(now);
            });
            subscriber.add(Subscriptions.create(changes::dispose));
        });
    }

    /** Whether the signed-in user's library is backed up automatically, as the session keeps it. */
    public rx.Observable<Boolean> observeSyncEnabled() {
        return rx.Observable.fromCallable(() -> AccountManager.getSessionModel().isSyncEnable());
    }

    /** Whether the backup may use mobile data, as the session keeps it. */
    public rx.Observable<Boolean> observeMobileSyncEnabled() {
        return rx.Observable.fromCallable(() -> AccountManager.getSessionModel().isSyncInMobileEnable());
    }

    public void setMobileSyncEnabled(boolean enabled) {
        AccountManager.getSessionModel().setSyncInMobileEnable(enabled);
    }
}
