/*
 * Header section with a switch that turns automatic backup on or off for one folder path.
 * bindHeader reads the per-path setting and the global auto-backup flag. The switch shows the path
 * setting only while the global flag is on. The switch is then bound to onSwitchClick with that
 * flag captured. folderPath must be set by the owner before binding, since every check and change
 * uses it.
 */
package app.asset.query;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.domain.core.entity.AutoBackup;

import app.analytics2.ServiceReporter;
import app.backup.facade.BackupFacade;
import app.behavior.BehaviorRecorder;
import app.domain.usecase.AutoBackupChecker;
import app.domain.usecase.AutoBackupManager;
import app.res2.LayoutIds;
import app.res2.StringResources;
import app.res2.ViewIds;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;

public class AutoBackupDelegate extends BackupDelegate {

    public final ServiceReporter folderSyncLogger;
    /**
     * All three services come from the my-space locator, not from the SpaceContext passed to the
     * constructor.
     */
    public final AutoBackupManager autoBackupManager = ServiceLocator.mySpace().autoBackupManager();
    public final AutoBackupChecker backupSettings = ServiceLocator.mySpace().autoBackupChecker();
    public final BackupFacade backupRepo2 = ServiceLocator.mySpace().backupFacade();

    public String folderPath;
    public boolean autoBackupEnabled;

    public AutoBackupDelegate(SpaceContext spaceContext, MosaicContext mosaicContext) {
        super(spaceContext, mosaicContext);
        folderSyncLogger = new ServiceReporter(spaceContext);
    }

    @Override
    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        return new AutoBackupViewHolder(parent, LayoutIds.view_auto_backup_switch);
    }

    @Override
    public void bindHeader(MosaicAdapter adapter, MosaicAdapter.Item item, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AutoBackupViewHolder) {
            autoBackupEnabled = backupSettings.isPathAutoBackup(folderPath);
            AutoBackupViewHolder viewHolder = (AutoBackupViewHolder) holder;
            // blockingFirst blocks the binding thread until the flag stream emits its first value.
            boolean autoBackupNetEnabled = backupRepo2.observeAutoBackupEnabled().blockingFirst();

            if (autoBackupNetEnabled) {
                viewHolder.switchView.setChecked(autoBackupEnabled);
            } else {
                viewHolder.switchView.setChecked(false);
            }

            // The flag is captured at bind time, so a later change to it reaches the click only
            // after the header is rebound.
            viewHolder.switchView.setOnClickListener(v -> viewHolder.onSwitchClick(autoBackupNetEnabled, v));
        }
    }

    public class AutoBackupViewHolder extends RecyclerView.ViewHolder {
        public Switch switchView;
        public TextView hintView;

        public AutoBackupViewHolder(ViewGroup parent, int viewId) {
            super(LayoutInflater.from(parent.getContext()).inflate(viewId, parent, false));
            switchView = itemView.findViewById(ViewIds.auto_backup_switch);
            hintView = itemView.findViewById(ViewIds.tv_hint);

            Resources res = parent.getContext().getResources();
            String template = res.getString(StringResources.backup_and_sync);

            // A fixed word is formatted into the backup_and_sync template to build the hint text.
            String word = "相册";
            String hint = String.format(template, word);
            hintView.setText(hint);
        }

        public void onSwitchClick(boolean autoBackupNetEnabled, View v) {
            folderSyncLogger.reportSilently("clickFolderSync");
            // A Switch toggles its state before click listeners run, so isChecked is the new
            // state. Turning on uses addPathToBackup when global backup was on and
            // setPathAutoBackup otherwise, then turns global backup on. Turning off only removes
            // the path and leaves the global flag as it was.
            if (switchView.isChecked()) {
                if (autoBackupNetEnabled) {
                    autoBackupManager.addPathToBackup(folderPath);
                } else {
                    autoBackupManager.setPathAutoBackup(folderPath);
                }
                BehaviorRecorder.record(new AutoBackup());
                backupRepo2.setAutoBackupEnabled(true);
            } else {
                autoBackupManager.removePathFromBackup(folderPath);
            }
        }
    }
}
