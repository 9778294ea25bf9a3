package app.backup.facade;

import java.util.List;

import app.backup.AutoBackupManager;
import app.backup.BackupItemMgr;
import app.backup.BackupManager;
import app.backup.BackupRequest;
import app.backup.BackupSwitchController;
import app.backup.DownloadTask;
import app.backup.TaskStatus;
import app.disk.SyncSignal;
import app.provider.DependencyHolder;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One space's backup as the screens see it: requests to back up or cancel assets, the auto-backup
 * switch, and the stored items with their states. Building it starts the auto backup: the switch,
 * the white list and the space's changes drive AutoBackupManager from here.
 */
public class BackupFacade {
    public final BackupManager backupMgr;
    public final BackupSwitchController switchController;
    public final BackupItemMgr backupItemMgr;
    public final DependencyHolder dependencyHolder;
    public final AutoBackupManager autoBackupManager;
    public final SyncSignal syncSignal;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BackupFacade(BackupManager backupMgr, BackupSwitchController switchController, BackupItemMgr backupItemMgr,
            DependencyHolder dependencyHolder, AutoBackupManager autoBackupManager, SyncSignal syncSignal) {
        this.backupMgr = backupMgr;
        this.switchController = switchController;
        this.backupItemMgr = backupItemMgr;
        this.dependencyHolder = dependencyHolder;
        this.autoBackupManager = autoBackupManager;
        this.syncSignal = syncSignal;
        disposables.add(observeAutoBackupEnabled().distinctUntilChanged().subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(autoBackupManager::onAutoBackupSettingChanged, e -> Logger2.errorMsg(TAG, "autoBackup: " + e)));
        disposables.add(autoBackupManager.cloudRepo.getAutoBackupTrigger()
                .subscribe(autoBackupManager::onWhiteListChanged, e -> Logger2.errorMsg(TAG, "whiteList: " + e)));
        disposables.add(autoBackupManager.uploadRepo.changes
                .subscribe(autoBackupManager::onChangeReceived, e -> Logger2.errorMsg(TAG, "changes: " + e)));
    }

    /**
     * Cancels the request's cancel list first, then queues its targets, off the caller's thread.
     * With autoStart the auto backup is switched on as well.
     */
    public void handleBackupRequest(BackupRequest request, boolean autoStart) {
        Logger2.debug(TAG, "handleBackupRequest: " + request + " autoStart:" + autoStart);
        if (autoStart) {
            setAutoBackupEnabled(true);
        }
        Observable.just(0)
                .doOnNext(tick -> BackupManager.Companion.removeItems(backupMgr, request, tick))
                .subscribeOn(ExecutorHolder.getExecutor())
                .subscribe(tick -> backupMgr.onCancelItemDone(request, tick), BackupManager.Companion::logCancelError);
    }

    public Observable<Boolean> observeAutoBackupEnabled() {
        return switchController.chargingSubject;
    }

    /** Whether the auto backup may use mobile data. */
    public Observable<Boolean> autoBackupMobileEnable() {
        return switchController.wifiOnlySubject;
    }

    public void setAutoBackupEnabled(boolean enabled) {
        switchController.setEnabled(enabled);
    }

    /** Every stored item, again on each change. */
    public Observable<List<DownloadTask>> getAllItems() {
        return backupItemMgr.backupTaskRepository.observeAllItems().toObservable();
    }

    /** The items whose upload failed (state 4). */
    public Observable<List<DownloadTask>> getErrorItems() {
        return backupItemMgr.observeCompletedItems().toObservable();
    }

    /** Each state change of an item, one at a time. */
    public Observable<TaskStatus> getAllItemStates() {
        return backupItemMgr.getItemStatusSubject().flatMapIterable(BackupItemMgr.Companion::flattenStatus);
    }

    private static final String TAG = "BackupFacade";
}
