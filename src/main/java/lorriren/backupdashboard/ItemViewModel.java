package lorriren.backupdashboard;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import lorriren.backup.BackupDetail;
import lorriren.backup.BackupEntry;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupRepository;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Dashboard view model. The three streams are fetched once here, and the getters always return
 * those same instances for the model's lifetime.
 */
public class ItemViewModel extends AndroidViewModel {
    private LiveData<List<BackupEntry>> backupItems;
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

    /**
     * Cancellation goes through BackupManager2 rather than the repository. The boxed id is passed
     * on as given, including null.
     */
    public void cancelBackup(Long backupId) {
        BackupManager2.getInstance().cancel(backupId);
    }

    /**
     * Callers receive the result of b(cfo.b()) applied to the getDetail stream, not the raw
     * stream.
     */
    public Observable<BackupDetail> getBackupDetail(Long backupId) {
        return BackupManager2.getInstance().getDetail(backupId)
                .b(Schedulers.b());
    }
}
