/*
 * Supplies a mosaic row whose pinned bar shows whether an album is backed up or shown in the
 * library, and lets the user switch that state. The outer delegate holds the album, the editing
 * flag and the backupEnabled flag, and the inner SyncViewHolder reads them each time it redraws.
 * setAlbum and setBackupEnabled notify the adapter, which rebinds the row through bindViewHolder
 * and refreshBar. A tap on the bar's action runs toggleBackup, then onEnableBackup or
 * onDisableBackup, and ends in setBackupState. setBackupState writes the album's backupState,
 * redraws the bar, publishes the change on backupSubject and logs an analytics event.
 */
package lorriren.ui.feature.smartalbum;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.DialogHelper;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.PathRegex;
import lorriren.common.util.AlbumUtils;
import lorriren.model.data.Album;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.AnimationEndListener;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.regex.Pattern;

public class TagMosaicVHDelegate extends MosaicDelegate {
    /**
     * The instance built by AlbumUtils.copyOf in setAlbum; the holder writes backupState on this
     * stored instance when the state changes.
     */
    private Album album;
    /**
     * setEditing does not notify the adapter, so a new value shows only at the next bind or
     * refreshBar call.
     */
    private boolean editing;
    /**
     * Starts true; when false, refreshBar hides the bar entirely.
     */
    private boolean backupEnabled = true;
    private final TagActions host;
    /**
     * Receives (album, true) when backup is turned on and (album, false) when it is turned off.
     */
    private final PublishSubject<Pair<Album, Boolean>> backupSubject;

    public TagMosaicVHDelegate(TagActions host, PublishSubject<Pair<Album, Boolean>> backupSubject) {
        this.host = host;
        this.backupSubject = backupSubject;
    }

    void setAlbum(Album album) {
        this.album = AlbumUtils.copyOf(album);
        // Notifying position 0 makes that row rebind and pick up the new album.
        memberAdapter.notifyItemChanged(0);
    }

    void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setBackupEnabled(boolean backupEnabled) {
        this.backupEnabled = backupEnabled;
        memberAdapter.notifyItemChanged(0);
    }

    @Override
    public Class getViewHolderClass() {
        return SyncViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new SyncViewHolder(parent);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ((SyncViewHolder) viewHolder).refreshBar();
    }

    /**
     * Holds the pinned bar and reads the outer delegate's album, editing and backupEnabled fields
     * on every redraw.
     */
    class SyncViewHolder extends BaseViewHolder {
        @BindView(R.id.pinned_bar)
        PinnedBar pinnedBar;

        SyncViewHolder(ViewGroup parent) {
            super(parent, PinnedBar.getPinnedBarWrapperLayout());
            ButterKnife.bind(this, itemView);
            // Without sync, no action listener is attached; the bar only gets a label, and
            // refreshBar keeps it GONE in that case.
            if (AccountManager.getSession().isSyncAvailable()) {
                pinnedBar.setActionListener(v -> toggleBackup(parent)).hide();
            } else {
                pinnedBar.setActionTextRes(R.string.settings_alert_willSyncFolder_primaryButton).hide();
            }
        }

        final void toggleBackup(ViewGroup parent) {
            // An empty path is treated as "/" so the folder patterns still have something to
            // match.
            String albumPath = TextUtils.isEmpty(album.path) ? "/" : album.path;
            // Backup counts as on when the state is 1, or when a default or extra sync folder is still 0.
            // In that case it is turned off; otherwise it is turned on.
            if ((album.backupState != 1) && !((Pattern.matches(PathRegex.DEFAULT_SYNC_FOLDER, albumPath) || Pattern.matches(PathRegex.EXTRA_SYNC_FOLDER, albumPath)) && album.backupState == 0)) {
                // For example, backupState 2, or 0 on a path matching neither pattern, enables
                // backup; 1 disables it.
                onEnableBackup(parent.getContext(), album);
            } else {
                onDisableBackup(parent.getContext(), album);
            }
            // In cloud mode, disabling waits for the confirm dialog, so this redraw runs before
            // the state changes; setBackupState redraws again afterwards.
            refreshBar();
        }

        void showPinnedBar() {
            pinnedBar.setVisibility(View.VISIBLE);
            // A bar already at rest (translation 0) is only made visible, without sliding in
            // again.
            if (pinnedBar.getTranslationY() != 0) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(pinnedBar, "translationY",
                        -pinnedBar.getHeight(), 0));
                animatorSet.setDuration(150);
                animatorSet.start();
            }
        }

        void hidePinnedBar() {
            // The slide-up runs only if the bar is not already offset by its full height; it
            // becomes GONE once the animation ends.
            if (pinnedBar.getTranslationY() != -pinnedBar.getHeight()) {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(pinnedBar, "translationY",
                        0, -pinnedBar.getHeight()));
                animatorSet.setDuration(150);
                animatorSet.start();
                animatorSet.addListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pinnedBar.setVisibility(View.GONE);
                    }
                });
            }
        }


        void refreshBar() {
            // If any of the four conditions fails, the bar is hidden and its action text is
            // cleared, so no stale label remains.
            if (album == null || !editing || !AccountManager.getSession().isSyncAvailable() || !backupEnabled) {
                pinnedBar.setVisibility(View.GONE);
                pinnedBar.setActionText(null);
                return;
            }

            pinnedBar.setVisibility(View.VISIBLE);
            // The bar is reset before new text is applied, so parts set by an earlier state do not
            // carry over; the non-cloud "not shown" branch sets no icon.
            pinnedBar.reset();
            pinnedBar.setContainerColorRes(R.color.colorAccent);
            String albumPath = TextUtils.isEmpty(album.path) ? "/" : album.path;

            // backup is on, or a default sync folder still in its initial state
            if ((album.backupState == 1)
                    || ((Pattern.matches(PathRegex.DEFAULT_SYNC_FOLDER, albumPath) || Pattern.matches(PathRegex.EXTRA_SYNC_FOLDER, albumPath))
                    && album.backupState == 0)) {
                // Cloud sync mode takes its texts from string resources, while the other mode uses
                // fixed literal strings.
                if (AccountManager.getSettings().isCloudSyncMode()) {
                    pinnedBar.setInfoText(pinnedBar.getResources().getString(R.string.albums_pinnedBar_localAlbumIsSyncing))
                            .setActionTextRes(R.string.settings_alert_closeSync)
                            .setInfoIcon((Drawable) null)
                            .hide();
                } else {
                    pinnedBar.setInfoText("该相册照片目前正在照片库中显示")
                            .setActionText("隐藏")
                            .setInfoIcon((Drawable) null)
                            .hide();
                }
            } else {
                // This icon marks an album that is not backed up; it is used only in the cloud
                // sync branch.
                Drawable icon = pinnedBar.getResources().getDrawable(R.drawable.backup_uncloud);

                if (AccountManager.getSettings().isCloudSyncMode()) {
                    pinnedBar.setInfoText(pinnedBar.getResources().getString(R.string.albums_pinnedBar_localAlbumIsNotSyncing))
                            .setInfoIcon(icon)
                            .setActionTextRes(R.string.settings_alert_willSyncFolder_primaryButton)
                            .hide();
                } else {
                    pinnedBar.setInfoText("该相册照片目前没有在照片库显示")
                            .setActionText("显示在照片库")
                            .hide();
                }
            }

            if (backupEnabled) {
                showPinnedBar();
            } else {
                hidePinnedBar();
            }
        }

        private void onEnableBackup(Context context, Album album) {
            setBackupState(true);
        }

        private void onDisableBackup(Context context, Album album) {
            // In cloud mode the user must confirm in a dialog, and the state changes only in its
            // callback through onSyncDone.
            if (AccountManager.getSettings().isCloudSyncMode()) {
                DialogHelper.confirmCloseSync(context)
                        .then(res -> onSyncDone(null));
            } else {
                setBackupState(false);
            }
        }

        /**
         * The callback's argument is ignored; it always turns backup off.
         */
        final void onSyncDone(Void aVoid) {
            setBackupState(false);
        }

        // backupState: 1 = backup on, 2 = backup off
        private void setBackupState(boolean state) {
            if (state) {
                // The state is written and the bar redrawn before the subject emits, so
                // subscribers receive an album that already carries the new backupState.
                album.backupState = 1;
                refreshBar();
                backupSubject.onNext(Pair.create(album, true));
                Analytics2.logEvent("enableTagBackup", album.id, album.getName());
            } else {
                album.backupState = 2;
                refreshBar();
                backupSubject.onNext(Pair.create(album, false));
                Analytics2.logEvent("disableTagBackup", album.id, album.getName());
            }
        }
    }
}
