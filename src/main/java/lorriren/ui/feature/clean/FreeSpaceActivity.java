/*
 * Runs the free-space cleaning screen: onCreate wires the screen's click streams, the cleaner's
 * freed-size bus and a debounced backup-status stream to handlers, then starts the stats load.
 * Load results arrive as pairs or CleanInfo values; the handlers keep the latest CleanInfo in
 * result and choose state 0 or 2 from the freeable bytes and whether the scan has finished.
 * Optimizing sets state 1, cleans result.items on the io thread and delivers completion on the
 * main thread. While state is 1, reloads and menu refreshes are ignored. Most package-private
 * methods are callbacks handed to small action and subscriber classes built with this activity.
 * Methods that read result need a load to have set it first.
 */
package lorriren.ui.feature.clean;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.KeyEvent;

import lorriren.AccountManager;
import rx.functions.Action1;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.CleanStats;
import lorriren.DialogHelper;
import io.reactivex.functions.Consumer;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.SchemaExtra;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import rx.Subscriber;
import lorriren.WindowUtils;
import lorriren.R;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.common.util.DeviceUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.SizeFormatter;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.presentation.ui.BaseActivity2;

import java.util.concurrent.TimeUnit;

public class FreeSpaceActivity extends BaseActivity2<FreeSpacePresenter, FreeSpaceScreen> {
    private FreeSpacePresenter presenter;
    private FreeSpaceScreen screen;

    private SessionModel settings;
    private LibraryModel libModel;
    /**
     * Cleaner taken from the service locator; its freedSizeBus feeds addFreedBytes-style progress,
     * and runOptimize calls clean on it.
     */
    private CleanStats mediaSlimer;
    /**
     * Latest CleanInfo from a load; optimize, backup-done and the menu refresh all read it.
     */
    private CleanStats.CleanInfo result;
    /**
     * Running total of bytes freed during the current optimize, shown as progress text.
     */
    private long freedBytes;

    // 0: normal, 1: optimizing, 2: nothing left to clean
    private int state = 0;
    /**
     * Set only by initFromPair, so refreshData and the reload branch of onBackupEvent do nothing
     * until the first stats pair has arrived.
     */
    private boolean initialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freespace);
        WindowUtils.setupWindow(getWindow());

        settings = AccountManager.getSessionModel();
        libModel = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
        mediaSlimer = (CleanStats) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MEDIA_SLIMER);
        screen = new FreeSpaceScreen(this, settings, libModel);
        presenter = new FreeSpacePresenter(this);

        connect(screen.freeSpaceClicks, createRefreshAction());
        connect(screen.settingClicks, createBackAction());
        connect(screen.backupDoneEvents, new RetryClickAction(this));

        connect(
                mediaSlimer.freedSizeBus.asObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                createFreedAction());

        // RxJava 2 stream, kept in disposable; debounce passes a status only after 2000 ms with no
        // newer one, so a burst of backup updates causes one refresh.
        disposable.add(
                BackupManager2.getInstance().observeStatus()
                        .filter(new BackupStatusFunc(this))
                        .debounce(2000L, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(createBackupFilter()));

        loadStats();
        startBackupIfNeeded();

        handleIntent(getIntent());

        // Light status bar handling is only available from API 23, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(getWindow(), false);
        }
    }

    /**
     * Unlike the load handlers, this chooses state 2 from the sizes alone without checking scan
     * completion, e.g. other 0 and backed up 0 gives state 2.
     */
    void onBackupDone(Void aVoid) {
        ActivityResultParser.refresh(AccountManager.getSessionModel(), true);
        AccountManager.getBackupModel().refresh();
        if (result.otherSize + result.backedUpSize > 0L) {
            state = 0;
        } else {
            state = 2;
        }
        screen.setState(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the same action as the settings clicks and consumed, so the default
        // back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            createBackAction().call(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but refreshData skips the reload before initialization or during
        // an optimize.
        refreshData();
    }

    private void handleIntent(Intent intent) {
        SchemaExtra extra = intent.getParcelableExtra("extra.schema");
        // A null extra skips only the hint event; the entry event below is tracked either way with
        // the formatted cleanable size.
        if (extra != null && extra.source.equals("hint")) {
            Analytics2.trackEvent("click_hint_button");
        }
        Analytics2.trackEvent("enter", SizeFormatter.format(settings.getCleanableSize()));
    }

    private Action1<Void> createBackAction() {
        return new BackAction(this);
    }

    void onClose(Void aVoid) {
        finish();
    }

    private Action1<Long> createFreedAction() {
        return new FreedSizeAction(this);
    }

    private Action1<Void> createRefreshAction() {
        return new RefreshAction(this);
    }

    private Action1<Pair<Long, CleanStats.CleanInfo>> createMenuAction() {
        return new MenuAction(this);
    }

    void onOptimizeClicked(Void aVoid) {
        Analytics2.trackEvent("clickOptimizerButton");
        // Three paths: backup done with nothing backed up shows the nothing-to-clean dialog;
        // backup done otherwise asks for confirmation with the item count; backup not done warns
        // about cleaning unbacked items.
        if (screen.isBackupDone()) {
            if (result.backedUpSize == 0) {
                DialogHelper.showNothingToCleanDialog(this)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2());
            } else {
                DialogHelper.showCleanConfirmDialog(this, (long) result.items.size())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BackupPromptSubscriber(this));
            }
        } else {
            DialogHelper.showUnbackedCleanDialog(this, result.items.size())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(this));
        }
    }

    void onPermissionGranted(Boolean aBoolean) {
        if (aBoolean) {
            startOptimize();
        }
    }

    void onPermissionRequested(Boolean aBoolean) {
        if (aBoolean) {
            startOptimize();
        }
    }

    private void startOptimize() {
        // Reset so the progress text counts only this run's freed bytes.
        freedBytes = 0;
        settings.markOptimizeStarted();

        // State 1 blocks refreshData, onResultLoaded and the menu branch of onBackupEvent until
        // the state changes again.
        state = 1;
        screen.setState(state);

        // Cleaning runs on the io thread and completion on the main thread, 500 ms after the
        // clean returns. onOptimizeComplete posts its UI work with runOnUiThread.
        Observable.create(new OptimizeOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                    @Override
                    public void onNext(Object o) {
                        onOptimizeDone((Void) o);
                    }

                    public void onOptimizeDone(Void aVoid) {
                        createCompleteAction().call(null);
                        // Cleared again after completion so stray bus values do not add onto this
                        // run's total.
                        freedBytes = 0;
                    }
                });

        if (!settings.isOptimizeGuideShown()) {
            ActivityResultParser.report(AccountManager.getSession());
            settings.setOptimizeGuideShown();
        }
    }

    /**
     * Runs synchronously on the subscribing thread, so the single onNext and onCompleted come only
     * after clean returns.
     */
    void runOptimize(Subscriber<Void> subscriber) {
        mediaSlimer.clean(result.items);
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    private Action1<Void> createCompleteAction() {
        return new CompleteAction(this);
    }

    void onOptimizeComplete(Void aVoid) {
        Analytics2.trackEvent("complete", SizeFormatter.format(result.backedUpSize));
        // Zeroes the stored cleanable size, so the next entry event reports zero until a load sets
        // it again.
        settings.setCleanableSize(0);
        runOnUiThread(new ResultToastAction(this));
    }

    void showEmptyState() {
        state = 2;
        screen.setState(state);
    }

    private Consumer<BackupStatus> createBackupFilter() {
        return new RefreshBackupFilter(this);
    }

    private void loadStats() {
        presenter.load(new StatsFunc(this))
                .subscribe(new StatsAction(this));
    }

    private void refreshData() {
        // Skipped in state 1 so a reload cannot overwrite result or the screen state while the
        // cleaner is still using result.items.
        if (initialized && state != 1) {
            CleanStats.load(libModel, settings)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadResultSubscriber(this));
        }
    }

    void onBackupEvent(BackupStatus backupStatus) throws Exception {
        // In normal state after init, the presenter reloads stats; otherwise, unless optimizing,
        // the cached result is re-sent with -1 as the disk figure. The screen gets the status in
        // every case.
        if (initialized && state == 0) {
            Logger2.debug("EP_FreeSpaceActivity", "provideRefreshAction");
            presenter.load(null).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RefreshSubscriber(this));
        } else if (state != 1) {
            createMenuAction().call(Pair.create(-1L, result));
        }
        screen.onBackupStatusChanged(backupStatus);
        screen.backupStatus = backupStatus;
    }

    boolean canRefresh(BackupStatus backupStatus) throws Exception {
        // Ignores the status itself; returns false only in state 2.
        return state != 2;
    }

    void postResult(CleanStats.CleanInfo cleanInfo) {
        runOnUiThread(new PostResultRunnable(this, cleanInfo));
    }

    void refreshMenu(CleanStats.CleanInfo cleanInfo) {
        // Null results and results with a total size of zero are dropped.
        if (cleanInfo != null && cleanInfo.getTotalSize() > 0L) {
            createMenuAction().call(Pair.create(-1L, cleanInfo));
            Logger2.debug("EP_FreeSpaceActivity", "listener refreshMenu");
        }
    }

    void onPairUpdated(Pair pair) {
        // Pairs are passed on only in normal state.
        if (pair != null && state == 0) {
            createMenuAction().call(pair);
        }
    }

    void onResultLoaded(CleanStats.CleanInfo cleanInfo) {
        // Null values and results arriving during an optimize are dropped. With zero freeable
        // bytes the state is 2 only once the scan has finished, e.g. backed 0, other 0, scan still
        // running gives state 0.
        if (cleanInfo != null && state != 1) {
            result = cleanInfo;
            long freeableBytes = cleanInfo.backedUpSize + cleanInfo.otherSize;
            screen.setSizes(freeableBytes, cleanInfo.backedUpSize);
            if (settings.isScanFinished() && freeableBytes == 0) {
                state = 2;
                screen.setState(state);
            } else {
                state = 0;
                screen.setState(state);
            }
        }
    }

    void initFromPair(Pair pair) {
        Logger2.debug("EP_FreeSpaceActivity", "init");

        initialized = true;
        // Result is taken from the pair before the menu action runs, so later handlers can read
        // it.
        result = (CleanStats.CleanInfo) pair.second;
        createMenuAction().call(pair);
    }

    void onPairLoaded(Pair pair) {
        // A negative first value, such as the -1 sent by refreshMenu and onBackupEvent, skips the
        // disk details and updates only the sizes.
        if ((long) pair.first >= 0) {
            long usedDiskBytes = (long) pair.first;
            long freeDiskBytes = DeviceUtils.getFreeSpace();
            long totalDiskBytes = DeviceUtils.getTotalSpace();
            // Remainder of the disk, e.g. total 64000, used 40000, free 20000 gives 4000.
            long thisAppBytes = totalDiskBytes - usedDiskBytes - freeDiskBytes;
            screen.setSpaceDetails(usedDiskBytes, thisAppBytes, totalDiskBytes);
        }

        if (pair.second != null) {
            result = (CleanStats.CleanInfo) pair.second;
            long freeableBytes = result.backedUpSize + result.otherSize;
            screen.setSizes(freeableBytes, result.backedUpSize);

            if (settings.isScanFinished() && freeableBytes == 0) {
                state = 2;
                screen.setState(state);
            } else {
                state = 0;
                screen.setState(state);
            }
        }
    }

    private void startBackupIfNeeded() {
        // The tip is shown only if backup is enabled or pending and the tip is still due; the
        // check is marked on every entry, whether or not the dialog appeared.
        if ((settings.isBackupEnabled() || settings.isBackupPending()) && settings.shouldShowBackupTip()) {
            DialogHelper.showBackupTipDialog(this).subscribe(new SimpleSubscriber2());
        }
        settings.markBackupTipChecked();
    }

    void addFreedBytes(Long aLong) {
        // Each bus value is a delta, added onto the running total before display.
        freedBytes += aLong;
        screen.showProgressText(freedBytes);
    }
}
