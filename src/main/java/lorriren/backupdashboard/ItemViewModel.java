/*
 * Supplies a screen with backup lists and backup actions. The constructor fetches three streams
 * once from the repository singleton, so each getter returns the same object for the life of the
 * view model. Cancel and detail requests go straight to the backup manager singleton.
 */
package lorriren.backupdashboard;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import lorriren.backup.BackupDetail;
import lorriren.backup.BackupEntry;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupRepository;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ItemViewModel extends AndroidViewModel {
    private LiveData<List<BackupEntry>> backupItems;
    /**
     * Unlike the other two fields, this is an RxJava Observable rather than LiveData, so callers
     * must subscribe to it and dispose of it themselves.
     */
    private Observable<List<BackupEntry>> pendingBackups;
    private LiveData<List<BackupEntry>> backupHistory;

    public ItemViewModel(Application application) {
        super(application);
        backupItems = BackupRepository.getInstance().getItems(1000_000);
        pendingBackups = BackupRepository.getInstance().getPendingItems();
        backupHistory = BackupRepository.getInstance().getHistoryItems();
    }

    public LiveData<List<BackupEntry>> getBackupItems() {
        return backupItems;
    }

    public Observable<List<BackupEntry>> getPendingBackups() {
        return pendingBackups;
    }

    public LiveData<List<BackupEntry>> getBackupHistory() {
        return backupHistory;
    }

    public void cancelBackup(Long backupId) {
        BackupManager2.getInstance().cancel(backupId);
    }

    /**
     * Callers receive the getDetail stream subscribed on the I/O scheduler, not the raw
     * stream.
     */
    public Observable<BackupDetail> getBackupDetail(Long backupId) {
        return BackupManager2.getInstance().getDetail(backupId)
                .subscribeOn(Schedulers.io());
    }
}
