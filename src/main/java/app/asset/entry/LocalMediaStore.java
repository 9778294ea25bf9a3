/*
 * Keeps an in-memory, insertion-ordered set of LocalMedia without duplicates and publishes list
 * copies of it through mediasSubject. observeMedias works in one of two modes. With a non-empty
 * path it loads that path once from the file-system DAO. Without a path it starts a background
 * monitor that combines scanner and DAO change signals, debounces them and hands each tick to
 * InitNextObserver. loadFiles adds media for explicit paths, filtered by mime type, and set
 * changes run under the store's lock and end with a snapshot emission.
 */
package app.asset.entry;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import cn.lorriren.domain.core.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.intercept.InterceptEventBus;
import app.asset.extra.LocalMediaDao;
import app.asset.extra.MediaScanner;
import app.util2.CommonUtils;
import app.util3.Logger2;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.disposables.CompositeDisposable;

public class LocalMediaStore {
    public volatile boolean monitoring;
    public final LocalMediaDao fileSystem;
    public final MediaScanner source;
    /**
     * LinkedHashSet keeps first-insertion order and drops media equal to one already present, so
     * repeated adds don't create duplicate entries.
     */
    public Set<LocalMedia> medias = new LinkedHashSet();
    public BehaviorSubject<List<LocalMedia>> mediasSubject = BehaviorSubject.create();
    public CompositeDisposable disposables = new CompositeDisposable();
    public final String path;

    public synchronized int size() {
        return this.medias.size();
    }

    public LocalMediaStore(MediaScanner mediaScanner, LocalMediaDao localMediaDao, String str) {
        this.source = mediaScanner;
        this.fileSystem = localMediaDao;
        this.path = str;
        Logger2.debug("LocalMediaStore", localMediaDao.toString() + "| Thread:" + Thread.currentThread());
    }

    public BehaviorSubject<List<LocalMedia>> observeMedias() {
        // Path mode first disposes any monitoring subscription, then replaces the set with the
        // DAO's result for this path. A disposed composite stays disposed, so any subscription
        // added to it later is disposed immediately.
        if (!TextUtils.isEmpty(this.path)) {
            this.disposables.dispose();
            Logger2.debug("LocalMediaStore", "loadFromFileSysByPath");
            replaceMedias(this.fileSystem.queryLocalMedia(this.path, true));
        } else if (!this.monitoring) {
            this.monitoring = true;
            // Setup runs on the executor inside doOnNext. An exception while wiring the streams
            // fails this outer stream, which is resubscribed up to three more times before
            // InitErrorObserver gets the error; errors in the running monitor go to
            // InitNextObserver instead.
            Observable.just("").doOnNext(new Consumer<String>() {
                @Override
                public void accept(String str) {
                    Observable changes = LocalMediaStore.this.source.getChange().doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String change) {
                            Logger2.verbose("LocalMediaStore", "mediastore change");
                        }
                    }).observeOn(ExecutorHolder.getExecutor()).toObservable();
                    ObjectHelper.requireNonNull("initRead", "item is null");
                    // The leading "initRead" tick allows a first load without waiting for a
                    // scanner change, but combineLatest emits only once the DAO change stream has
                    // also emitted. Debounce then waits for 5 quiet seconds: changes at 0 s, 2 s
                    // and 4 s give one tick at 9 s.
                    Observable.combineLatest(Observable.mergeArray(new ObservableSource[]{Observable.just("initRead"), changes}), LocalMediaStore.this.fileSystem.getChange(), EmptyStringCombiner.INSTANCE).debounce(5L, TimeUnit.SECONDS, ExecutorHolder.getExecutor()).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable th) {
                            InterceptEventBus interceptEventBus = InterceptEventBus.INSTANCE;
                            StringBuilder builder = new StringBuilder("startMonitor: ");
                            InterceptEventBus interceptEventBus2 = InterceptEventBus.INSTANCE;
                            builder.append(InterceptEventBus.INSTANCE.causeDescription(th, 30, false));
                            InterceptEventBus.INSTANCE.post("import_local", "LocalMediaStore", builder.toString());
                        }
                    }).subscribe(new InitNextObserver(LocalMediaStore.this));
                }
            }).subscribeOn(ExecutorHolder.getExecutor()).retry(3L).subscribe(new InitErrorObserver(this));
        }
        return this.mediasSubject;
    }

    public final void notifyMedias() {
        Logger2.debug("LocalMediaStore", "notifyMedias.size:" + this.medias.size());
        this.mediasSubject.onNext(new ArrayList(this.medias));
    }

    public void loadFromMediaStore() {
        List<LocalMedia> localMedia = this.source.getLocalMedia();
        Logger2.debug("LocalMediaStore", "loadFromMediaStore() \uff0c size = " + localMedia.size());
        replaceMedias(localMedia);
    }

    public final synchronized void replaceMedias(List<LocalMedia> list) {
        // Clearing and refilling happen under one lock and emit a single snapshot, so subscribers
        // never see the cleared state before the new items arrive.
        this.medias.clear();
        addMedias(list);
    }

    public final synchronized void addMedias(List<LocalMedia> list) {
        this.medias.addAll(list);
        notifyMedias();
    }

    public synchronized List<LocalMedia> loadFiles(List<String> list, boolean scan, Collection<Byte> collection) {
        ArrayList arrayList;
        CommonUtils.assertNotMainThread();
        Object[] array = list.toArray(new String[0]);
        String[] pathArray = (String[]) array;
        arrayList = new ArrayList(list.size());
        // A null collection means no mime filter, while an empty one allows nothing, so no scan or
        // query runs and an empty list is returned. Example: allowed {1} and media with mimes 1,
        // 2, 1 keeps two and counts one as filtered.
        if (collection == null || !collection.isEmpty()) {
            if (scan) {
                this.source.scanFiles(pathArray, (MediaScannerConnection.OnScanCompletedListener) null);
            }
            int i = 0;
            for (String str : list) {
                List<LocalMedia> queryLocalMedia = this.fileSystem.queryLocalMedia(str, false);
                for (LocalMedia localMedia : queryLocalMedia) {
                    if (collection == null || collection.contains(Byte.valueOf(localMedia.getMime()))) {
                        arrayList.add(localMedia);
                    } else {
                        i++;
                    }
                }
            }
            Logger2.debug("LocalMediaStore", i + " files was filtered by mime type");
            // Kept media join the set, which drops any already present, but the returned list
            // still includes them.
            addMedias(arrayList);
        } else {
            Logger2.verbose("LocalMediaStore", "skip because allowedMimeTypes is empty");
        }
        return arrayList;
    }
}
