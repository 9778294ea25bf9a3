/*
 * Shows media whose backup failed and lets the user preview them, back them up again or cancel
 * their backup. onCreate records entry events, builds the screen and presenter, and connects each
 * of the screen's four subjects to its action. The backup and unbackup actions share one
 * backDetailAction. Pause and resume are forwarded to the presenter, and resume also refreshes the
 * guide bar. Back leaves select mode when it is active, and the options menu item enters it.
 */
package lorriren.ui.feature.settings;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.ActionFactory;
import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.PreviewActionFactory;
import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseActivity2;

import java.util.List;

public class BackupFailedDetailActivity extends
        BaseActivity2<BackupFailedPresenter, BackupFailedDetailScreen> {

    BackupFailedDetailScreen screen;
    Action1<List<Media>> backDetailAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_failed_detail);
        Analytics2.trackEvent("enterBackupError");

        // Runs on every creation of this page, marking backup errors as viewed on the account.
        AccountManager.getInstance().onBackupErrorViewed();

        this.screen = new BackupFailedDetailScreen(this);
        // Must be set before bindActions, because previewAction reads presenter.getMediaSource().
        this.presenter = new BackupFailedPresenter(this, this.screen);
        // Must exist before bindActions, which passes it to both the backup and the unbackup
        // action.
        this.backDetailAction = new BackDetailAction(this);
        this.bindActions();

        setToolbar(true, R.string.settings_backup_error);
    }

    @Override
    public void onBackPressed() {
        // While select mode is active, back only leaves that mode, and a second back finishes the
        // activity.
        if (screen.isSelectMode()) {
            screen.exitSelectMode();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.resume();
        this.screen.updateGuideBar();
    }

    private void bindActions() {
        this.connect(this.screen.clickMediaSubject, this.previewAction());
        this.connect(this.screen.cancelBackupSubject, this.unbackupAction());
        this.connect(this.screen.guideBarClickSubject, new DetailAction(this));
        this.connect(this.screen.backupSubject,
                ActionFactory.createBackupAction(this, "backDetail", this.backDetailAction));
    }

    private Action1<? super Pair<List<Media>, Media>> previewAction() {
        // The event is tracked once, when bindActions builds the action, and not on each preview.
        Analytics2.trackEvent("backupErrorPreview");
        return PreviewActionFactory.createPreviewAction(this, PreviewMapper.INSTANCE,
                this.presenter.getMediaSource());
    }

    private Action1<? super List<Media>> unbackupAction() {
        // Like the preview event, this is tracked when the action is built rather than on each
        // cancel.
        Analytics2.trackEvent("backupErrorUnbackup");
        return ActionFactory.createUnbackupAction(this, "backDetail", this.backDetailAction);
    }

    final void onAddSpaceClick(Void useless) {
        Navigator2.openAddSpace(this, "backupErrorPageAddSpace");
    }

    final void showErrors(List dataList){
        screen.setBackupErrors(dataList);
    }

    static final void doNothing() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_multi_select, menu);
        // Returning true makes the inflated multi-select menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_multi_select) {
            // Consumes the multi-select click; any other item is passed to the superclass.
            screen.enterSelectMode();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
