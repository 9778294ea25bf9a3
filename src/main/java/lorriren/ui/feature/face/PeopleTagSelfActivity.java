/*
 * Runs the screen for tagging oneself among the detected people. onCreate builds the presenter and
 * the screen, registers success and error callbacks with the media event bus under key 12290, and
 * requests a load. Results reach the screen as a pair of people and regions, together with the
 * presenter's data store. The screen's two subjects trigger reloads; the select subject turns auto
 * backup on first. Without network the activity closes at once. With the sync extra it requests a
 * sync and blocks the UI with a progress dialog until the sync event arrives. onDestroy
 * unregisters the callbacks and closes the dialog.
 */
package lorriren.ui.feature.face;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.BackupDirLoader;
import lorriren.ActivityTransition;
import rx.functions.Action1;
import lorriren.BeanKeys;
import lorriren.DataLoader;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import solid.infrastructure.NetworkMonitor;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.model.MediaRepository;
import lorriren.service.SyncManager;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;

public class PeopleTagSelfActivity extends BaseActivity2<BackupDirLoader, PeopleTagSelfScreen> {
    public static ChangeQuickRedirect changeRedirect;
    private DataLoader eventBus;
    private ProgressDialog syncDialog;

    private Action1<Throwable> errorCallback;
    private Action1<Pair<List<Person>, List<Region2>>> successCallback;

    /**
     * Pass sync as true to start a sync on open. The flag travels as the "sync" intent extra that
     * onCreate reads, and the enter transition is applied right after the launch.
     */
    public static void start(Context context, boolean sync) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(sync ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, 11813, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(sync ? (byte) 1 : (byte) 0)}, null, changeRedirect, true, 11813, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, PeopleTagSelfActivity.class);
            intent.putExtra("sync", sync);
            Navigator2.startActivity(context, intent);
            ActivityTransition.applyEnter(context);
        }
    }

    @Override public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11814, new Class[0], Void.TYPE);
        } else {
            // The exit transition is applied after super.finish, pairing with the enter transition
            // applied in start.
            super.finish();
            ActivityTransition.applyExit(this);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 11815, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 11815, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_people_tagself);

            // The presenter and screen must exist before the callbacks below can run, because the
            // success path reads both.
            presenter = new BackupDirLoader();
            screen = new PeopleTagSelfScreen(this, getWindow().getDecorView());

            eventBus = MediaRepository.getEventBus();
            // Both callbacks are kept in fields so that onDestroy can unregister these exact
            // instances.
            successCallback = pair -> onSuccess(pair);
            errorCallback = throwable -> showError(throwable);
            // The callbacks are registered before the load is requested, so they are in place when
            // the load reports.
            eventBus.register(12290, successCallback, errorCallback);
            eventBus.load(12290);
            // The empty panel's refresh loads the people again; its turn-on-syncing action turns the
            // backup on first.
            connect(screen.backSubject, ignored -> eventBus.load(12290));
            connect(screen.selectSubject, ignored -> {
                ActivityResultParser.updateAutoBackup(AccountManager.getSessionModel(), true);
                eventBus.load(12290);
            });

            NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.a().a(BeanKeys.BEAN_NETWORK_MONITOR);

            // When offline, the activity closes right away. The load above has already been
            // requested, and the callbacks stay registered until onDestroy removes them.
            if (!networkMonitor.isOn()) {
                ToastUtils.show(this, R.string.network_toast_checkNetwork);
                finish();
            } else if (getIntent().getBooleanExtra("sync", false)) {
                // The progress dialog shown below closes when selfUpdateEvent fires, through
                // onSyncFinished.
                SyncManager spirit = (SyncManager) ServiceLocator.a().a(BeanKeys.BEAN_SESSION_SYNC_SPIRIT);
                spirit.requestSync(TriggerReason.USER_TAG_SELF_SYN);
                connect(spirit.selfUpdateEvent, createSyncCallback());

                // The dialog cannot be cancelled by the user. Only the sync callback or onDestroy closes it.
                syncDialog = new TintProgressDialog(this);
                syncDialog.setCancelable(false);
                syncDialog.setCanceledOnTouchOutside(false);
                syncDialog.setMessage(getString(R.string.sync_pinnedBar_isSyncing_title));
                syncDialog.show();
            }
        }
    }

    /**
     * Load failures are sent to the screen's error panel.
     */
    final void showError(Throwable throwable) {
        screen.a(throwable);
    }

    @Override public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11816, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // The region animation runs only while the activity is in the foreground; onPause
            // stops it again.
            screen.regionAnimView.startAnimation();
        }
    }

    @Override public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11817, new Class[0], Void.TYPE);
        } else {
            screen.regionAnimView.stopAnimation();
            super.onPause();
        }
    }

    @Override public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11818, new Class[0], Void.TYPE);
        } else {
            // These checks skip cleanup for fields that onCreate did not set, such as syncDialog
            // when no sync was requested.
            if (eventBus != null) {
                eventBus.unregister(12290, successCallback, errorCallback);
            }
            if (syncDialog != null && syncDialog.isShowing()) {
                syncDialog.dismiss();
            }
            super.onDestroy();
        }
    }

    private void updateScreen(Pair<List<Person>, List<Region2>> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeRedirect, false, 11819, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, changeRedirect, false, 11819, new Class[]{Pair.class}, Void.TYPE);
        } else {
            // pair.first holds the people and pair.second the regions. presenter.load() supplies
            // the data store that the empty panel needs.
            screen.showResult(pair.first, pair.second, presenter.load());
        }
    }

    private Action1<Void> createSyncCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11820, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11820, new Class[0], Action1.class);
        } else {
            return v -> onSyncFinished(v);
        }
    }

    final void onSyncFinished(Void v) {
        // The sync event may arrive off the main thread, so closing the dialog is posted to the UI
        // thread.
        runOnUiThread(() -> dismissSyncDialog());
    }

    final void dismissSyncDialog() {
        // cancel also dismisses the dialog. This runs only after the sync branch of onCreate has
        // shown it.
        syncDialog.cancel();
    }

    final void onSuccess(Pair pair) {
        updateScreen(pair);
    }
}
