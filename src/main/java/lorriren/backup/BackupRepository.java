package lorriren.backup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The media of the backup: those still queued, in queue order, those that left the queue, newest first,
 * and those whose upload failed, until they are queued again.
 */
public class BackupRepository {
    private static final BackupRepository instance = new BackupRepository();

    private final Map<Long, BackupEntry> pending = new LinkedHashMap<>();
    private final List<BackupEntry> history = new ArrayList<>();
    private final Map<Long, BackupEntry> errors = new LinkedHashMap<>();
    private final BehaviorSubject<List<BackupEntry>> errorItems = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<List<BackupEntry>> pendingItems = BehaviorSubject.createDefault(new ArrayList<>());
    private final MutableLiveData<List<BackupEntry>> historyItems = new MutableLiveData<>();
    private final MutableLiveData<List<BackupEntry>> allItems = new MutableLiveData<>();

    public static BackupRepository getInstance() {
        return instance;
    }

    /** Every entry, queued ones first, at most limit of them. */
    public LiveData<List<BackupEntry>> getItems(int limit) {
        return Transformations.map(allItems, items -> items.subList(0, Math.min(limit, items.size())));
    }

    public Observable<List<BackupEntry>> getPendingItems() {
        return pendingItems;
    }

    public LiveData<List<BackupEntry>> getHistoryItems() {
        return historyItems;
    }

    /** Queues the media that are not queued yet; a failed one is no longer failed. */
    public synchronized void enqueue(List<Long> mediaIds) {
        for (Long id : mediaIds) {
            errors.remove(id);
            if (!pending.containsKey(id)) {
                pending.put(id, new BackupEntry(id, "waiting", null));
            }
        }
        publish();
    }

    /** Takes the media out of the queue into the history, with how it ended; false when it was not queued. */
    public synchronized boolean finish(Long mediaId, String detail) {
        BackupEntry entry = pending.remove(mediaId);
        if (entry == null) {
            return false;
        }
        history.add(0, new BackupEntry(mediaId, "finished", detail));
        publish();
        return true;
    }

    /** Records that the media's upload failed, with why; it leaves the queue. */
    public synchronized void fail(Long mediaId, int errorType, String error) {
        pending.remove(mediaId);
        BackupEntry entry = new BackupEntry(mediaId, "failed", error);
        entry.errorType = errorType;
        errors.put(mediaId, entry);
        publish();
    }

    /** Forgets the media's failure. */
    public synchronized void removeError(Long mediaId) {
        if (errors.remove(mediaId) != null) {
            publish();
        }
    }

    /** The failed uploads, in the order they failed, again at each change. */
    public Observable<List<BackupEntry>> getErrorItems() {
        return errorItems;
    }

    public synchronized int getErrorCount() {
        return errors.size();
    }

    public synchronized boolean isPending(Long mediaId) {
        return pending.containsKey(mediaId);
    }

    private void publish() {
        List<BackupEntry> queued = new ArrayList<>(pending.values());
        List<BackupEntry> all = new ArrayList<>(queued);
        all.addAll(history);
        errorItems.onNext(new ArrayList<>(errors.values()));
        pendingItems.onNext(queued);
        historyItems.postValue(new ArrayList<>(history));
        allItems.postValue(all);
    }
}
