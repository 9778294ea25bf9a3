package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.util.AttributeSet;

import app.asset.query.BackupStatusItem;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.CheckableContentView;

/**
 * A square mosaic cell: the asset's IncompleteMediaView under the check badge that
 * CheckableContentView draws while the grid is being edited.
 */
public class MediaView extends CheckableContentView {
    public final IncompleteMediaView incompleteMediaView;
    /** The last backup state the grid reported for the shown asset. */
    public BackupStatusItem backupStatus;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        incompleteMediaView = new IncompleteMediaView(context);
        setContentView(incompleteMediaView);
    }

    public AssetEntry getAssetEntry() {
        return incompleteMediaView.assetEntry;
    }

    public void setAssetEntry(AssetEntry entry) {
        incompleteMediaView.setAssetEntry(entry);
    }

    public void setBackupStatusIcon(BackupStatusItem status) {
        backupStatus = status;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
