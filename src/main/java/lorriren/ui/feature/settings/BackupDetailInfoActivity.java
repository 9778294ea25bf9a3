/*
 * Hosts the backup-details page: it inflates the layout, builds a BackupDetailInfoScreen over
 * those views and a BackupDetailPresenter over that screen, then links the two with RxJava. Taps
 * published by the screen become presenter calls or navigation, while the presenter's list and
 * detail streams flow back into the screen on the main thread. The presenter refreshes on resume
 * and pauses on pause, and the page's stream subscriptions end on destroy.
 */
package lorriren.ui.feature.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import lorriren.Analytics2;
import lorriren.ListUtils;
import lorriren.R;
import lorriren.Navigator2;
import lorriren.backup.BackupDetail;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BackupDetailInfoActivity extends BaseActivity2<BackupDetailPresenter, BackupDetailInfoScreen> {

    BackupDetailPresenter presenter;
    BackupDetailInfoScreen screen;

    SettingsHelper settingsHelper;
    /** The page's subscriptions to the backup's streams, ended with the page. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the screen is built, because the screen binds its
        // required views from this activity and would fail to find them otherwise.
        setContentView(R.layout.activity_backup_detail_info);
        Analytics2.logSettingsEvent("enterBackupDetails");
        screen = new BackupDetailInfoScreen(this);
        // The presenter is handed the screen, so the screen has to exist first; events are bound
        // only after start().
        presenter = new BackupDetailPresenter(this, screen);

        settingsHelper = new SettingsHelper();
        presenter.start();

        bindEvents();

        setToolbar(true, R.string.settings_backup_detail_info);
    }

    /**
     * Besides the taps, this wires two presenter streams: each backup list is filtered and shown
     * as in-progress items, and the backup-detail stream keeps only details whose state equals 1
     * and, through throttleLast, passes at most the latest one per second, so a burst of updates
     * causes one screen refresh per second.
     */
    private void bindEvents() {

        // The card's turn-on tap turns on auto backup, taps on the add-space subject open the
        // add-space page, a notBackupSubject emission refreshes the presenter, and a cancel from
        // the in-progress list goes to the presenter's cancel consumer.
        screen.backupDoneSubject.subscribe(view -> onAutoBackupClick(view));
        screen.backupErrorSubject.subscribe(view -> onAddSpaceClick(view));
        screen.notBackupSubject.subscribe(view -> onBackupTick(view));
        screen.cancelEvent().subscribe(presenter.cancelBackupConsumer());

        disposables.add(presenter.infoEvent().subscribe(presenter.infoConsumer()));

        // Each list is narrowed by the presenter's filterItems, subscribed on an io thread and
        // delivered on the main thread, since showBackupDoing writes to views.
        disposables.add(presenter.backupListEvent()
                .map(list -> filterBackupItems(list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(backupDetailList -> showBackupDoing(backupDetailList))
        );

        // 检查备份状态
        disposables.add(
                presenter.backupDetailEvent()
                        .filter(backupDetail -> backupDetail.state == 1)
                        .throttleLast(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(task -> refreshScreen(task))
        );

    }

    void onAutoBackupClick(Object view) {
        presenter.turnOnAutoBackup();
        Analytics2.logSettingsEvent("clickAutoBackUp");
    }

    void onAddSpaceClick(Object view) {
        Navigator2.openAddSpace(this, "backupSettingPageAddSpace");
        Analytics2.logEvent("clickAddSpace");
    }

    /**
     * Any emission triggers a refresh; the emitted value is ignored.
     */
    void onBackupTick(Object tick) {
        presenter.refresh();
    }

    List filterBackupItems(List list) {
        return presenter.filterItems(list);
    }

    void showBackupDoing(List backupDetailList) {
        screen.backupDoingView.setItems(backupDetailList);
        // The heading above the in-progress list is hidden whenever ListUtils.isEmpty reports the
        // list empty.
        screen.tvBackupDoing.setVisibility(ListUtils.isEmpty(backupDetailList) ? View.GONE : View.VISIBLE);
    }

    /**
     * The detail itself is unused; refreshViews reloads both the backed-up and the not-backed-up
     * counts.
     */
    void refreshScreen(BackupDetail backupDetail) {
        screen.refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops the list and detail updates from reaching this page's
        // views.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Returning true lets the inflated settings menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the settings action is handled here; every other item goes to the base class.
        if (id == R.id.action_settings) {
            Navigator2.openSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
