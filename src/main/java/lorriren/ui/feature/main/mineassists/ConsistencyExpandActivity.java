/*
 * Lets the user review media flagged as out of step between cloud and device, and act on a
 * selection of them. The intent's "type" extra picks cloud mode or local mode; onCreate builds the
 * screen, starts the matching load, and wires the screen's buttons and selection count to the
 * handlers here. Delete, recover and ignore calls go through ConsistencyModel, and each success
 * reloads the same list on the main thread; an empty list closes the activity. The type field is
 * state that every handler switches on, so it must be set before any of them runs.
 */
package lorriren.ui.feature.main.mineassists;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.model.ConsistencyModel;
import lorriren.model.data.TriggerReason;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.service.SyncService;

import java.util.List;

public class ConsistencyExpandActivity extends BaseActivity2<Object, ConsistencyExpandScreen> {

    /**
     * Intent "type" value for media deleted in the cloud; also the default when the extra is
     * absent.
     */
    static final int TYPE_CLOUD = 0;

    /**
     * Intent "type" value for media missing locally; ConsistencyExpandScreen reads both constants
     * to pick its labels and titles.
     */
    static final int TYPE_LOCAL = 1;

    /**
     * Fetched from the ServiceLocator when the activity object is constructed, before onCreate;
     * this model performs every load, delete, recover and ignore here.
     */
    private ConsistencyModel consistencyModel = (ConsistencyModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_CONSISTENCE_MODEL);

    /**
     * Only the cloud-recover path uses it, to ask for a sync and an upload after recovery.
     */
    private SyncService syncSpirit = (SyncService) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_SYNC_SPIRIT);

    /**
     * Copied from the intent in onCreate; any value other than the two constants leaves nothing
     * loaded and makes every switch here a no-op.
     */
    private int type;

    /**
     * Size of the last loaded list; zero closes the activity.
     */
    private int itemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch is registered for onCreate, it replaces the whole body, including the load
        // and the button wiring.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12328, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12328, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_stream);
        type = getIntent().getIntExtra("type", TYPE_CLOUD);
        // The screen must exist before a load starts, because each load's callback calls
        // screen.setMedia.
        screen = new ConsistencyExpandScreen(getWindow().getDecorView(), type);
        switch (type) {
            case TYPE_CLOUD:
                loadCloudMedia();
                break;

            case TYPE_LOCAL:
                loadLocalMedia();
                break;
        }
        screen.cancel.setOnClickListener(this::onCancelClick);
        // The ignore button leads to a confirmation dialog, the save button goes straight to
        // handleAction, and each selection change updates the labels and button states.
        connect(screen.ignoreSubject, this::showDeleteConfirm);
        connect(screen.saveSubject, this::handleAction);
        connect(screen.mosaicAdapter.selectionChanges(), this::updateSelection);
    }

    final void onCancelClick(View v) {
        finish();
    }

    /**
     * Both dialogs act only on the positive button; the list passed in is the copy the screen
     * emitted, so later selection changes don't alter what gets deleted.
     */
    final void showDeleteConfirm(final List<Media> deletingMedias) {
        switch (type) {
            case TYPE_CLOUD:
                new MaterialDialog.Builder(this)
                        .title(R.string.recommendations_delete_confirmDeleteCloud)
                        .positiveText(R.string.media_action_delete)
                        .negativeText(R.string.general_cancel)
                        .onPositive((dialog, which) -> deleteCloud(deletingMedias, dialog, which))
                        .build().show();
                break;

            case TYPE_LOCAL:
                new MaterialDialog.Builder(this)
                        .title(R.string.recommendations_delete_confirmDeleteLocalMissing)
                        .content(R.string.recommendations_delete_confirmDeleteLocalMissingDesc)
                        .positiveText(R.string.media_action_delete)
                        .negativeText(R.string.general_cancel)
                        .onPositive((dialog, which) -> deleteLocal(deletingMedias, dialog, which))
                        .build().show();
                break;
        }
    }

    /**
     * Deletes the chosen cloud-deleted media and, when the model emits, reloads the cloud list so
     * the deleted items drop out.
     */
    final void deleteCloud(List<Media> deletingMedias, MaterialDialog dialog, DialogAction which) {
        Analytics2.trackConsistencyAction("delete_cloud", "delete_cloud");
        consistencyModel.deleteCloudDeleted(deletingMedias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is cast to Void and not read; only the arrival of
                        // onNext triggers the reload.
                        onCloudDeleted((Void) o);
                    }

                    public void onCloudDeleted(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 12337, new Class[]{Void.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 12337, new Class[]{Void.class}, Void.TYPE);
                            return;
                        }
                        loadCloudMedia();
                    }
                });
    }

    /**
     * Same flow as deleteCloud, but for media missing locally, reloading the local list
     * afterwards.
     */
    final void deleteLocal(List<Media> deletingMedias, MaterialDialog dialog, DialogAction which) {
        Analytics2.trackConsistencyAction("delete_local", "delete_local");
        consistencyModel.deleteLocalMissing(deletingMedias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onNext(Object o) {
                        onLocalDeleted((Void) o);
                    }

                    public void onLocalDeleted(Void aVoid) {
                        if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 12338, new Class[]{Void.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 12338, new Class[]{Void.class}, Void.TYPE);
                            return;
                        }
                        loadLocalMedia();
                    }
                });
    }

    /**
     * The save button's meaning depends on mode: in cloud mode it restores the selection, in local
     * mode it marks the selection as ignored; both reload their list after the model emits.
     */
    final void handleAction(List<Media> medias) {
        switch (type) {
            case TYPE_CLOUD:
                //recover
                Analytics2.trackConsistencyAction("recover_cloud", "delete_cloud");
                consistencyModel.recoverCloudDeleted(medias)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2() {
                        public static ChangeQuickRedirect patchRedirect;
                            @Override
                            public void onNext(Object o) {
                                onRecoverDone((Void) o);
                            }

                            public void onRecoverDone(Void aVoid) {
                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 12339, new Class[]{Void.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 12339, new Class[]{Void.class}, Void.TYPE);
                                    return;
                                }
                                // After a recovery, the sync service is asked to sync and then to
                                // upload, both tagged with the same trigger reason, before the
                                // list is refreshed.
                                syncSpirit.requestSync(TriggerReason.USER_RECOVERY_CLOUD_DELETED);
                                syncSpirit.requestUpload(TriggerReason.USER_RECOVERY_CLOUD_DELETED);
                                loadCloudMedia();
                            }
                        });
                break;

            case TYPE_LOCAL:
                //ignore
                Analytics2.trackConsistencyAction("ignore", "delete_local");
                consistencyModel.ignoreLocalDeleted(medias)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber2() {
                        public static ChangeQuickRedirect patchRedirect;
                            @Override
                            public void onNext(Object o) {
                                onIgnoreDone((Void) o);
                            }

                            public void onIgnoreDone(Void aVoid) {
                                if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 12340, new Class[]{Void.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 12340, new Class[]{Void.class}, Void.TYPE);
                                    return;
                                }
                                loadLocalMedia();
                            }
                        });
                break;
        }
    }

    /**
     * Keeps the toolbar in step with the selection. Example: with 5 media and count 5, the label
     * reads deselect-all; with count 3, or with 0 media and count 0, it reads select-all, since
     * count must also be above zero.
     */
    final void updateSelection(Integer count) {
        if (count > 0 && count == screen.mosaicAdapter.getMediaList().size()) {
            screen.selectAll.setText(R.string.library_action_deselectAll);
        } else {
            screen.selectAll.setText(R.string.libary_action_selectAll);
        }
        // Both action buttons are enabled only while at least one item is selected.
        screen.saveBtn.setEnabled(count > 0);
        screen.ignoreBtn.setEnabled(count > 0);
    }

    private void loadCloudMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12329, new Class[0], Void.TYPE);
            return;
        }
        // Loads the media deleted in the cloud, passing this activity to the model, and delivers
        // the result on the main thread so the callback can touch views.
        consistencyModel.loadCloudDeleted(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onNext(Object o) {
                        onLoaded((List) o);
                    }

                    public void onLoaded(List<Media> medias) {
                        if (PatchProxy.isSupport(new Object[]{medias}, this, patchRedirect, false, 12341, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{medias}, this, patchRedirect, false, 12341, new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        // The screen is updated before the size check; when the list is empty, for
                        // instance after the last item was deleted or recovered, the activity
                        // finishes.
                        screen.setMedia(medias);
                        itemCount = medias.size();
                        if (itemCount == 0) {
                            finish();
                        }
                    }
                });
    }

    private void loadLocalMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12330, new Class[0], Void.TYPE);
            return;
        }
        // Same as loadCloudMedia, but for local media and without passing the activity.
        consistencyModel.loadLocalDeleted()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void onNext(Object o) {
                        onLoaded((List) o);
                    }

                    public void onLoaded(List<Media> medias) {
                        if (PatchProxy.isSupport(new Object[]{medias}, this, patchRedirect, false, 12342, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{medias}, this, patchRedirect, false, 12342, new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        screen.setMedia(medias);
                        itemCount = medias.size();
                        if (itemCount == 0) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Patch hook for this class's PatchProxy guards; each anonymous subscriber declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;
}
