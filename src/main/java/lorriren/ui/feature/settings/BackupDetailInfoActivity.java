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
import io.reactivex.schedulers.Schedulers;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Settings page with backup details. It connects the screen's click and cancel events to the
 * presenter and renders the presenter's lists.
 */
public class BackupDetailInfoActivity extends BaseActivity2<BackupDetailPresenter, BackupDetailInfoScreen> {

    BackupDetailPresenter presenter;
    BackupDetailInfoScreen screen;

    SettingsHelper settingsHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the screen is built, because the screen binds its views
        // from this activity.
        setContentView(R.layout.activity_backup_detail_info);
        Analytics2.logSettingsEvent("enterBackupDetails");
        screen = new BackupDetailInfoScreen(this);
        // The presenter takes the screen, so the screen is created first.
        presenter = new BackupDetailPresenter(this, screen);

        settingsHelper = new SettingsHelper();
        presenter.start();

        // Needs both screen and presenter, so it runs after both exist.
        bindEvents();

        setToolbar(true, R.string.settings_backup_detail_info);
    }

    private void bindEvents() {

        screen.backupDoneSubject.d(view -> onAutoBackupClick(view));
        screen.backupErrorSubject.d(view -> onAddSpaceClick(view));
        screen.notBackupSubject.d(view -> onBackupTick(view));
        screen.cancelEvent().d(presenter.cancelBackupConsumer());

        // Anything added to disposable is released together with the page.
        disposable.a(presenter.infoEvent().d(presenter.infoConsumer()));

        disposable.a(presenter.backupListEvent()
                .e(list -> filterBackupItems(list))
                .b(Schedulers.b())
                .a(AndroidSchedulers.a())
                .d(backupDetailList -> showBackupDoing(backupDetailList))
        );

        // 检查备份状态
        disposable.a(
                presenter.backupDetailEvent()
                        .a(backupDetail -> backupDetail.state == 1)
                        .f(1L, TimeUnit.SECONDS)
                        .a(AndroidSchedulers.a())
                        .d(task -> refreshScreen(task))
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

    void onBackupTick(Object tick) {
        presenter.refresh();
    }

    List filterBackupItems(List list) {
        return presenter.filterItems(list);
    }

    /**
     * An empty list hides the heading but still clears the view.
     */
    void showBackupDoing(List backupDetailList) {
        screen.backupDoingView.setItems(backupDetailList);
        screen.tvBackupDoing.setVisibility(ListUtils.isEmpty(backupDetailList) ? View.GONE : View.VISIBLE);
    }

    /**
     * The argument is ignored. Both counts are reloaded in full.
     */
    void refreshScreen(BackupDetail backupDetail) {
        screen.refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first show the presenter gets start() and
        // then refresh().
        presenter.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Navigator2.openSettings(this);
            return true;
        }
        // Items other than settings go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
