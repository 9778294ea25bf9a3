/*
 * Drives a switch header that turns automatic backup on or off for one album. bindHeader reads the
 * album's own flag and the global auto-backup setting, and checks the switch only when both are
 * on. A click then adds, sets or removes the album through the manager and, when turning on, also
 * enables the global setting. albumId is shared state that must be set before the header is bound
 * or clicked; until then it stays 0. The three services come from the global ServiceLocator at
 * construction.
 */
package app.asset.query;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.ServiceReporter;
import app.backup.facade.BackupFacade;
import app.behavior.BehaviorRecorder;
import app.space.SpaceContext;
import app.domain.usecase.AutoBackupChecker;
import app.domain.usecase.AutoBackupManager;
import app.res2.LayoutIds;
import app.res2.StringResources;
import app.res2.ViewIds;
import app.space.di.ServiceLocator;

import cn.lorriren.domain.core.entity.AutoBackup;

public class AutoBackupAdapter extends BackupDelegate {

    public final AutoBackupChecker autoBackupService;
    public final ServiceReporter clickLogger;
    public final AutoBackupManager albumRepository;
    public final BackupFacade settingsRepository;
    public long albumId;

    public AutoBackupAdapter(SpaceContext activity, MosaicContext params) {
        super(activity, params);
        this.albumRepository = ServiceLocator.global().autoBackupManager();
        this.settingsRepository = ServiceLocator.global().backupFacade();
        this.autoBackupService = ServiceLocator.global().autoBackupChecker();
        this.clickLogger = new ServiceReporter(activity);
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        return new AutoBackupViewHolder(parent, LayoutIds.view_auto_backup_switch);
    }

    @Override
    public void bindHeader(MosaicAdapter adapter, MosaicAdapter.Item item, RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AutoBackupViewHolder) {
            AutoBackupViewHolder holder = (AutoBackupViewHolder) viewHolder;
            AutoBackupAdapter autoBackupAdapter = this;
            boolean autoSyncAlbum = autoBackupAdapter.autoBackupService.isAlbumAutoBackup(autoBackupAdapter.albumId);
            // blockingFirst waits on the calling thread until the setting stream emits its first
            // value.
            boolean autoBackupEnabled = autoBackupAdapter.settingsRepository.observeAutoBackupEnabled().blockingFirst();
            // With the global setting off, the switch shows unchecked even if the album itself is
            // flagged.
            if (autoBackupEnabled) {
                holder.switchView.setChecked(autoSyncAlbum);
            } else {
                holder.switchView.setChecked(false);
            }

            // autoBackupEnabled is the value captured when the header was bound; it is not re-read
            // when the click arrives.
            holder.switchView.setOnClickListener(v -> {
                holder.onSwitchChanged(autoBackupEnabled, v);
            });
        }
    }

    public class AutoBackupViewHolder extends RecyclerView.ViewHolder {
        public Switch switchView;
        public TextView hintView;

        public AutoBackupViewHolder(ViewGroup parent, int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            this.switchView = (Switch) this.itemView.findViewById(ViewIds.auto_backup_switch);
            this.hintView = (TextView) this.itemView.findViewById(ViewIds.tv_hint);
            String value = parent.getContext().getResources().getString(StringResources.backup_and_sync);
            this.hintView.setText(String.format(value, ""));
        }

        public void onSwitchChanged(boolean autoBackupEnabled, View v) {
            clickLogger.reportSilently("clickPersonalSync");
            // A Switch toggles before its click listener runs, so isChecked is the state the user
            // just chose.
            if (switchView.isChecked()) {
                // When the global setting is already on, the album is added; otherwise only its
                // flag is set, and the global setting is switched on below.
                if (autoBackupEnabled) {
                    albumRepository.addAlbumToBackup(albumId, 100);
                } else {
                    albumRepository.setAlbumAutoBackup(albumId, 100);
                }

                BehaviorRecorder.record(new AutoBackup());
                settingsRepository.setAutoBackupEnabled(true);
            } else {
                albumRepository.removeAlbumFromBackup(albumId, 100);
            }
        }
    }
}
